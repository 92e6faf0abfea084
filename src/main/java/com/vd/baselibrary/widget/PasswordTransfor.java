/*
 * Masks password text by wrapping the source in a sequence that keeps the source's length but
 * reports an asterisk at every position.
 */
package com.vd.baselibrary.widget;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordTransfor extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // The wrapper holds the source, so its length follows later edits.
        return new PasswordCharSequence(source);
    }

    /**
     * Only the characters are masked; length comes straight from the source.
     */
    private static class PasswordCharSequence implements CharSequence {
        private CharSequence mSource;

        PasswordCharSequence(CharSequence source) {
            mSource = source;
        }

        @Override
        public int length() {
            return mSource.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // This returns the range masked the same way as single characters.
            return new PasswordCharSequence(mSource.subSequence(start, end));
        }
    }

}
