/*
 * Command-line check that prints the checksum hex string HexUtil builds for "#S1" and "01", then
 * that string converted to bytes.
 */
package com.zenritia.homecoffee;

import com.zenritia.homecoffee.util.HexUtil;

import java.util.Arrays;

public class Test {

    public static void main(String[] args) {
        String actionString = HexUtil.getCheckSumHex("#S1","01");
        System.out.println(actionString);
        byte[] bt = HexUtil.getStringhex(actionString);
        System.out.println(Arrays.toString(bt));
    }
}
