/*
 * Plain LiteOrm row for one menu drink in the "goods" table. It carries no logic: the database
 * assigns the key, and the remaining fields are stored and read as set. It is Serializable, and so
 * is each ParamsBean in its params list, so a whole drink, params included, can be serialized.
 */
package com.zenritia.homecoffee.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

/**
 * 饮品: one drink of the menu (bundled goodData.json, copied into the database on first run).
 * id 0 means not saved yet; action is the drink's command text.
 */
@Table("goods")
public class GoodsBean implements Serializable {

    /**
     * AUTO_INCREMENT lets the database pick the id when a row is inserted, so callers leave it
     * unset for a new drink.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private long id;
    private String name;
    private String enName;
    private String nameValue;
    private String picture;
    /**
     * A String command for the whole drink, while each ParamsBean carries its own int action.
     */
    private String action;
    /**
     * The drink's adjustable ingredients, stored together with the row. A null value means the
     * drink has none set.
     */
    private List<ParamsBean> params;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getNameValue() {
        return nameValue;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public void setParams(List<ParamsBean> params) {
        this.params = params;
    }
}
