/*
 * Bottom-anchored picker for choosing one string from a list. The constructor inflates the layout,
 * slides the window up from the bottom, wires cancel, and builds the scroll picker over dataList.
 * The picker's change callback stores the selected string in data. The confirm button passes data
 * to the OnCallback set through setSureButton, or shows a toast if data is empty, and closes the
 * dialog either way.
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
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.Global;

import java.util.List;

public class OneStringPickerDialog extends Dialog {

    private Context context;
    private List<String> dataList;
    /**
     * Stays null until the picker's change callback fires, and confirming while it is empty gives
     * the error toast.
     */
    private String data;

    public OneStringPickerDialog(Context context, List<String> dataList) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.dataList = dataList;
        init(context);
    }

    private void init(Context context) {
        // Unlike the update dialog, this one can be cancelled with back or an outside tap.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_fee_picker_dialog, null);
        setContentView(view);
        init(view);
    }

    private TextView tvSure;
    private TextView tvCancel;
    private void init(View view) {
        tvSure = (TextView) view.findViewById(R.id.tvSure);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);

        // Must be assigned before initPicker, which runs at the end of this method and builds on
        // it.
        emotionPicker = (MyScrollPicker<String>)view.findViewById(R.id.feePicker);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.anim_dialog_slide);
        }
        setCancelButton();
        initPicker();
    }

    // Only dismiss while the host activity is still alive
    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }

    private MyScrollPicker<String> emotionPicker;
    private void initPicker(){
        // setView puts each string into the item's tvName. change maps the picked position back
        // into dataList, so the list must not shrink while the dialog is showing.
        emotionPicker.build(2,R.layout.item_fee_list,dataList,new MyScrollPicker.OnPickerCallback<String>() {
            @Override
            public void setView(View view, String obj) {
                TextView tvName = view.findViewById(R.id.tvName);
                tvName.setText(obj);
            }
            @Override
            public void change(int position) {
                data = dataList.get(position);
            }
        });
    }

    public interface OnCallback {
        void choose(String data);
    }

    /**
     * A null callback only dismisses. An empty selection shows a toast and skips the callback. The
     * dialog dismisses in every case.
     */
    public OneStringPickerDialog setSureButton(final OnCallback onCallback) {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallback != null) {
                    if (!TextUtils.isEmpty(data)) {
                        onCallback.choose(data);
                    }else {
                        Global.showToast("选择参数错误！");
                    }
                }
                dismiss();
            }
        });
        return this;
    }

    public OneStringPickerDialog setCancelButton() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return this;
    }
}
