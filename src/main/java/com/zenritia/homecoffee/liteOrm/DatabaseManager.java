/*
 * Keeps one shared LiteOrm cascade instance over the "home-app.db" database and passes each
 * insert, update, query and delete call straight to it. The instance is built once, when the class
 * loads, by the private constructor using the application context. That context must therefore
 * already be set up before anything first touches this class.
 */
package com.zenritia.homecoffee.liteOrm;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.zenritia.homecoffee.AppApplication;

import java.util.List;

/**
 * @Desc 数据库管理工具类
 */

public class DatabaseManager {
    /**
     * Eager singleton: creating it here runs the constructor, which is the only place liteOrm is
     * assigned.
     */
    private static DatabaseManager ourInstance = new DatabaseManager();
    /**
     * Static but set from the instance constructor, so it is non-null only after ourInstance
     * exists.
     */
    private static LiteOrm liteOrm;
    public static DatabaseManager getInstance() {
        return ourInstance;
    }

    private DatabaseManager() {
        liteOrm = LiteOrm.newCascadeInstance(AppApplication.getApplocationContext(),"home-app.db");
    }
    /**
     * 插入一条记录
     */
    public <T> long insert(T t)
    {
        return liteOrm.save(t);
    }

    /**
     * 插入所有记录
     */
    public <T> void insertAll(List<T> list)
    {
        liteOrm.save(list);
    }

    /**
     * 根据主键Id进行更新操作
     */
    public <T> void update(T type)
    {
        liteOrm.update(type);
    }


    /**
     * 查询所有相关记录
     */
    public <T> List<T> getQueryAll(Class<T> clazz)
    {
        return liteOrm.query(clazz);
    }


    /**
     * 根据条件进行查询所有相关关联的数据
     *
     */
    public <T> List<T> getQueryByWhere(Class<T> clazz, String field, Object[] value)
    {
        // The field name is pasted into the SQL text as "field=?", while value is bound to the
        // placeholder, so field must be a real column name.
        return liteOrm.query(new QueryBuilder(clazz).where(field + "=?", value));
    }

    /**
     * 根据条件进行查询所有相关关联的数据
     *
     */
    public <T>List<T> getQueryByWhereLength(Class<T> clazz, String field, Object[] values, int start, int length)
    {
        // Same filter as getQueryByWhere, then limit(start, length) skips start rows and returns
        // at most length, for example start 10 and length 5 gives rows 11 to 15.
        return liteOrm.query(new QueryBuilder(clazz).where(field + "=?", values).limit(start,
                length));
    }

    /**
     * 删除某条数据
     *
     */
    public <T> void delete(T t)
    {
        liteOrm.delete(t);
    }

    /**
     * 删除表中所有数据
     */
    public <T> void delete(Class<T> clazz) {
        liteOrm.delete(clazz);
    }

    /**
     * 删除表中集合所有数据
     */
    public <T>void deleteList(List<T>list){
        liteOrm.delete(list);
    }


    /**
     * 删除我们所有的数据库表
     */
    public void deleteDatabase()
    {
        liteOrm.deleteDatabase();
    }

}
