/*
 * Robolectric tests of AesUtil.decrypt and CaptchaGenerator. The local encrypt helper makes
 * ciphertext with AesUtil's own key and IV, so a round trip checks that decrypt undoes exactly
 * that scheme; other cases feed it input it cannot decrypt. The captcha test checks the image size
 * and that a new image carries a new four-digit code.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * Builds ciphertext the way decrypt expects it: AES in CBC mode with PKCS5 padding, key bytes
     * from AesUtil.secretKey in US-ASCII, IV bytes from AesUtil.iv in the platform charset, and
     * output in Base64 without line breaks.
     */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(AesUtil.secretKey.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(AesUtil.iv.getBytes()));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)),
                Base64.NO_WRAP);
    }

    @Test
    public void aesDecryptsWhatItsSchemeEncrypts() throws Exception {
        // The path contains Chinese characters, so the round trip also checks UTF-8 text.
        String link = "https://v.example/播放/1.m3u8";
        assertEquals(link, AesUtil.decrypt(encrypt(link)));
    }

    @Test
    public void aesAnswersNullOnInputItCannotDecrypt() throws Exception {
        // Text that is not Base64, and five bytes that do not make a whole 16-byte AES block, both
        // come back as null rather than as an exception.
        assertNull(AesUtil.decrypt("not base64 at all!"));
        assertNull(AesUtil.decrypt(Base64.encodeToString(new byte[5], Base64.NO_WRAP)));
        String other = encrypt("x");
        String key = AesUtil.secretKey;
        // A different 16-character key is set on the static field; the finally block puts the
        // original back so that later tests decrypt with it.
        AesUtil.secretKey = "ANOTHER_KEY_16_B";
        try {
            // Only inequality is asserted: with the wrong key, the padding check usually fails and
            // gives null, but it can by chance pass and yield other bytes.
            assertNotEquals("x", AesUtil.decrypt(other));
        } finally {
            AesUtil.secretKey = key;
        }
    }

    @Test
    public void captchaDrawsAFourDigitCodeItReports() {
        CaptchaGenerator generator = CaptchaGenerator.getInstance();
        Bitmap image = generator.createImage();
        assertEquals(200, image.getWidth());
        assertEquals(80, image.getHeight());
        assertTrue(generator.code.matches("[0-9]{4}"));
        String first = generator.code;
        boolean changed = false;
        // Up to 20 more images are drawn, stopping at the first new code, so one draw that happens
        // to repeat the first code does not fail the test.
        for (int i = 0; i < 20 && !changed; i++) {
            generator.createImage();
            changed = !first.equals(generator.code);
        }
        assertTrue("a new image has a new code", changed);
    }
}
