/*
 * Holds one text value and a selection flag that callers switch with setSeclect; the constructor
 * sets only the value, so the flag starts out false.
 */
package com.example.moliao.bean;

public class ReasonBean {
    private String value;
    private boolean isSeclect;

    public boolean isSeclect() {
        return isSeclect;
    }

    public void setSeclect(boolean seclect) {
        isSeclect = seclect;
    }

    public ReasonBean(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
