/*
 * Turns the danmaku JSON held by a JSONSource into a Danmakus collection for DanmakuFlameMaster.
 * parse walks the outer array and each inner array, passes every object to toDanmaku and keeps
 * only the items it returns. Bad entries are skipped one by one instead of failing the whole
 * parse.
 */
package parser;

import android.content.res.Resources;

import org.json.JSONArray;
import org.json.JSONObject;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

/**
 * 解析服务器返回的 AcFun 格式弹幕：数组的数组，每条 {"c": "秒,颜色,类型,字号,用户,时间戳", "m": 内容}
 */
public class AcFunDanmakuParser extends BaseDanmakuParser {

    @Override
    public Danmakus parse() {
        Danmakus result = new Danmakus();
        // Any other source type yields an empty result.
        if (!(mDataSource instanceof JSONSource)) {
            return result;
        }
        JSONArray pages = ((JSONSource) mDataSource).data();
        if (pages == null) {
            return result;
        }
        // Without a set context, a new default one supplies the danmaku factory.
        DanmakuContext context = mContext != null ? mContext : DanmakuContext.create();
        for (int i = 0; i < pages.length(); i++) {
            // Non-array elements of the outer array are skipped.
            JSONArray page = pages.optJSONArray(i);
            if (page == null) {
                continue;
            }
            for (int j = 0; j < page.length(); j++) {
                BaseDanmaku item = toDanmaku(page.optJSONObject(j), context);
                if (item != null) {
                    result.addItem(item);
                }
            }
        }
        return result;
    }

    /** 一条弹幕；字段缺失、不可读或类型不画时为 null */
    private BaseDanmaku toDanmaku(JSONObject obj, DanmakuContext context) {
        if (obj == null || !obj.has("c") || !obj.has("m")) {
            return null;
        }
        // e.g. "12.5,16777215,1,25" gives 12500 ms, an opaque colour, type 1 and size 25; fields
        // after the fourth are ignored.
        String[] values = obj.optString("c").split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            // The cast truncates, so "1.2345" gives 1234 ms.
            long time = (long) (Float.parseFloat(values[0]) * 1000);
            // 颜色可能是 RGB 或带透明度的 ARGB 整数，补成不透明
            int color = (int) (0xFF000000L | Long.parseLong(values[1]));
            int type = Integer.parseInt(values[2]);
            float size = Float.parseFloat(values[3]);
            // A null from the factory drops the entry.
            BaseDanmaku item = context.mDanmakuFactory.createDanmaku(type);
            if (item == null) {
                return null;
            }
            item.setTime(time);
            item.textColor = color;
            // Scales by system density, e.g. 25 at density 2.0 becomes 50 px.
            item.textSize = size * Resources.getSystem().getDisplayMetrics().density;
            item.text = obj.optString("m");
            return item;
        } catch (NumberFormatException e) {
            // An unparsable number drops only this entry.
            return null;
        }
    }
}
