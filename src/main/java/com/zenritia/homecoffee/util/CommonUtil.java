package com.zenritia.homecoffee.util;

/**
 * Small number helpers.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /** a / b rounded (half up) to two decimals, e.g. 1 / 8 gives 0.13. */
    public static double deciMal(int a, int b) {
        return Math.round(a * 100.0 / b) / 100.0;
    }
}
