package com.zenritia.homecoffee.util;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Command text and checksums for the coffee machine (plain Java).
 */
public class HexUtil {

    /**
     * The hex of the command's ASCII bytes, then the data's hex, then one checksum byte: the low
     * byte of the sum of all of them. "#S1", "01" gives "23533101a8".
     */
    public static String getCheckSumHex(String command, String data) {
        StringBuilder builder = new StringBuilder();
        int sum = 0;
        for (byte b : command.getBytes(StandardCharsets.US_ASCII)) {
            sum += b & 0xff;
            builder.append(String.format("%02x", b & 0xff));
        }
        for (byte b : getStringhex(data)) {
            sum += b & 0xff;
            builder.append(String.format("%02x", b & 0xff));
        }
        builder.append(String.format("%02x", sum & 0xff));
        return builder.toString();
    }

    /**
     * Hex text to bytes. Groups may be separated by spaces ("a1 fc 01 14") or run together
     * ("23533101a8"); a group with an odd number of digits reads as if it had a leading 0.
     */
    public static byte[] getStringhex(String hex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String group : hex.trim().split("\\s+")) {
            if (group.length() % 2 != 0) {
                group = "0" + group;
            }
            for (int i = 0; i < group.length(); i += 2) {
                out.write(Integer.parseInt(group.substring(i, i + 2), 16));
            }
        }
        return out.toByteArray();
    }
}
