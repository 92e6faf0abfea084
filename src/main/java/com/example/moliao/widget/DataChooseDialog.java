/*
 * Shows a bottom date-picker dialog that returns the chosen date as text. The picker starts at
 * today, and its change listener rewrites data as year-MM-dd with a two-digit month and day. The
 * sure button passes that string to OnCallback.choose and closes the dialog, while cancel only
 * closes it.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.vd.baselibrary.Global;

import java.util.Calendar;

public class DataChooseDialog extends Dialog {

    private TextView tvSure;
    private TextView tvCancel;
    private Context context;

    /**
     * Stays empty until the user changes the picker, so confirming the preset day without touching
     * it shows a toast instead of calling back.
     */
    private String data = "";

    public DataChooseDialog(@NonNull Context context) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View view = View.inflate(context, R.layout.layout_data_choose, null);
        setContentView(view);

        init(view);
    }

    private void init(View view) {
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.alpha = 1.0f;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        setCancelButton(null);
        // Looked up through the dialog, which works because setContentView has already run.
        final DatePicker datePicker = findViewById(R.id.datePicker);
        final Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker counts months from 0, so monthOfYear 0 becomes 1 and then "01".
                // dayOfMonth 9 becomes "09", while 12 stays "12".
                int month = monthOfYear + 1;
                String monthS = month + "";
                if (month < 10) {
                    monthS = "0" + monthS;
                }
                String day = dayOfMonth + "";
                if (dayOfMonth < 10) {
                    day = "0" + day;
                }
                data = year + "-" + monthS + "-" + day;
            }
        });
    }

    public void dismiss() {
        // Dismisses only when the context is an Activity that is not finishing.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    public DataChooseDialog setSureButton(final OnCallback listener) {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty data keeps the dialog open and skips the callback.
                if (TextUtils.isEmpty(data)) {
                    Global.showToast("你还没选择一个日期哦！");
                    return;
                }
                if (listener != null) {
                    listener.choose(data);
                }
                dismiss();
            }
        });
        return this;
    }

    public DataChooseDialog setCancelButton(final View.OnClickListener listener) {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(tvCancel);
                }
                dismiss();
            }
        });
        return this;
    }

    public interface OnCallback {
        void choose(String data);
    }
}
