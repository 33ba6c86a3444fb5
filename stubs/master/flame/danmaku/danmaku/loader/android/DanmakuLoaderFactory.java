// Replacement for DanmakuFlameMaster: gives the loader for a danmaku data format.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

public final class DanmakuLoaderFactory {
    /** The AcFun format: a JSON array of arrays of {"c": "time,color,type,size,...", "m": text}. */
    public static final String TAG_ACFUN = "acfun";

    private DanmakuLoaderFactory() {
    }

    /** A loader for the format, or null for a format with none. */
    public static ILoader create(String tag) {
        if (TAG_ACFUN.equalsIgnoreCase(tag)) {
            return new AcFunDanmakuLoader();
        }
        return null;
    }
}
