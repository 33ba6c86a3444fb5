/*
 * Decrypts Base64 text that was AES-encrypted in CBC mode with PKCS5 padding, using the key and IV
 * held in two public static strings. decrypt returns the UTF-8 plaintext, or null if any step
 * throws.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil
{
    //解码
    public static byte[] base64Decode(String key)
    {
        return Base64.decode(key, Base64.NO_WRAP);
    }

    //解密
    public static String decrypt(String src)
    {
        try
        {
            //key转ASCII编码的byte数组
            byte[] key = secretKey.getBytes("ASCII");
            //通过SecretKeySpec类生成key
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            //获得AES算法，并指定为PKCS5PADDING填充模式
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key and IV are read from the static fields on every call, so changing either one
            // affects the next decryption. The IV must encode to 16 bytes, which is the AES block
            // size.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
            //先Base64解码，再解密
            byte[] decrypted = cipher.doFinal(base64Decode(src));
            return new String(decrypted, "utf-8");
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static String secretKey = "AES_KEY_16_BYTES";

    public static String iv = "1234567890123456";

}
