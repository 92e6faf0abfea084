package com.example.moliao.bean;

import java.io.Serializable;

/**
 * A place picked on the address screen. It goes back to the caller as the serializable extra
 * "addressBean".
 */
public class AddressBean implements Serializable {
    private String city;
    private String name;
    private String describe;
    private float lon;
    private float lat;

    public AddressBean(String city, String name, String describe, float lon, float lat) {
        this.city = city;
        this.name = name;
        this.describe = describe;
        this.lon = lon;
        this.lat = lat;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public float getLon() {
        return lon;
    }

    public float getLat() {
        return lat;
    }
}
