/*
 * Stand-in for OnPermissionCallback of the runtime-permission library com.hjq.permissions
 * (XXPermissions), which no reachable registry serves.
 */
package com.hjq.permissions;

import java.util.List;

/**
 * Receives the outcome of a permission request.
 */
public interface OnPermissionCallback {

    /**
     * @param permissions the granted permissions
     * @param all         true when every requested permission is granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the refused permissions
     * @param never       true when the system will not ask again for one of them
     */
    void onDenied(List<String> permissions, boolean never);
}
