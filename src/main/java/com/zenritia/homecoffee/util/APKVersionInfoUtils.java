package com.zenritia.homecoffee.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息：compares a release's version with the installed one.
 */
public final class APKVersionInfoUtils {

    private APKVersionInfoUtils() {
    }

    /**
     * Whether the dotted version (e.g. "1.10") is newer than the installed versionName, compared
     * number by number; a missing number counts as 0.
     */
    public static boolean isCanUpdate(Context context, String version) {
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        String[] remote = version.split("\\.");
        String[] local = installed.split("\\.");
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? Integer.parseInt(remote[i]) : 0;
            int l = i < local.length ? Integer.parseInt(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }
}
