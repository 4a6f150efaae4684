/*
 * Helpers for WeChat signing: a random nonce of lowercase letters and digits, and an upper-case
 * hex MD5 of the joined parameters plus API key. sign joins entries in the map's iteration order,
 * so callers must pass a key-sorted map.
 */
package com.mm.pay.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;

public class PaySignUtil {
    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private PaySignUtil() {
    }

    public static String generateNonceStr(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // Each character is drawn from 36 symbols; a length of 0 yields an empty string.
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt("abcdefghijklmnopqrstuvwxyz0123456789".length())));
        }
        return sb.toString();
    }

    // Builds "k1=v1&k2=v2&...&key=apiKey" and returns its upper-case MD5
    public static String sign(String apiKey, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Values are appended as they are, with no URL encoding; an empty map produces only
            // key=apiKey.
            builder.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        builder.append("key=" + apiKey);
        return md5(builder.toString());
    }

    public static final String md5(String s) {
        try {
            // getBytes uses the platform default charset, so non-ASCII values are hashed as that
            // charset encodes them.
            byte[] btInput = s.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            // Each of the 16 digest bytes becomes two hex characters, high nibble first, for 32 in
            // all. For byte -89 (0xA7), the sign-extended int shifted right by 4 and masked with
            // 15 is 10, giving A; -89 & 15 is 7.
            for (int i = 0; i < j; i++) {
                byte b = md[i];
                int next = k + 1;
                str[k] = HEX_DIGITS[(b >>> 4) & 15];
                k = next + 1;
                str[next] = HEX_DIGITS[b & 15];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable the caller gets null, and sign passes that null on.
            return null;
        }
    }
}
