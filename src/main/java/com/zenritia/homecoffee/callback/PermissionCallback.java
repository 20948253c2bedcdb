package com.zenritia.homecoffee.callback;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.ToastUtils;
import com.zenritia.homecoffee.R;

import java.util.List;

/**
 * Permission callback whose refusal shows a toast, so callers give only onGranted.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ToastUtils.show(R.string.permission_denied);
    }
}
