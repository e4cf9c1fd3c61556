package com.example.king.dyu.bluetooth;

public class BytesUtils {

    /**
     * The bytes as upper-case hex text, two digits each.
     */
    public static String BytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
