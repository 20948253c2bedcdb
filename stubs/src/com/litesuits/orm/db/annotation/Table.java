/*
 * Stand-in for LiteOrm's @Table (com.litesuits.orm, the object database; no registry here serves
 * it). Written from the app's beans: names the table that a class is stored in.
 */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    /** The table's name. */
    String value();
}
