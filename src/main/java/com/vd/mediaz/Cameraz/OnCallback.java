/*
 * Reports an operation's outcome: a file path on success, or an error message.
 */
package com.vd.mediaz.Cameraz;

public interface OnCallback {
    void success(String filePath);

    void fail(String err);
}
