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

    public static class DataBean {
        private String name;
        private List<String> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getList() {
            return list;
        }

        public void setList(List<String> list) {
            this.list = list;
        }
    }
}
