/*
 * Lets the user search by keyword and shows the matching users. It also keeps up to five recent
 * successful keywords as wrapping chips, stored in SystemParams as a JSON array under a per-user
 * key. Typing switches back to the history panel. The IME search action, the search icon or
 * tapping a chip calls refreshData, which asks the server for results and switches to the results
 * panel on reply. refreshRecyclerView rebinds the results and, only when there are matches, moves
 * the keyword to the front of the history, trims it, saves it and reloads it through readHistory.
 * Both adapters are built once and hold the shared lists, so those lists are changed in place and
 * never replaced.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.SearchEntity;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseAppCompatActivity {
    /**
     * Backs adapterHistory by reference; readHistory clears and refills it in place so the adapter
     * sees each reload.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Backs adapter1 by reference; each search reply clears and refills it rather than assigning a
     * new list.
     */
    private List<SearchEntity.DataBean> dataList = new ArrayList<>();
    private RecyclerView recyclerView, recyclerViewHistory;
    private TextView tvNoData;
    private BaseRecyclerAdapter1<SearchEntity.DataBean> adapter1;
    private BaseRecyclerAdapter1<String> adapterHistory;
    private EditText etSearch;
    /**
     * The trimmed text of the search box, rewritten on every edit; refreshRecyclerView reads this
     * field, not its caller's argument, when recording history.
     */
    private String text;
    /**
     * Only one of these two panels is visible at a time; chageView switches between them.
     */
    private View layoutHistory, layoutSearch;


    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerViewHistory = findViewById(R.id.recyclerViewHistory);
        etSearch = findViewById(R.id.etSearch);
        layoutHistory = findViewById(R.id.layoutHistory);
        layoutSearch = findViewById(R.id.layoutSearch);
        // Both clicks arrive through noFastClick, which the base class routes here.
        findViewById(R.id.imgDelete).setOnClickListener(this);
        findViewById(R.id.imgSearch).setOnClickListener(this);
        ((TextView) findViewById(R.id.tvNoData)).setText("没有搜索到什么！");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input of only spaces becomes empty, so refreshData rejects it
                // with a toast.
                text = etSearch.getText().toString().trim();
                // Any edit hides earlier results and shows the history panel, including the
                // setText done when a history chip is tapped.
                chageView(false);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // their default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    refreshData(text);
                    return true;
                }
                return false;
            }
        });
        // Loads saved keywords at start so the chips show before the first search.
        readHistory();
    }

    /**
     * true shows the results panel and hides history; false does the reverse.
     */
    private void chageView(boolean show) {
        layoutHistory.setVisibility(show ? View.GONE : View.VISIBLE);
        layoutSearch.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onEventBus(String msg) {

    }

    private void readHistory() {
        // A missing or empty stored value leaves historyList empty, which is also how a cleared
        // history reads back.
        String data = SystemParams.getInstance().getString(Config.getUserConfig("DATA_SEARCH_HISTORY"));
        // Cleared before refilling so repeated reloads never duplicate entries.
        historyList.clear();
        if (!TextUtils.isEmpty(data)) {
            Gson gson = new Gson();
            List<String> list = gson.fromJson(data, new TypeToken<List<String>>() {
            }.getType());
            if (list != null && !list.isEmpty()) {
                historyList.addAll(list);
            }
        }
        // The first call builds the adapter and layout manager; later calls only notify, because
        // the adapter already holds historyList.
        if (adapterHistory == null) {
            adapterHistory = new BaseRecyclerAdapter1<String>(getActivity(), R.layout.item_histoty_text, historyList) {
                @Override
                protected void setView(View inflate, final String s) {
                    TextView tvName = inflate.findViewById(R.id.tvName);
                    tvName.setText(s);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // setText below fires afterTextChanged, which re-reads and trims the
                            // box into text and shows the history panel; the panel switches to
                            // results once the search replies.
                            text = s;
                            etSearch.setText(text);
                            if (!TextUtils.isEmpty(text)) {
                                refreshData(text);
                            }
                        }
                    });
                }
            };

            // Chips flow in rows and wrap to new lines; vertical scrolling is turned off so every
            // chip lays out within the parent.
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                //禁止垂直滑动
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerViewHistory.setLayoutManager(layoutManager);
            recyclerViewHistory.setAdapter(adapterHistory);
        } else {
            adapterHistory.notifyDataSetChanged();
        }
    }


    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.imgDelete:
                // Storing an empty string makes readHistory find no history, so the chips
                // disappear.
                SystemParams.getInstance().setString(Config.getUserConfig("DATA_SEARCH_HISTORY"), "");
                readHistory();
                break;
            case R.id.imgSearch:
                refreshData(text);
                break;

        }

    }


    /**
     * The parameter hides the field of the same name; an empty value only shows a toast and sends
     * no request.
     */
    private void refreshData(String text) {
        if (TextUtils.isEmpty(text)) {
            Global.showToast("请输入搜索关键字！");
            return;
        }
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().seach(text), new RetrofitFactory.Subscribea<SearchEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(SearchEntity model) {
                // Both success and error switch to the results panel and hide the loading view.
                chageView(true);
                hideLoading();
                dataList.clear();
                // A null or empty data list leaves dataList empty, and refreshRecyclerView then
                // shows the no-data label.
                if (model.getData() != null && !model.getData().isEmpty()) {
                    dataList.addAll(model.getData());
                }
                refreshRecyclerView();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                chageView(true);
                hideLoading();
            }
        });
    }

    //刷新列表
    private void refreshRecyclerView() {
        // Built once like the history adapter; later results reuse dataList and only notify.
        if (adapter1 == null) {
            adapter1 = new BaseRecyclerAdapter1<SearchEntity.DataBean>(getActivity(), R.layout.item_search_list, dataList) {
                @Override
                protected void setView(View inflate, final SearchEntity.DataBean dataBean) {
                    ImageView imgPortrait = inflate.findViewById(R.id.imgPortrait);
                    TextView tvName = inflate.findViewById(R.id.tvName);
                    TextView tvAge = inflate.findViewById(R.id.tvAge);
                    TextView tvId = inflate.findViewById(R.id.tvID);
                    if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
                        Global.setGlideCirImg(getActivity(), imgPortrait, dataBean.getAvatarUrl());
                    } else {
                        Global.clearClideImg(getActivity(), imgPortrait);
                    }
                    tvName.setText(dataBean.getNickname());
                    // Concatenated to a String because setText with an int would treat the age as
                    // a resource id.
                    tvAge.setText(dataBean.getAge() + "");
                    // Selected state is true only when gender is 2, so state-based styling in the
                    // row can tell the two apart.
                    tvAge.setSelected(dataBean.getGender() == 2);
                    tvId.setText("ID: " + dataBean.getIds());
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserDetailsActivity.openActivity(getActivity(), dataBean.getIds());
                        }
                    });

                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter1);
        } else {
            adapter1.notifyDataSetChanged();
        }

        // History changes only after a search that found at least one result.
        if (!dataList.isEmpty()) {
            Gson gson = new Gson();
            // Remove then insert at the front dedups and reorders: with [a, b, c], searching b
            // gives [b, a, c].
            historyList.remove(text);
            historyList.add(0, text);
            // Keeps the newest five. With seven entries the loop removes index 6, then 5, leaving
            // indices 0 to 4.
            if(historyList.size()>5){
                try {
                    for (int i = historyList.size() - 1; i > 4; i--) {
                        historyList.remove(i);
                    }
                }catch (Exception e){
                    Logutil.e(e);
                }
            }

            // Saved as JSON, then readHistory parses it back into historyList and refreshes the
            // chips.
            String data = gson.toJson(historyList);
            SystemParams.getInstance().setString(Config.getUserConfig("DATA_SEARCH_HISTORY"), data);
            readHistory();
        }
        // The label is found by id each time; it shows only when the list is empty. The error path
        // never reaches here, so it keeps its last state.
        findViewById(R.id.tvNoData).setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);

    }

}
