/*
 * Shows a four-column grid of gifts for one user, fetched once from the server when the screen
 * opens. initView checks the user id and title from the intent, derives the layout mode from the
 * title and calls refreshDataUser. The response fills the shared bagsDTOS list, and
 * refreshRecyclerView builds the adapter on first use or notifies it afterwards, showing or hiding
 * the empty-state text.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.adapter.GiftBagAdapter;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.BagGiftsEntity;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @Description: 用户信息：背包|礼物
 */
public class UserGiftBagActivity extends BaseAppCompatActivity {

    private String targetId = "";
    /**
     * Chosen from the title text in initView; it picks the row layout once, when the adapter is
     * built.
     */
    private int flag = 0; // 0：礼物背包    1：其他
    private TextView tvNoData;
    private RecyclerView recyclerView;
    private GiftBagAdapter adapter;
    /**
     * The adapter is built around this same list object, so the list is cleared and refilled in
     * place rather than replaced.
     */
    private List<GiveGetEntity.DataBean.BagsDTO> bagsDTOS = new ArrayList<>();

    public static void openActivity(Activity activity, String targetId, String title) {
        Intent intent = new Intent();
        intent.setClass(activity, UserGiftBagActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_recycler;
    }

    @Override
    protected void initView(Bundle state) {
        targetId = getIntent().getStringExtra("targetId");
        String title = getIntent().getStringExtra("title");

        setTopBarColor(true, R.color.transparent_base);
        recyclerView = findViewById(R.id.recyclerView);
        tvNoData = findViewById(R.id.tvNoData);

        // Both extras are required. Missing either one ends the screen before any request, which
        // also keeps title.contains below from running on null.
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(title)) {
            Global.showToastDataError();
            finish();
            return;
        }

        // Example: a title containing "礼物背包" gives 0 and the bag layout; any other title gives 1
        // and the user-gifts layout.
        flag = title.contains("礼物背包") ? 0 : 1;

        setTitileText(title);

        refreshDataUser();
    }

    @Override
    protected void onEventBus(String eventName) {

    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
    }

    private void refreshDataUser() {
        showLoading("");
        // Fetched once with the fixed arguments 1 and 100; nothing here pages or refreshes
        // afterwards.
        RetrofitFactory.request(RetrofitFactory.getInstance().giftMore(targetId, 1, 100), new RetrofitFactory.Subscribea<BagGiftsEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(BagGiftsEntity t) {
                hideLoading();
                // A null or empty response skips the refill but still re-renders, so the no-data
                // text shows while the list is empty.
                if (t.getData() == null || t.getData().isEmpty()) {
                    refreshRecyclerView();
                    return;
                }
                bagsDTOS.clear();
                bagsDTOS.addAll((Collection) t.getData());
                refreshRecyclerView();
            }

            @Override
            protected void onHandleError(String err) {
                super.onHandleError(err);
                hideLoading();
            }
        });
    }

    private void refreshRecyclerView() {
        // The first render creates the adapter and the four-column grid; later renders only notify
        // the adapter, because it already holds the list.
        if (adapter == null) {
            adapter = new GiftBagAdapter(getActivity(), flag == 0 ? R.layout.item_gift_bag_list : R.layout.item_user_gifts_list, bagsDTOS);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        tvNoData.setVisibility(bagsDTOS.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
