/*
 * Plain data holder for one permission card, filled through setters and read through getters. It
 * checks nothing, so unset strings stay null and unset ints stay 0.
 */
package com.vd.baselibrary.utils.permissionutils;

/**
 * One permission card: ROM type, title, how-to text, guide image and state (isGet holds a
 * PermissionSwitch_Manager state code).
 */
public class PermissionBean {
    private String phone_type;
    private String title;
    private String msg;
    private int imgId;
    /**
     * Stored as an int state code, not as a boolean.
     */
    private int isGet;

    public String getPhone_type() {
        return phone_type;
    }

    public void setPhone_type(String phone_type) {
        this.phone_type = phone_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public int getIsGet() {
        return isGet;
    }

    public void setIsGet(int isGet) {
        this.isGet = isGet;
    }
}
