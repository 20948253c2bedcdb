package com.zenritia.homecoffee.aop;

import android.app.Activity;
import android.util.Log;

import com.hjq.permissions.XXPermissions;
import com.zenritia.base.ActivityManager;
import com.zenritia.homecoffee.callback.PermissionCallback;

import java.util.List;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class PermissionsAspect {
    public PermissionsAspect() {
    }

    /**
     * Throws NoAspectBoundException, carrying the static-init failure, when the singleton was
     * never created.
     */
    public static PermissionsAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.zenritia.homecoffee.aop.PermissionsAspect", ajc$initFailureCause);
        } else {
            return ajc$perSingletonInstance;
        }
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Runs in place of the annotated method, which executes only after every listed permission is
     * granted.
     */
    @Around("method() && @annotation(permissions)")
    public void aroundJoinPoint(final ProceedingJoinPoint joinPoint, Permissions permissions) {
        // 从切入点方法的参数中查找 Activity
        Object[] args = joinPoint.getArgs();
        Activity activity = null;

        // Uses the first Activity argument, if any.
        for(int i = 0; i < args.length; ++i) {
            Object object = args[i];
            if (object instanceof Activity) {
                activity = (Activity)object;
                break;
            }
        }

        // Falls back to the top activity when no usable Activity was passed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            activity = ActivityManager.getInstance().getTopActivity();
        }
        // With no live activity, nothing is requested and the method never runs.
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
                        // On a partial grant the method is skipped.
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

    public static PermissionsAspect ajc$perSingletonInstance = null;

    private static Throwable ajc$initFailureCause;

    private static void ajc$postClinit() {
        ajc$perSingletonInstance = new com.zenritia.homecoffee.aop.PermissionsAspect();
    }

    static  {
        try {
            ajc$postClinit();
        } catch (Throwable tmp) {
            ajc$initFailureCause = tmp;
        }

    }
}
