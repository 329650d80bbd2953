/*
 * isBlank treats null or whitespace-only text as blank, and md5 returns the lowercase hex MD5
 * digest of a string.
 */
package cn.jiguang.vaas.content.support;

import java.security.MessageDigest;

public class StringUtils2 {
    public static boolean isBlank(String str){
        if(str == null){
            return true;
        }
        return str.trim().length() == 0;
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            char[] chars = s.toCharArray();
            byte[] bytes = new byte[chars.length];
            for(int i = 0; i < chars.length; i++){
                // Each char contributes only its low 8 bits, e.g. 'A' (65) becomes byte 65.
                bytes[i] = (byte) chars[i];
            }
            byte[] md5 = digest.digest(bytes);
            StringBuffer hexValue = new StringBuffer();
            for(int i = 0; i < md5.length; i++){
                int val = md5[i] & 0xff;
                // Pads values below 16 with a leading zero so each byte yields two digits, e.g. 10
                // becomes 0a, giving 32 characters in all.
                if(val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            // Any failure, including a null input, yields an empty string.
            return "";
        }
    }

}
