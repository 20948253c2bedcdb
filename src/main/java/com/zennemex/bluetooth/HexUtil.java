package com.zennemex.bluetooth;

import java.io.UnsupportedEncodingException;

/**
 * Hex text of received bytes, for logging.
 */
public class HexUtil {

    /**
     * The bytes data[offset .. offset + length) as lowercase hex pairs separated by spaces,
     * e.g. "23 53 a8". The exception is declared because the caller expects it.
     */
    public static String getHexString(byte[] data, int offset, int length) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (int i = offset; i < offset + length; i++) {
            builder.append(i > offset ? " " : "").append(String.format("%02x", data[i] & 0xff));
        }
        return builder.toString();
    }
}
