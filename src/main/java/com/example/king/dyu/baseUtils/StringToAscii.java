/*
 * Encodes text as hex digits of each character's code.
 */
package com.example.king.dyu.baseUtils;

public class StringToAscii {

    /**
     * The hex of each character's code: "123456" gives "313233343536".
     */
    public static String parseAscii(String str) {
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            // A code above FF gives more than two digits.
            sb.append(String.format("%02X", (int) c));
        }
        return sb.toString();
    }
}
