/*
 * Robolectric tests of two utilities: PrefsUtil reading and writing string and long values in the
 * application's preferences, and Md5Util producing an upper-case hex digest, including slices of
 * that digest.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrefsMd5Test {

    @Test
    public void prefsKeepTheCodesScreensShareAndAnswerDefaultsForMissingKeys() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is stored yet, so each getter returns the default it was given.
        assertEquals("", PrefsUtil.getString("usercode", "", context));
        assertEquals("0", PrefsUtil.getString("coincode", "0", context));
        PrefsUtil.putString("usercode", "u123", context);
        PrefsUtil.putString("coincode", "12", context);
        // A second put under the same key replaces the first, so 14 is read back, not 12.
        PrefsUtil.putString("coincode", "14", context);
        assertEquals("u123", PrefsUtil.getString("usercode", "", context));
        assertEquals("14", PrefsUtil.getString("coincode", "0", context));
        // getLong returns a boxed Long, so the expected values are boxed too to match
        // assertEquals(Object, Object).
        assertEquals(Long.valueOf(0L), PrefsUtil.getLong("shijian", 0L, context));
        PrefsUtil.putLong("shijian", 1700000000000L, context);
        assertEquals(Long.valueOf(1700000000000L), PrefsUtil.getLong("shijian", 0L, context));
    }

    @Test
    public void md5GivesTheUppercaseDigestLoginSlices() {
        String digest = Md5Util.instance.md5("123456");
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", digest);
        // The slice covers characters 5 through 24 of the 32-character digest, twenty in all.
        assertEquals("C3949BA59ABBE56E057F", digest.substring(5, 25));
        assertEquals("c3949ba59abbe56e057f", digest.substring(5, 25).toLowerCase(Locale.getDefault()));
        // The input is not ASCII, so this digest also depends on how Md5Util turns characters into
        // bytes.
        assertEquals("A8105204604A0B11E916F3879AAE3B0B", Md5Util.instance.md5("密码"));
    }
}
