/*
 * Lets the user pick up to six personal labels from the full label list held in LoginModel's main
 * data, then returns the picks as JSON. openActivity passes the current picks as a JSON list and
 * starts this screen with request code 1. initView copies every available label, marks those whose
 * labelId appears in the passed JSON, and shows them in a wrapping flexbox grid; tapping a label
 * toggles it. Saving keeps only the picked labels, serialises them with Gson and returns them
 * under LABELS with result code 1.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.adapter.LabelChooseAdapter;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.MyMainEntity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LabelsChooseActivity extends BaseAppCompatActivity {
    public static final String LABELS = "LABELS";
    private String labels = "";
    private List<MyMainEntity.DataBean.LabelDTO> labelDTOList = new ArrayList<>();
    private RecyclerView recyclerView;
    private LabelChooseAdapter adapter;

    public static void openActivity(Activity activity, String labels) {
        Intent intent = new Intent();
        intent.setClass(activity, LabelsChooseActivity.class);
        intent.putExtra(LABELS, labels);
        activity.startActivityForResult(intent, 1);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_labels;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        labels = getIntent().getStringExtra(LABELS);
        setTitileText("个性标签");
        setTopBarColor(true, R.color.transparent_base);
        setRightTitile(R.color.base_violet);
        setRightTitile("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectCount = 0;
                for (int i = 0; i < labelDTOList.size(); i++) {
                    if (labelDTOList.get(i).isSelect) {
                        selectCount++;
                    }
                }

                // A second check at save time; the tap handler already refuses a seventh pick.
                if (selectCount > 6) {
                    Global.showToast("最多选择6个标签！");
                    return;
                }
                // Walking backwards lets remove(i) run without shifting labels still to be
                // visited. With labels A, B and C, and only A and C picked, the list ends as [A,
                // C].
                for (int i = labelDTOList.size() - 1; i >= 0; i--) {
                    if (!labelDTOList.get(i).isSelect) {
                        labelDTOList.remove(i);
                    } else {
                        // Kept labels are set back to unselected before they are serialised.
                        labelDTOList.get(i).isSelect = false;
                    }
                }
                Gson gson = new Gson();
                labels = gson.toJson(labelDTOList);
                Intent intent = new Intent();
                intent.putExtra(LABELS, labels);
                // Callers must match result code 1, not RESULT_OK.
                setResult(1, intent);
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // Without the main data or its label list there is nothing to choose from, so the screen
        // ends.
        if (LoginModel.getMainData() == null || LoginModel.getMainData().getLabel() == null) {
            Global.showToast("缺少参数");
            finish();
            return;
        }
        List<MyMainEntity.DataBean.LabelDTO> dtoList = LoginModel.getMainData().getLabel();
        for (int i = 0; i < dtoList.size(); i++) {
            // Fresh copies keep the isSelect toggling and the save-time pruning away from the
            // objects held by LoginModel.
            MyMainEntity.DataBean.LabelDTO labelDTO = new MyMainEntity.DataBean.LabelDTO();
            labelDTO.setName(dtoList.get(i).getName());
            labelDTO.setLabelId(dtoList.get(i).getLabelId());
            labelDTO.isSelect = false;
            labelDTOList.add(labelDTO);
        }
        Gson gson = new Gson();
        // Gson returns null for a null or empty labels string, and the check below then skips the
        // marking.
        List<MyMainEntity.DataBean.LabelDTO> seList = gson.fromJson(labels, new TypeToken<List<MyMainEntity.DataBean.LabelDTO>>() {
        }.getType());

        if (seList != null && !labelDTOList.isEmpty()) {
            for (int i = 0; i < seList.size(); i++) {
                for (int j = 0; j < labelDTOList.size(); j++) {
                    // Matches by labelId and marks only the first available label with that id;
                    // passed labels with no match are ignored.
                    if (labelDTOList.get(j).getLabelId() == seList.get(i).getLabelId()) {
                        labelDTOList.get(j).isSelect = true;
                        break;
                    }
                }
            }
        }
        refreshRecyclerView();
    }

    private void refreshRecyclerView() {
        if (adapter == null) {
            adapter = new LabelChooseAdapter(getActivity(), R.layout.item_layble_choselist, labelDTOList);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Only a new pick is capped: with six already picked, tapping a seventh shows
                    // the toast, while tapping a picked one always unpicks it.
                    if (!labelDTOList.get(position).isSelect) {
                        int selectCount = 0;
                        for (int i = 0; i < labelDTOList.size(); i++) {
                            if (labelDTOList.get(i).isSelect) {
                                selectCount++;
                            }
                        }

                        if (selectCount >= 6) {
                            Global.showToast("最多选择6个标签！");
                            return;
                        }
                    }
                    labelDTOList.get(position).isSelect = !labelDTOList.get(position).isSelect;
                    adapter.notifyDataSetChanged();
                }
            });
            // 自动换行的布局
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                // Returning false from canScrollVertically stops the list from scrolling
                // vertically on its own.
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            // Later calls just redraw the existing adapter over the same labelDTOList.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onEventBus(String eventMsg) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }
}
