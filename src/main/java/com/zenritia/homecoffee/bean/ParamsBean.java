/*
 * Plain Serializable bean for one ingredient setting, carried in the params lists of GoodsBean and
 * TasteBean. Every field is a primitive or a String, which keeps those parents serializable. A
 * field left unset stays 0, false or null.
 */
package com.zenritia.homecoffee.bean;

import java.io.Serializable;

/**
 * 饮品的一个参数 (e.g. water, milk, coffee powder): its names, the command action and the dosage
 * range. A ground param is the powder; a total param counts toward the cup volume, weighted by
 * multiple.
 */
public class ParamsBean implements Serializable {

    private String name;
    private String enName;
    private String nameValue;
    private String unit;
    /**
     * An int here, unlike the String action of the drink that holds the param.
     */
    private int action;
    /**
     * The amount currently chosen. The setters do not check it, so nothing in this class keeps it
     * between minDosage and maxDosage; a caller that changes dosage has to keep it in that range.
     */
    private int dosage;
    /**
     * The lower and upper bounds on dosage. The setters also allow min to exceed max, so their
     * order rests on the data.
     */
    private int minDosage;
    private int maxDosage;
    /**
     * The weight used when this param counts toward the cup volume; it matters only when total is
     * true.
     */
    private int multiple;
    /**
     * Both flags default to false, so a param marked as neither is a plain ingredient.
     */
    private boolean ground;
    private boolean total;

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getDosage() {
        return dosage;
    }

    public void setDosage(int dosage) {
        this.dosage = dosage;
    }

    public int getMinDosage() {
        return minDosage;
    }

    public void setMinDosage(int minDosage) {
        this.minDosage = minDosage;
    }

    public int getMaxDosage() {
        return maxDosage;
    }

    public void setMaxDosage(int maxDosage) {
        this.maxDosage = maxDosage;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public boolean isGround() {
        return ground;
    }

    public void setGround(boolean ground) {
        this.ground = ground;
    }

    public boolean isTotal() {
        return total;
    }

    public void setTotal(boolean total) {
        this.total = total;
    }
}
