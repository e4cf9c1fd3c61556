package com.example.king.dyu.baseUtils;

public class YiHuoUtils {

    /**
     * The xor of the given hex bytes as two upper-case hex digits: AA^05^06^00 gives "A9".
     */
    public static String xor(String[] hexBytes) {
        int result = 0;
        for (String hex : hexBytes) {
            result ^= Integer.parseInt(hex, 16);
        }
        return String.format("%02X", result & 0xFF);
    }
}
