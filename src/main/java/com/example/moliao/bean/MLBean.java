package com.example.moliao.bean;

/**
 * Call control extra of type 1: the user to start a free video call with.
 */
public class MLBean {
    private String targetUserId;

    public String getTargetUserId() {
        return targetUserId;
    }
}
