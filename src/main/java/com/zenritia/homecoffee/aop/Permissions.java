/*
 * Marks a method whose body should run only after all the listed runtime permissions are granted,
 * as handled by PermissionsAspect.
 */
package com.zenritia.homecoffee.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)         // 表示这个注解只能放在方法上面（类、成员变量都不能加）
@Retention(RetentionPolicy.RUNTIME) // 注解会在运行时生效
public @interface Permissions {

    String[] value();
}
