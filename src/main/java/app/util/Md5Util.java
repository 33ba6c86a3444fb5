/*
 * Hashing and package helpers reached through the shared instance. md5 digests a string's UTF-8
 * bytes and renders them as upper-case hex, and getVersionCode reads this app's version code.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class Md5Util {
    public final static Md5Util instance = new Md5Util();

    public static final char hexDigits[] = "0123456789ABCDEF".toCharArray();

    public final String toHex(byte[] bytes) {
        StringBuilder r = new StringBuilder(bytes.length * 2);

        for (byte b: bytes) {
            // The mask removes sign extension. Byte 0xAF is -81, -81 >> 4 is -6, and -6 & 0xf is
            // 10, so the byte becomes 'A' followed by 'F'.
            r.append(hexDigits[(b >> 4) & 0xf]).append(hexDigits[b & 0xf]);
        }
        return r.toString();
    }

    public final String md5(String input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            Charset charset = StandardCharsets.UTF_8;
            byte bytes[] = input.getBytes(charset);

            bytes = md5.digest(bytes);
            return toHex(bytes);
        } catch (Throwable t) {
            // Any failure is rethrown unchanged as an unchecked throwable rather than wrapped.
            throw sneakyThrow(t);
        }
    }

    public final int getVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, 13 is returned in place of a real version code.
            return 13;
        }
    }

    // 原样重新抛出异常，不需要声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
