/*
 * Bottom-sheet dialog for picking a year and month, from 2021 up to the current month. The
 * constructor inflates the layout, wires the confirm and cancel labels, then sets up the two
 * pickers. onValueChange keeps the month range consistent whenever either wheel moves. Confirm
 * formats the choice as a zero-padded year-month string, hands it to the callback and dismisses.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.moliao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择月份的dialog
 */

public class MonthPickerDialog extends Dialog implements NumberPicker.OnValueChangeListener {

    private final Context context;

    private TextView tvSure;
    private TextView tvCancel;
    private MyNumberPicker yearPicker;
    private MyNumberPicker monthPicker;

    /**
     * Receives the chosen value as year, dash and two-digit month, for example "2023-07".
     */
    public interface OnCallback {
        void choose(String date);
    }

    /**
     * May be null; confirm then only dismisses.
     */
    private OnCallback onCallback;

    public MonthPickerDialog(Context context, OnCallback onCallback) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.onCallback = onCallback;
        init(context);
    }

    private void init(Context context) {
        //设置点击屏幕以外的地方消失对话框
        setCanceledOnTouchOutside(true);
        //设置按返回消失对话框
        setCancelable(true);

        //加载对话框的布局
        View view = View.inflate(context, R.layout.layout_month_picker_dialog, null);
        setContentView(view);

        init(view);
    }

    private void init(View v) {
        tvSure = v.findViewById(R.id.tvSure);
        tvCancel = v.findViewById(R.id.tvCancel);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();

            // Bottom gravity with full width and the slide animation make the dialog rise from the
            // lower edge of the screen.
            params.gravity = Gravity.BOTTOM;
            params.alpha = 1;// 透明程度
            params.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_dialog_slide);// 添加动画
        }

        // Both wiring calls must follow the findViewById lookups above, since they dereference
        // tvSure and tvCancel.
        setSDCardButton();
        setCancelButton();

        // Runs last. The pickers are looked up from the dialog's content, which setContentView has
        // already set.
        initPicker();
    }

    @Override
    public void dismiss() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * Holds the last confirmed value and is written only on confirm.
     */
    private String date;

    public MonthPickerDialog setSDCardButton() {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String yearPickerValue = yearPicker.getValue() + "";
                String monthPickerValue = monthPicker.getValue() + "";
                // Pads single-digit months, so month 7 becomes "07".
                if (monthPickerValue.length() == 1) {
                    monthPickerValue = "0" + monthPickerValue;
                }
                date = String.format(Locale.CHINA, "%s-%s", yearPickerValue, monthPickerValue);
                if (onCallback != null && !TextUtils.isEmpty(date)) {
                    onCallback.choose(date);
                }
                dismiss();
            }
        });
        return this;
    }

    public MonthPickerDialog setCancelButton() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }

    private void initPicker() {
        // The current date sets both upper bounds. Wrapping is off so the wheels stop at their
        // ends instead of cycling.
        Calendar calendar = Calendar.getInstance();
        yearPicker = (MyNumberPicker) findViewById(R.id.number_picker_year);
        monthPicker = (MyNumberPicker) findViewById(R.id.number_picker_month);
        int year = calendar.get(Calendar.YEAR);
        yearPicker.setMinValue(2021);
        yearPicker.setMaxValue(year);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);

        monthPicker.setMinValue(1);
        // Calendar.MONTH is zero-based, so in March it returns 2 and the month wheel runs from 1
        // to 3 with 3 selected.
        int month = calendar.get(Calendar.MONTH);
        monthPicker.setMaxValue(month + 1);
        monthPicker.setValue(month + 1);
        monthPicker.setWrapSelectorWheel(false);

        yearPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        String date = String.format(Locale.CHINA, "%d-%d", yearPicker.getValue(), monthPicker.getValue());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);

        try {
            calendar.setTime(formatter.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int valueY = yearPicker.getValue();
        int valueM = monthPicker.getValue();
        // In the current year the month wheel is capped at the current month and a later choice is
        // pulled back. For example, in March, moving from 2022 with month 11 to the current year
        // sets the max to 3 and the value to 3. In any earlier year all 12 months are allowed
        // again.
        if (currentYear == valueY) {
            monthPicker.setMaxValue(currentMonth + 1);
            if (currentMonth < valueM) {
                monthPicker.setValue(currentMonth + 1);
            }
        } else {
            monthPicker.setMaxValue(12);
        }
    }
}
