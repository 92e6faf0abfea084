/*
 * Shows a full-width bottom dialog with a scroll picker of message price options. Each row shows
 * the price with a diamond suffix and, when present, a charm-level note. The picker's change
 * callback stores the option at the reported position in data. The sure button passes that option
 * to the caller's OnCallback and then dismisses. Cancel is wired during construction, but the sure
 * button only acts once setSureButton is called. Both setters return the dialog so calls can be
 * chained.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.FeeV2Entity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerAdapterz;

import java.util.List;

public class FeePickerDialog extends Dialog {
    private List<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> dataList;
    private Context context;
    private MyScrollPicker<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> feePicker;
    private TextView tvSure;
    private TextView tvCancel;
    private BaseRecyclerAdapterz<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> adapter;
    /**
     * Holds the last option the picker reported. It stays null until the picker calls change, and
     * a sure tap then shows an error toast instead of calling back.
     */
    private FeeV2Entity.DataBean.MsgPriceConfigBean.Prices data;
    /**
     * Callers receive the chosen price option through this interface when the sure button is
     * tapped.
     */
    public interface OnCallback{
        void choose(FeeV2Entity.DataBean.MsgPriceConfigBean.Prices data);
    }

    public FeePickerDialog(Context context,List<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> list) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.dataList = list;
        init(context);
    }

    private void init(Context context){
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        View view = View.inflate(context, R.layout.layout_fee_picker_dialog,null);
        setContentView(view);
        // The View overload finds the widgets and sets the window to bottom gravity at full width.
        // It must run after setContentView, since it reads the inflated view.
        init(view);
    }
    private void init(View view){
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);
        feePicker = view.findViewById(R.id.feePicker);
        Window window = this.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_dialog_slide);
        }

        // Cancel works with no caller setup. initPicker runs last because it needs feePicker and
        // dataList assigned.
        setCancelButton();
        initPicker();
    }

    @Override
    public void dismiss() {
        if(context instanceof Activity){
            if(!((Activity)context).isFinishing())
                super.dismiss();
        }
    }

    private void initPicker(){
        // The change callback gets a position that indexes dataList directly, so the picker's
        // positions must match the list's order.
        feePicker.build(2, R.layout.item_fee_list, dataList, new MyScrollPicker.OnPickerCallback<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices>() {
            @Override
            public void setView(View view, FeeV2Entity.DataBean.MsgPriceConfigBean.Prices prices) {
                TextView tvName = view.findViewById(R.id.tvName);
                TextView tvStatus = view.findViewById(R.id.tvStatus);
                tvName.setText(prices.getPrice()+"钻石");
                // The status flag drives the selected state of both labels.
                tvName.setSelected(prices.isStatus());
                // A charm of 0 leaves the note empty. For example, a charm of 3 produces the note
                // ending in LV3.
                tvStatus.setText(prices.getCharm()==0?"":"(魅力等级LV"+prices.getCharm()+")");
                tvStatus.setSelected(prices.isStatus());
            }

            @Override
            public void change(int pos) {
                data=dataList.get(pos);
            }
        });
    }

    private void initPicker1(){
        if (adapter == null) {
            (adapter = new BaseRecyclerAdapterz<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices>(context, R.layout.item_fee_list, dataList) {
                @Override
                protected void setView(View view, FeeV2Entity.DataBean.MsgPriceConfigBean.Prices data) {
                    TextView tvName = view.findViewById(R.id.tvName);
                    TextView tvStatus = view.findViewById(R.id.tvStatus);
                    tvName.setText(data.getPrice()+"钻石");
                    tvName.setSelected(data.isStatus());
                    tvStatus.setText(data.isStatus()?"":"(魅力值达到"+data.getCharm()+"级可选)");
                    tvStatus.setVisibility(data.isStatus()?View.GONE:View.VISIBLE);
                }
            }).addHead(R.layout.item_fee_list, null);
            adapter.addFoot(R.layout.item_fee_list, null);
            feePicker.setLayoutManager(new LinearLayoutManager(context));
            feePicker.setAdapter(adapter);
        }else adapter.notifyDataSetChanged();

    }


    //确认
    public FeePickerDialog setSureButton(final OnCallback onCallback){
        // With a null callback, a tap only dismisses. After an error toast the dialog still
        // closes.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCallback!=null){
                    if(data==null)
                        Global.showToast("选择参数错误！");
                    else onCallback.choose(data);
                }
                dismiss();
            }
        });
        return FeePickerDialog.this;
    }
    //取消按钮
    public FeePickerDialog setCancelButton(){
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return FeePickerDialog.this;
    }
}
