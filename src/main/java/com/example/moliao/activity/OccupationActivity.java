/*
 * Two-column occupation picker: the left list shows categories from OccupationDataUtil and the
 * right list shows the jobs of the category at index last1. Tapping a category moves last1,
 * refills the shared works list and redraws the right column. Tapping a job returns it to the
 * caller through replyResult, which sets RESULT_OK with an "occupation" extra and finishes.
 * Choosing the custom entry instead opens EditSignActivity, whose result is passed back through
 * onActivityResult in the same way.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.OccupationBean;
import com.example.moliao.utils.OccupationDataUtil;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择职业
 */
public class OccupationActivity extends BaseAppCompatActivity {
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private BaseRecyclerAdapter1<OccupationBean.DataBean> adapter1;
    private BaseRecyclerAdapter1<String> adapter2;
    private List<OccupationBean.DataBean> occupats;
    /**
     * Passed to adapter2 once and then cleared and refilled in place by refreshView2, which is why
     * the reference can be final.
     */
    private final List<String> works = new ArrayList<>();
    /**
     * Index of the selected category; it starts at 0 to match the refreshView2(0) call that fills
     * the right column on entry.
     */
    private int last1 = 0;

    public static void openActivity(Activity activity, int REQUEST_CODE) {
        Intent intent = new Intent();
        intent.setClass(activity, OccupationActivity.class);
        // Callers read the chosen text from the "occupation" extra of a RESULT_OK result.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_occupation;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("请选择职业");
        setTopBarColor(true, R.color.transparent_base);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        refreshView1();
    }


    private void refreshView1() {
        if (occupats == null) {
            // Category data is loaded once and kept for the life of the activity.
            occupats = OccupationDataUtil.getOccupationBean();
        }
        if (adapter1 == null) {
            adapter1 = new BaseRecyclerAdapter1<OccupationBean.DataBean>(getActivity(), R.layout.item_occupat_0_list, occupats) {
                @Override
                protected void setView(View itemView, final OccupationBean.DataBean data) {
                    TextView tvName = itemView.findViewById(R.id.tvName);
                    View viewChoose = itemView.findViewById(R.id.viewChoose);
                    // The row position comes from indexOf, so if two categories were equal, both
                    // rows would resolve to the first one's index.
                    final int position = occupats.indexOf(data);
                    viewChoose.setVisibility(position == last1 ? View.VISIBLE : View.INVISIBLE);
                    tvName.setSelected(position == last1);
                    tvName.setText(data == null ? "" : data.getName());
                    // A null category gets an empty label and no new click listener.
                    if (data == null) return;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshView2(position);
                            // Only the old and new selected rows are rebound: the previous index
                            // is notified before last1 changes, and the new one after.
                            adapter1.notifyItemChanged(last1);
                            last1 = position;
                            adapter1.notifyItemChanged(last1);
                            // If the tapped category's name is the custom entry, the editor also
                            // opens, on top of the right column being refreshed.
                            isToDiy(data.getName());
                        }
                    });
                }
            };
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView1.setLayoutManager(linearLayoutManager);
            recyclerView1.setAdapter(adapter1);
        } else {
            adapter1.notifyDataSetChanged();
        }
        // Always resets the right column to category 0, matching last1's initial value on first
        // entry.
        refreshView2(0);
    }

    private void refreshView2(final int position) {
        if (occupats == null || occupats.isEmpty()) return;
        // Out-of-range positions are ignored and the current jobs stay in place.
        if (position >= occupats.size()) return;
        works.clear();
        works.addAll(occupats.get(position).getList());
        if (adapter2 == null) {
            adapter2 = new BaseRecyclerAdapter1<String>(getActivity(), R.layout.item_occupat_0_list, works) {
                @Override
                protected void setView(View itemView, final String work) {
                    TextView tvName = itemView.findViewById(R.id.tvName);
                    View viewChoose = itemView.findViewById(R.id.viewChoose);
                    tvName.setText(work);
                    viewChoose.setVisibility(View.GONE);
                    // The listener is cleared before the empty check, so a recycled row showing an
                    // empty job has no leftover click action.
                    itemView.setOnClickListener(null);
                    if (TextUtils.isEmpty(work)) return;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isToDiy(work)) return;
                            Global.showToast(work);
                            String reslut = work;
                            // The "不限" entry returns the current category's name instead; for
                            // example, with last1 = 3 the result is occupats.get(3).getName().
                            if (work.equals("不限")) {
                                reslut = occupats.get(last1).getName();
                            }
                            replyResult(reslut);
                        }
                    });
                }
            };
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView2.setLayoutManager(linearLayoutManager);
            recyclerView2.setAdapter(adapter2);
        } else {
            adapter2.notifyDataSetChanged();
        }
    }

    private boolean isToDiy(String name) {
        if (name != null && name.equals("自定义职业")) {
            // The last argument is 1, the only request code that onActivityResult accepts.
            EditSignActivity.openActivity(getActivity(), "", "自定义职业", "请输入职业", 30, 1);
            return true;
        }
        return false;
    }

    private void replyResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("occupation", result);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onEventBus(String value) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards text from EditSignActivity under "RESULT_KEY" straight back to this screen's
        // caller; a cancelled or empty result keeps the picker open.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String content = data.getStringExtra("RESULT_KEY");
            if (content != null) {
                replyResult(content);
            }
        }
    }
}
