/*
 * Stand-in for LiteOrm's AssignType (com.litesuits.orm, the object database; no registry here
 * serves it). Written from the app's beans: how a primary key gets its value.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The database numbers new rows (a long key of 0 means "not saved yet"). */
    AUTO_INCREMENT
}
