// Replacement for DanmakuFlameMaster: reads AcFun-format danmaku data (a JSON array) from a
// stream into a JSONSource.
package master.flame.danmaku.danmaku.loader.android;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

public class AcFunDanmakuLoader implements ILoader {
    private JSONSource dataSource;

    @Override
    public void load(InputStream in) throws IllegalDataException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            dataSource = new JSONSource(new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public JSONSource getDataSource() {
        return dataSource;
    }
}
