package cn.jiguang.vaas.content.common.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the UTF-8 bytes of the given key and IV strings, used as they are: the
 * key must be 16, 24 or 32 bytes and the IV 16, otherwise encrypt throws (nothing is padded, hashed
 * or cut to fit).
 */
public class AesCipher {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final byte[] key;
    private final byte[] iv;

    public AesCipher(String key, String iv) {
        this.key = key.getBytes(UTF_8);
        this.iv = iv.getBytes(UTF_8);
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    /**
     * Standard Base64 on one line (no line breaks).
     */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
