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

    /**
     * The bytes that hex text spells, two digits each: "AA0606" gives AA 06 06.
     */
    public static byte[] StringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
