/*
 * Runs a like/dislike card deck of suggested users near the current location. refreshData fetches
 * a batch from getCaiCai using Config's longitude and latitude and appends it to detailList, which
 * acts as a queue; the first non-empty batch also sets up ChooseLikeView. The view pulls cards one
 * at a time through getChildBean. It reports each card swiped out through onOut, which sends a
 * like or dislike for that id. Errors whose message contains the daily-limit text offer a dialog
 * that opens the VIP screen. The like and unlike buttons drive the same view, and the top-right
 * heart opens LikeMeActivity.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.CaiYouLikeEntity;
import com.example.moliao.model.moliao.CaiYouLikeEntity.DataBean;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.widget.ChooseLikeView;
import com.example.moliao.widget.OpenVipDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢
 */
public class GuessLikeActivity extends BaseAppCompatActivity {
    private final List<DataBean> detailList = new ArrayList<>();
    private ChooseLikeView chooseLikeView;
    private ImageView imgRight;
    /**
     * True while a fetch is in flight, so a refill is not requested twice.
     */
    private boolean isLoadingData;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, GuessLikeActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guess_you_like;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("猜你喜欢");
        setTopBarColor(false, R.color.like_yellow);
        findViewById(R.id.tvUnLike).setOnClickListener(this);
        findViewById(R.id.tvLike).setOnClickListener(this);

        imgRight = findViewById(R.id.imgRight);
        Global.setGlideImg(getActivity(), imgRight, R.mipmap.icon_like_heart_white);
        imgRight.setOnClickListener(this);
        refreshData();
    }

    private void initChoose() {
        // Runs only once: later batches just grow detailList, which the view already reads through
        // the callback.
        if (chooseLikeView != null) return;
        chooseLikeView = findViewById(R.id.chooseLikeView);
        chooseLikeView.initView(new ChooseLikeView.OnCheck<DataBean>() {
            @Override
            public DataBean getChildBean() {
                DataBean bean = null;
                if (!detailList.isEmpty()) {
                    // Cards are served from the head of the queue, in the order the batches
                    // arrived.
                    bean = detailList.remove(0);
                } else {
                    Global.showToast("美女都被你翻完咯！");
                }

                // Refill ahead of time once fewer than ten cards remain, one request at a time.
                if (detailList.size() < 10 && !isLoadingData) {
                    // Worked example: with 10 queued, one pull leaves 9 and starts a fetch; while
                    // that fetch runs, later pulls start no other. An empty queue returns null
                    // after the toast and still starts a fetch.
                    refreshData();
                }
                return bean;
            }

            @Override
            public void onOut(String id, int leftOrRight) {
                // leftOrRight 0 sends a dislike and 1 a like; any other value sends nothing.
                if (leftOrRight == 0) {
                    RetrofitFactory.request(RetrofitFactory.getInstance().caiDislike(id),
                            new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                                @Override
                                protected void onHandleSuccess(ResultEntity t) {
                                    hideLoading();
                                    Global.showToast("不喜欢");
                                }

                                @Override
                                protected void onHandleError(String msg) {
                                    super.onHandleError(msg);
                                    hideLoading();
                                    // A failed like or dislike can also be the daily limit, so it
                                    // gets the same VIP offer as a failed fetch.
                                    showOpenVip(msg);
                                }
                            });
                } else if (leftOrRight == 1) {
                    RetrofitFactory.request(RetrofitFactory.getInstance().caiLike(id),
                            new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                                @Override
                                protected void onHandleSuccess(ResultEntity t) {
                                    hideLoading();
                                    Global.showToast("喜欢");
                                }

                                @Override
                                protected void onHandleError(String msg) {
                                    super.onHandleError(msg);
                                    hideLoading();
                                    showOpenVip(msg);
                                }
                            });
                }
            }
        });
    }

    @Override
    protected void onEventBus(String eventMsg) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.imgRight:
                LikeMeActivity.openActivity(getActivity());
                break;
            case R.id.tvUnLike:
                // Before the first non-empty batch the view is not set up, so the buttons only
                // show a wait toast.
                if (chooseLikeView != null) {
                    chooseLikeView.chooseLike(false);
                } else {
                    Global.showToast("客官别着急，等等数据加载！");
                }
                break;
            case R.id.tvLike:
                if (chooseLikeView != null) {
                    chooseLikeView.chooseLike(true);
                } else {
                    Global.showToast("客官别着急，等等数据加载！");
                }
                break;
        }
    }

    private void refreshData() {
        // Set before the request and cleared in both callbacks, so getChildBean starts at most one
        // fetch at a time.
        isLoadingData = true;
        // A refill ahead of time runs behind the cards still shown.
        if (detailList.isEmpty()) showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().getCaiCai(Config.getLons(),
                        Config.getLats()), new RetrofitFactory.Subscribea<CaiYouLikeEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(CaiYouLikeEntity t) {
                        hideLoading();
                        isLoadingData = false;
                        // An empty or null batch adds nothing and, on the first load, leaves the
                        // deck unset.
                        if (t.getData() != null && !t.getData().isEmpty()) {
                            detailList.addAll(t.getData());
                            initChoose();
                        }
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        super.onHandleError(msg);
                        hideLoading();
                        isLoadingData = false;
                        showOpenVip(msg);
                    }
                });
    }

    private void showOpenVip(String msg) {
        // Only errors whose message contains the daily-limit text show the dialog, and its sure
        // button opens MyVipActivity; other errors get no VIP offer here.
        if (msg.contains("每日限制")) {
            new OpenVipDialog(getActivity()).setSureButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyVipActivity.openActivity(getActivity());
                }
            }).show();
        }
    }
}
