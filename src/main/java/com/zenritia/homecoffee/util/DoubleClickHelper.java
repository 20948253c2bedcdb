package com.zenritia.homecoffee.util;

import android.os.SystemClock;

/**
 * Tells a second press soon after the first one (e.g. back pressed twice to exit).
 */
public final class DoubleClickHelper {

    /** Two calls closer than this count as a double click. */
    private static final long TIME_WINDOW = 1500;

    /** Starts one window back so that the very first call is never a double click. */
    private static long sLastTime = -TIME_WINDOW;

    private DoubleClickHelper() {
    }

    /** True when the previous call came less than 1.5 s before this one. */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubleClick = now - sLastTime < TIME_WINDOW;
        sLastTime = now;
        return doubleClick;
    }
}
