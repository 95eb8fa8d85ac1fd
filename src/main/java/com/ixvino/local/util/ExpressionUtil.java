/*
 * Treats a string as a phone number when it parses as a long from 11000000000 to 19999999999
 * inclusive. Null or non-numeric input returns false.
 */
package com.ixvino.local.util;

public class ExpressionUtil{
    public static boolean isPhone(String phone){
        try {
            Long phoneLong = Long.valueOf(phone);
            return 11000000000L <= phoneLong && phoneLong <= 19999999999L;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
