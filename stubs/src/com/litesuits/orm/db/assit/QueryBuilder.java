/*
 * Stand-in for LiteOrm's QueryBuilder (com.litesuits.orm, the object database; no registry here
 * serves it). Written from the app's calls: a query on one class's table with an optional where
 * clause (values given separately and bound as parameters) and an optional row window.
 */
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private String where;
    private Object[] whereArgs = new Object[0];
    /** {start, length}, or null for all rows. */
    private Integer[] limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
    }

    /**
     * where is SQL with one "?" per value, e.g. ("name=?", "Latte").
     */
    public QueryBuilder<T> where(String where, Object... whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
        return this;
    }

    /**
     * Returns at most length rows, skipping the first start rows.
     */
    public QueryBuilder<T> limit(int start, int length) {
        limit = new Integer[]{start, length};
        return this;
    }

    /** The class whose table is queried. */
    public Class<T> getQueryClass() {
        return queryClass;
    }

    /** The clauses that follow "SELECT * FROM table", with "?" for every value. */
    public String getClauses() {
        StringBuilder sql = new StringBuilder();
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (limit != null) {
            // SQLite's "LIMIT offset, count"
            sql.append(" LIMIT ?, ?");
        }
        return sql.toString();
    }

    /** The values for the "?"s of getClauses(), in order. */
    public List<Object> getArgs() {
        List<Object> args = new ArrayList<>(Arrays.asList(whereArgs));
        if (limit != null) {
            args.addAll(Arrays.asList(limit));
        }
        return args;
    }
}
