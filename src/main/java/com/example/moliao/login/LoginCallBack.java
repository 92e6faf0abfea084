/*
 * Callbacks a login flow reports to: progress messages, success, or failure with error text.
 */
package com.example.moliao.login;

public interface LoginCallBack {
    void process(String message);

    void success();

    void fail(String error);
}
