package com.zenritia.homecoffee.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the bundled goodData.json: {"data": [drinks]}.
 */
public class HttpData implements Serializable {

    private List<GoodsBean> data;

    public List<GoodsBean> getData() {
        return data;
    }
}
