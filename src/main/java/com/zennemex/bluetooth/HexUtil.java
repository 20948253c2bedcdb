package com.zennemex.bluetooth;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Hex text of received bytes, for logging.
 */
public class HexUtil {

    private static final byte[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * The bytes data[offset .. offset + length) as lowercase hex pairs separated by spaces,
     * e.g. "23 53 a8".
     */
    public static String getHexString(byte[] data, int offset, int length) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = offset; i < offset + length; i++) {
            if (i > offset) {
                out.write(' ');
            }
            out.write(DIGITS[(data[i] >> 4) & 0x0f]);
            out.write(DIGITS[data[i] & 0x0f]);
        }
        return out.toString("US-ASCII");
    }
}
