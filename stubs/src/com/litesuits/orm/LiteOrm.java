/*
 * Stand-in for LiteOrm (com.litesuits.orm), the object database library; no registry here serves
 * it. Written from the app's calls (liteOrm/DatabaseManager) on android.database.sqlite:
 * one table per class (named by @Table), created when the class is first used; one column per
 * field of the class (long, int and boolean as INTEGER, String as TEXT, any other field, such as
 * a List, as TEXT holding its Gson JSON and read back as the field's generic type, so related
 * objects are saved and deleted together with their owner). The @PrimaryKey field is a long
 * auto-increment key: 0 means a new row. Every value is bound as a parameter.
 */
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm {

    private final Context context;
    private final String dbName;
    private final Gson gson = new Gson();
    private SQLiteDatabase db;
    /** Tables created in the open database. */
    private final Set<String> tables = new HashSet<>();

    private LiteOrm(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * The database file dbName in the app's databases folder, opened on first use.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return new LiteOrm(context, dbName);
    }

    /**
     * Inserts entity, or replaces the row with its primary key; a new key is written back into
     * entity. Returns the row id, or -1 on failure.
     */
    public long save(Object entity) {
        Class<?> claxx = entity.getClass();
        Field key = primaryKey(claxx);
        long rowId = open(claxx).insertWithOnConflict(tableName(claxx), null,
                toValues(entity, getLong(key, entity) != 0), SQLiteDatabase.CONFLICT_REPLACE);
        if (rowId != -1) {
            try {
                key.setLong(entity, rowId);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return rowId;
    }

    /**
     * Saves every object of collection; returns how many were saved.
     */
    public int save(Collection<?> collection) {
        int count = 0;
        for (Object entity : collection) {
            if (save(entity) != -1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Writes entity's fields into the row with its primary key; returns the rows changed.
     */
    public int update(Object entity) {
        Class<?> claxx = entity.getClass();
        Field key = primaryKey(claxx);
        return open(claxx).update(tableName(claxx), toValues(entity, false), key.getName() + "=?",
                new String[]{String.valueOf(getLong(key, entity))});
    }

    /**
     * All rows of claxx's table.
     */
    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(new QueryBuilder<T>(claxx));
    }

    /**
     * The rows that builder selects, as objects of its class.
     */
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        Class<T> claxx = builder.getQueryClass();
        List<Object> args = builder.getArgs();
        String[] bound = new String[args.size()];
        for (int i = 0; i < bound.length; i++) {
            bound[i] = toArg(args.get(i));
        }
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = open(claxx).rawQuery("SELECT * FROM " + tableName(claxx)
                + builder.getClauses(), bound);
        try {
            while (cursor.moveToNext()) {
                list.add(toObject(cursor, claxx));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes the row with entity's primary key; returns the rows deleted.
     */
    public int delete(Object entity) {
        Class<?> claxx = entity.getClass();
        Field key = primaryKey(claxx);
        return open(claxx).delete(tableName(claxx), key.getName() + "=?",
                new String[]{String.valueOf(getLong(key, entity))});
    }

    /**
     * Deletes all rows of claxx's table; returns the rows deleted.
     */
    public int delete(Class<?> claxx) {
        return open(claxx).delete(tableName(claxx), "1", null);
    }

    /**
     * Deletes each object of collection by its primary key; returns the rows deleted.
     */
    public int delete(Collection<?> collection) {
        int count = 0;
        for (Object entity : collection) {
            count += delete(entity);
        }
        return count;
    }

    /**
     * Closes and deletes the database file; the next call opens a new one and creates the
     * tables again.
     */
    public boolean deleteDatabase() {
        if (db != null) {
            db.close();
        }
        return context.deleteDatabase(dbName);
    }

    /**
     * The open database, with claxx's table created if this is its first use.
     */
    private SQLiteDatabase open(Class<?> claxx) {
        if (db == null || !db.isOpen()) {
            db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
            tables.clear();
        }
        String table = tableName(claxx);
        if (tables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            List<Field> fields = fields(claxx);
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                Class<?> type = field.getType();
                sql.append(i == 0 ? "" : ", ").append(field.getName());
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                } else if (type == long.class || type == int.class || type == boolean.class) {
                    sql.append(" INTEGER");
                } else {
                    sql.append(" TEXT");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    private static String tableName(Class<?> claxx) {
        Table table = claxx.getAnnotation(Table.class);
        return table != null ? table.value() : claxx.getSimpleName();
    }

    /**
     * The class's own stored fields (not static, transient or synthetic), made accessible.
     */
    private static List<Field> fields(Class<?> claxx) {
        List<Field> fields = new ArrayList<>();
        for (Field field : claxx.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Field primaryKey(Class<?> claxx) {
        for (Field field : fields(claxx)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(claxx.getName() + " has no @PrimaryKey field");
    }

    private static long getLong(Field field, Object entity) {
        try {
            return field.getLong(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The column values of entity; the primary key only when withKey (else the database assigns
     * it).
     */
    private ContentValues toValues(Object entity, boolean withKey) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(entity.getClass())) {
                Class<?> type = field.getType();
                String column = field.getName();
                Object value = field.get(entity);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    if (withKey) {
                        values.put(column, (Long) value);
                    }
                } else if (type == long.class) {
                    values.put(column, (Long) value);
                } else if (type == int.class) {
                    values.put(column, (Integer) value);
                } else if (type == boolean.class) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value == null) {
                    values.putNull(column);
                } else if (type == String.class) {
                    values.put(column, (String) value);
                } else {
                    values.put(column, gson.toJson(value, field.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /**
     * A new object of claxx filled from the cursor's current row.
     */
    private <T> T toObject(Cursor cursor, Class<T> claxx) {
        try {
            Constructor<T> constructor = claxx.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Field field : fields(claxx)) {
                Class<?> type = field.getType();
                int index = cursor.getColumnIndexOrThrow(field.getName());
                if (type == long.class) {
                    field.setLong(entity, cursor.getLong(index));
                } else if (type == int.class) {
                    field.setInt(entity, cursor.getInt(index));
                } else if (type == boolean.class) {
                    field.setBoolean(entity, cursor.getInt(index) != 0);
                } else if (cursor.isNull(index)) {
                    field.set(entity, null);
                } else if (type == String.class) {
                    field.set(entity, cursor.getString(index));
                } else {
                    field.set(entity, gson.fromJson(cursor.getString(index), field.getGenericType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A query value as the text SQLite binds; booleans as 1 and 0, like their columns.
     */
    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
