/*
 * A clickable text span that opens QiubiteActivity from whichever activity AppManager reports as
 * current; it keeps a reference to the MyInfoNtfProvider it is built with.
 */
package com.example.moliao.rongyun.myProvider;

import android.text.style.ClickableSpan;
import android.view.View;

import com.example.moliao.activity.QiubiteActivity;
import com.vd.baselibrary.AppManager;

class QiubiteClickSpan extends ClickableSpan {
    final MyInfoNtfProvider provider;

    QiubiteClickSpan(MyInfoNtfProvider provider) {
        super();
        this.provider = provider;
    }

    public void onClick(View view) {
        QiubiteActivity.openActivity(AppManager.getCurrentActivity());
    }
}
