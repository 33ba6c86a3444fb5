/*
 * Reads and writes String and long values in the private SharedPreferences file "videospp". Each
 * call opens the file again from the given context.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    // 向SharedPreferences中存String类型数据的方法
    public static void putString(String key, String value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("videospp",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        edit.apply();
    }
    public static void putLong(String key, Long value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("videospp",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        edit.apply();
    }


    public static String getString(String key, String defValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences("videospp",
                Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
    public static Long getLong(String key, Long defValue, Context context) {
        SharedPreferences sp = context.getSharedPreferences("videospp",
                Context.MODE_PRIVATE);
        // defValue is unboxed to long, so passing null throws. A value of another type stored
        // under the same key makes getLong throw ClassCastException.
        return sp.getLong(key, defValue);
    }

}
