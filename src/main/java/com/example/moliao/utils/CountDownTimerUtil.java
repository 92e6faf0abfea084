package com.example.moliao.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Resend countdown on a "get code" button: disabled and showing the seconds left while it runs,
 * then enabled again with its first text.
 */
public class CountDownTimerUtil extends CountDownTimer {
    private final TextView textView;
    private final CharSequence text;

    public CountDownTimerUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(text);
    }
}
