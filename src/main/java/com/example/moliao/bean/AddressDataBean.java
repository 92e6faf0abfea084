package com.example.moliao.bean;

import java.util.List;

/**
 * Province list read from assets/address.json: {"data":[{"name":..., "list":[...]}]}. Each
 * province has a name and the cities under it.
 */
public class AddressDataBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A province: the same name-and-list shape as an occupation category.
     */
    public static class DataBean extends OccupationBean.DataBean {
    }
}
