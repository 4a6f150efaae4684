/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters.
 */
package com.mm.sitterunion.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密工具类
 */
public class Md5Utils {
    private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 用于获取一个String的md5值
     */
    public static final String md5(String string) {
        byte[] digest;
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding; a null string throws NullPointerException.
            digest = MessageDigest.getInstance("MD5").digest(string.getBytes());
            char[] str = new char[digest.length * 2];
            int k = 0;
            for (byte b : digest) {
                // Example: byte 0xAB is -85 when signed; after widening to int, >>> 4 and & 0xf
                // give 10, and b & 0xf gives 11, so a then b is written. The mask drops the sign
                // bits.
                str[k++] = HEX_DIGITS[b >>> 4 & 0xf];
                str[k++] = HEX_DIGITS[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private Md5Utils() {
    }
}
