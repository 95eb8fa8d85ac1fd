/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 uppercase hex characters.
 */
package com.ixvino.local.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * @return 大写十六进制的MD5值
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask is needed because bytes are signed. 0xAF shifts to 0xFA before masking,
                // which leaves A; the low nibble gives F, so the byte becomes "AF".
                chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
