/*
 * Shows a two-column address picker: the left list holds the groups loaded from AddressDataUtil,
 * and the right list holds the string entries of the selected group. Tapping a left row stores its
 * index in last1, refills the works list and redraws the right column. Tapping a right row returns
 * that string under the "address" extra with RESULT_OK and closes the screen. initView runs
 * refreshView1 once, which builds both adapters before any tap can happen.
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
import com.example.moliao.bean.AddressDataBean;
import com.example.moliao.utils.AddressDataUtil;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 */
public class AddressActivity extends BaseAppCompatActivity {
    private RecyclerView recyclerView1, recyclerView2;
    private List<AddressDataBean.DataBean> occupats;
    /**
     * Backing list of the right adapter; it is cleared and refilled in place, so adapter2 keeps
     * the same reference and only needs notifyDataSetChanged.
     */
    private final List<String> works = new ArrayList<>();

    private BaseRecyclerAdapter1<AddressDataBean.DataBean> adapter1;
    private BaseRecyclerAdapter1<String> adapter2;

    /**
     * The caller receives the chosen string under the "address" key in onActivityResult, with this
     * request code.
     */
    public static void openActivity(Activity activity, int reqcode) {
        Intent i = new Intent();
        i.setClass(activity, AddressActivity.class);
        activity.startActivityForResult(i, reqcode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_occupation;
    }

    @Override
    protected void onEventBus(String msg) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("请选择地址");
        setTopBarColor(true, R.color.transparent_base);

        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);

        refreshView1();
    }

    /**
     * Index in occupats of the highlighted left row; starts at 0 because refreshView1 fills the
     * right column from group 0.
     */
    private int last1 = 0;

    private void refreshView1() {
        if (occupats == null) {
            occupats = AddressDataUtil.getAddressBean();
        }

        if (adapter1 == null) {
            adapter1 = new BaseRecyclerAdapter1<AddressDataBean.DataBean>(getActivity(), R.layout
                    .item_occupat_0_list, occupats) {
                @Override
                protected void setView(View view, AddressDataBean.DataBean s) {
                    TextView tvName = view.findViewById(R.id.tvName);
                    View viewChoose = view.findViewById(R.id.viewChoose);

                    // The position is looked up by value on each bind, so only the row whose index
                    // equals last1 gets the marker and selected text; other rows are reset, which
                    // matters because recycled views keep their old state.
                    int poss = occupats.indexOf(s);
                    viewChoose.setVisibility(poss == last1 ? View.VISIBLE : View.INVISIBLE);
                    viewChoose.setBackgroundResource(R.color.green_base);
                    tvName.setSelected(poss == last1);


                    tvName.setText(s == null ? "" : s.getName());
                    // A null group shows an empty name and gets no new click listener.
                    if (s == null) return;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final int position = occupats.indexOf(s);

                            refreshView2(position);

                            // The old index is notified before last1 changes and the new one
                            // after, so moving from row 0 to row 3 rebinds only rows 0 and 3.
                            adapter1.notifyItemChanged(last1);
                            last1 = position;
                            adapter1.notifyItemChanged(last1);
                        }
                    });
                }
            };

            LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
            manager1.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView1.setLayoutManager(manager1);
            recyclerView1.setAdapter(adapter1);
        } else {
            adapter1.notifyDataSetChanged();
        }

        // The right column is filled from group 0 on every call.
        refreshView2(0);
    }

    private void refreshView2(final int position) {
        // Returns without touching works when there is no data or the index is past the end, so
        // the right column keeps what it showed before.
        if (occupats == null || occupats.isEmpty() || position >= occupats.size()) return;
        works.clear();
        works.addAll(occupats.get(position).getList());

        if (adapter2 == null) {
            adapter2 = new BaseRecyclerAdapter1<String>(getActivity(), R.layout.item_occupat_0_list, works) {
                @Override
                protected void setView(View view, final String s) {
                    TextView tvName = view.findViewById(R.id.tvName);
                    View viewChoose = view.findViewById(R.id.viewChoose);

                    tvName.setText(s);
                    viewChoose.setVisibility(View.GONE);

                    // The old listener is removed first so a recycled row that now holds an empty
                    // string cannot still return its previous entry.
                    view.setOnClickListener(null);
                    if (TextUtils.isEmpty(s)) return;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Global.showToast(s);
                            replyResult(s);

                        }
                    });
                }
            };

            LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
            manager2.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView2.setLayoutManager(manager2);
            recyclerView2.setAdapter(adapter2);
        } else {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Hands the picked string back to the starting activity and closes this screen.
     */
    private void replyResult(String s) {
        Intent i = new Intent();
        i.putExtra("address", s);
        setResult(Activity.RESULT_OK, i);
        finish();
    }


    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }
}
