package com.example.moliao.bean;

import java.util.List;

/**
 * Occupation list read from assets/zhiye.json: {"data":[{"name":..., "list":[...]}]}. Each
 * category has a name and the occupations under it.
 */
public class OccupationBean {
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
