/*
 * Shows a centered dialog with a three-column grid of candidate users, each with an avatar, a
 * nickname and a checkbox. Each row's controls write the choice into the select flag of the bean
 * that row shows. The sure button gathers the user ids of every selected bean, turns them into a
 * JSON array with Gson and sends it through RetrofitFactory's sayHello call. The isClick flag
 * blocks a second request while one is pending. Every dismiss call reports to
 * TaskWorkManager.fateEd(), but the window only closes when the context is an Activity that is not
 * finishing.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.FateEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.google.gson.Gson;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerAdapterz;

import java.util.ArrayList;
import java.util.List;

public class FateDialog extends Dialog {
    /**
     * The sure button reads the select flag of each bean here, and the row listeners set that flag
     * on the bean they are bound to.
     */
    private List<FateEntity.DataBean> dataBeanList;
    private Context context;
    private BaseRecyclerAdapterz<FateEntity.DataBean> adapterz;
    private RecyclerView recyclerView;
    private TextView tvSure;
    /**
     * Set to true while a sayHello request is pending. Only the error path clears it, because the
     * success path dismisses the dialog.
     */
    private boolean isClick=false;

    public FateDialog(Context context, List<FateEntity.DataBean> list) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.dataBeanList = list;
        init(context);
    }

    private void init(Context context){
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        // The view is inflated with a null parent and set as the content. The window is then
        // widened to full width, because the inflated root's own size is not used.
        View view =View.inflate(context, R.layout.layout_fate_dialog,null);
        setContentView(view);
        final Window window = this.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.alpha = 1f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }
        tvSure = view.findViewById(R.id.tvSure);
        recyclerView = view.findViewById(R.id.recyclerView);
        // refreshView must run after recyclerView is looked up above. With a null or empty list it
        // returns early, so the grid never gets an adapter.
        refreshView();
        setSureButton();
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setSureButton(){
        isClick=false;
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no candidate data, a toast is shown and the dialog stays open.
                if(dataBeanList!=null && !dataBeanList.isEmpty()) {
                    List<String> idList = new ArrayList<>();
                    // Example: with three beans where only the second is selected, idList holds
                    // one id and is sent as a one-element JSON array.
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        if(dataBeanList.get(i).isSelect())
                            idList.add(dataBeanList.get(i).getUserIds());
                    }
                    // If nothing is selected, a toast is shown and the dialog closes without a
                    // request. fateEd is still reported through dismiss.
                    if(idList.isEmpty()){
                        Global.showToast("下次一定符合你的口味！");
                        dismiss();
                        return;
                    }
                    String json = new Gson().toJson(idList);
                    // The guard sits after the JSON is built. A repeat tap during a pending
                    // request only shows a toast.
                    if (isClick) {
                        Global.showToast("客官别急!");
                        return;
                    }
                    isClick=true;
                    RetrofitFactory.request(RetrofitFactory.getInstance().sayHello(json), new RetrofitFactory.Subscribea<ResultEntity>(true) {
                        @Override
                        protected void onHandleSuccess(ResultEntity object) {
                            Global.showToast("打了招呼啦，缘分要来咯！");
                            FateDialog.this.dismiss();
                        }

                        @Override
                        protected void onHandleError(String msg) {
                            // Clearing the flag lets the user tap sure again to retry after a
                            // failure.
                            FateDialog.this.isClick=false;
                            Global.showToast("打招呼失败咯，再试试吧！");
                        }
                    });
                }else Global.showToast("客官别急，数据正在路上。。。");
            }
        });
    }

    private void refreshView(){
        if(dataBeanList==null || dataBeanList.isEmpty())return;
        // The adapter is built and attached once. Later calls only notify it that the shared list
        // changed.
        if(adapterz==null){

            adapterz= new BaseRecyclerAdapterz<FateEntity.DataBean>(context, R.layout.item_fate_list, dataBeanList) {
                @Override
                protected void setView(View view, FateEntity.DataBean data) {
                    ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
                    TextView tvName = view.findViewById(R.id.tvName);
                    CheckBox cbSelect = view.findViewById(R.id.cbSelect);
                    if(!TextUtils.isEmpty(data.getAvatarUrl()))
                        Global.setGlideCirRetangeImg(context,imgPortrait,data.getAvatarUrl());
                    else
                        Global.clearClideImg(context,imgPortrait);
                    tvName.setText(data.getNickname());
                    // RecyclerView reuses row views, so the listener bound to a previous bean is
                    // removed first. Without this, setChecked would fire that old listener and
                    // overwrite the previous bean's flag with this bean's state.
                    cbSelect.setOnCheckedChangeListener(null);
                    cbSelect.setChecked(data.isSelect());
                    cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            data.setSelect(cbSelect.isChecked());
                        }
                    });
                    // Tapping the avatar flips the flag and then syncs the checkbox. The checkbox
                    // listener then fires and writes the same value back.
                    imgPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.setSelect(!data.isSelect());
                            cbSelect.setChecked(data.isSelect());
                        }
                    });
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(context,3));

            recyclerView.setAdapter(adapterz);
        }else adapterz.notifyDataSetChanged();

    }
    /**
     * fateEd runs on every dismiss call, even when the window is left open because the context is
     * not an Activity or is finishing.
     */
    @Override
    public void dismiss() {
        TaskWorkManager.fateEd();
        if(context instanceof Activity){
            if(!((Activity)context).isFinishing())
                super.dismiss();
        }
    }
}
