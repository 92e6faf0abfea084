/*
 * Shows a three-column grid of encounter options from the caller's list, lets the user pick at
 * most two, and on confirm sends the picked ids with the target id through encounterSave.
 * Selection state lives in each DataBean's isSelect field, so the grid click handlers and the
 * confirm handler share it and the caller's list is changed in place. The constructor inflates the
 * layout, finds the views, fills the grid and wires the buttons, so the chained setters work only
 * after construction. Dismissing may also report to TaskWorkManager, depending on the tvChoose
 * toggle.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.EncounterEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerAdapterz;

import java.util.List;

/**
 * 相遇评价对话框
 */
public class EncounterDialog extends Dialog {
    private TextView tvSure;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvMsg;
    private Context context;
    private RecyclerView recyclerView;
    private TextView tvChoose;

    private List<EncounterEntity.DataBean> dataBeanList;
    private String targetId;

    public EncounterDialog(Context context, List<EncounterEntity.DataBean> dataBeanList, String targetId) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.targetId = targetId;
        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        View view = View.inflate(context, R.layout.layout_encounter_dialog, null);

        setContentView(view);
        init(view);
    }

    private void init(View view) {
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvMsg = view.findViewById(R.id.tvMsg);
        tvChoose = view.findViewById(R.id.tvChoose);
        recyclerView = view.findViewById(R.id.recyclerView);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            attributes.alpha = 1.0f;
            // -1 is MATCH_PARENT, so the dialog spans the full window width.
            attributes.width = -1;
            window.setAttributes(attributes);
            //添加动画
            window.setWindowAnimations(R.style.anim_popup_scale);
        }

        refreshRecyclerView();
        // A null listener leaves the cancel button with only its built-in dismiss.
        setCancelButton(null);
        setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null list or an empty target id ends with a data-error toast, and no request
                // is sent.
                if (dataBeanList == null || TextUtils.isEmpty(targetId)) {
                    Global.showToastDataError();
                } else {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        if (dataBeanList.get(i).isSelect) {
                            builder.append(dataBeanList.get(i).getEncounterId());
                            builder.append(" ");
                        }
                    }
                    // For selected ids 3 and 7 the builder holds "3 7 ", trim gives "3 7", and the
                    // replace gives "3,7".
                    String string = builder.toString().trim().replace(" ", ",");
                    // The string is empty when no item has isSelect set.
                    if (TextUtils.isEmpty(string)) {
                        Global.showToast("请至少选择一项！");
                    } else {
                        // The ids go to the server as a bracketed list, for example "[3,7]".
                        String encounterIds = "[" + string + "]";
                        RetrofitFactory.request(RetrofitFactory.getInstance().encounterSave(encounterIds, targetId)
                                , new RetrofitFactory.Subscribea<ResultEntity>(true) {
                                    @Override
                                    protected void onHandleSuccess(ResultEntity entity) {
                                        Global.showToast("评价成功");
                                        // This goes through the overridden dismiss, so the
                                        // tvChoose check runs here too.
                                        EncounterDialog.this.dismiss();
                                    }
                                });
                    }
                }
            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selected state changes here; dismiss reads it later.
                tvChoose.setSelected(!tvChoose.isSelected());
            }
        });
    }

    private void refreshRecyclerView() {
        // With a null or empty list, no layout manager or adapter is set and the grid stays empty.
        if (dataBeanList != null && !dataBeanList.isEmpty()) {
            BaseRecyclerAdapterz<EncounterEntity.DataBean> adapter = new BaseRecyclerAdapterz<EncounterEntity.DataBean>(context, R.layout.item_encounter_list, dataBeanList) {
                @Override
                protected void setView(View view, EncounterEntity.DataBean dataBean) {
                    TextView tvName = view.findViewById(R.id.tvName);
                    tvName.setSelected(dataBean.isSelect);
                    tvName.setText(dataBean.getName());
                    tvName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The count is recomputed over the whole list on each tap, so it
                            // always matches the isSelect flags.
                            int selectCount = 0;
                            for (int i = 0; i < dataBeanList.size(); i++) {
                                if (dataBeanList.get(i).isSelect)
                                    selectCount++;
                            }
                            // With two items already selected, tapping a third shows the limit
                            // toast. Tapping one of the two selected items still clears it.
                            if (selectCount >= 2 && !dataBean.isSelect) {
                                Global.showToast("最多选择两项哦");
                            } else {
                                // Flipping the bean's flag is what the confirm handler later
                                // reads.
                                dataBean.isSelect = !dataBean.isSelect;
                                tvName.setSelected(dataBean.isSelect);
                            }
                        }
                    });
                }
            };

            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.setAdapter(adapter);
        }
    }


    @Override
    public void dismiss() {
        // Touching outside, back, cancel and a successful save all end here. The report runs
        // before the finishing check, and it runs again on each repeat call while tvChoose stays
        // selected.
        if (tvChoose.isSelected())
            TaskWorkManager.encounterEd();
        Context context = this.context;
        // 只在界面未结束时关闭弹窗
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    public EncounterDialog setTitle(String title) {
        this.tvTitle.setText(title);
        return this;
    }

    public EncounterDialog setMsg(String msg) {
        this.tvMsg.setText(msg);
        return this;
    }

    /**
     * 隐藏确定按钮
     */
    public EncounterDialog hideSure() {
        // Because of the null check, this is a no-op if the view was not found.
        if (tvSure != null) {
            tvSure.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Each call replaces the confirm handler set in init. Unlike cancel, confirm does not dismiss
     * by itself; only the supplied listener can do that.
     */
    public EncounterDialog setSureButton(final View.OnClickListener listener) {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public EncounterDialog setCancelButton(final View.OnClickListener listener) {
        // Cancel runs the optional listener first and then always dismisses.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
}
