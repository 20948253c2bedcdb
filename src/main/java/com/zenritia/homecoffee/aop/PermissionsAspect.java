/*
 * Wraps every method carrying @Permissions so that its body runs only once the user grants all the
 * listed permissions. aroundJoinPoint finds an Activity to ask from, requestPermissions asks
 * through XXPermissions, and the callback resumes the original call on a full grant.
 */
package com.zenritia.homecoffee.aop;

import android.app.Activity;
import android.util.Log;

import com.hjq.permissions.XXPermissions;
import com.zenritia.base.ActivityManager;
import com.zenritia.homecoffee.callback.PermissionCallback;

import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PermissionsAspect {

    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint, Permissions permissions) {
        // 从切入点方法的参数中查找 Activity
        Object[] args = joinPoint.getArgs();
        Activity activity = null;

        // The first Activity among the call's arguments is used, and any later ones are ignored.
        for(int i = 0; i < args.length; ++i) {
            Object object = args[i];
            if (object instanceof Activity) {
                activity = (Activity)object;
                break;
            }
        }

        // With no usable argument, the top tracked activity is tried; if that is also missing or
        // closing, the method is not run.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = ActivityManager.getInstance().getTopActivity();
        }
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            this.requestPermissions(joinPoint, activity, permissions.value());
        }
    }
    private void requestPermissions(final ProceedingJoinPoint joinPoint, Activity activity, String[] permissions){
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // A partial grant leaves the method unrun, and any Throwable it throws is
                        // logged here rather than passed to the caller.
                        if(allGranted){
                            try {
                                joinPoint.proceed();
                            } catch (Throwable e) {
                                Log.e("TAG", "permission-guarded method failed", e);
                            }
                        }
                    }

                });
    }

    @Pointcut("execution(@com.zenritia.homecoffee.aop.Permissions * *(..))")
    public void method() {
    }
}
