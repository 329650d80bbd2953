/*
 * Produces lowercase hex MD5 digests and Base64 HMAC-SHA256 values from strings.
 */
package cn.jiguang.vaas.content.common.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashUtil {

    public static String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the bytes in the platform default charset; any failure, including a null
            // input, returns null rather than throwing.
            md.update(str.getBytes());
            return bytesToHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 15 discards sign extension, so byte -1 gives high 15 and low 15,
            // written as ff; each byte becomes exactly two digits.
            int hight = (bytes[i] >> 4) & 15;
            int low = bytes[i] & 15;
            hexString.append(Integer.toHexString(hight)).append(Integer.toHexString(low));
        }
        return hexString.toString();
    }

    public static String hmacSha256(String body, String key) throws Exception {
        try {
            // The UTF-8 bytes of body are the HMAC key and those of key are the signed message;
            // trim removes the line break that Base64.DEFAULT appends, and failures are rethrown
            // wrapped.
            SecretKeySpec secretKey = new SecretKeySpec(body.getBytes("UTF-8"), "HMACSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);
            return Base64.encodeToString(mac.doFinal(key.getBytes("UTF-8")), Base64.DEFAULT).trim();
        } catch (Exception e) {
            throw new Exception("sdkDecode fail", e);
        }
    }
}
