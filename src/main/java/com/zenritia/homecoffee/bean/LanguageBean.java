package com.zenritia.homecoffee.bean;

import java.io.Serializable;

/**
 * 语言选项: the label shown in the language popup and the locale it stands for.
 */
public class LanguageBean implements Serializable {

    private String name;
    private String language;
    private String area;
    private boolean selected;

    public LanguageBean(String name, String language, String area, boolean selected) {
        this.name = name;
        this.language = language;
        this.area = area;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getArea() {
        return area;
    }
}
