/*
 * Shows the VIP meal packages fetched from the server in a horizontal list, lets the user pick
 * one, and starts payment for it. initView binds the views and calls refreshData, whose success
 * callback refills vipMealList in place and passes control to refreshRecyclerView, which builds
 * the adapter once and only re-notifies it after that. Tapping an item records chooseMeal. The
 * open button checks the list and the selection before chaining a confirm dialog into the shared
 * PayChooseDialog. The other buttons open a contact screen or agreement pages in a web view.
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
import com.example.moliao.adapter.VipMealAdapter;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.VipMealV2Entity;
import com.example.moliao.widget.PayChooseDialog;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：开通会员页
 */
public class MyVipActivity extends BaseAppCompatActivity {

    private TextView tvOpenVip;
    private TextView tvHelp;
    private TextView tvDetail;
    private RecyclerView recyclerView;
    private VipMealAdapter adapter;
    /**
     * Handed to the adapter when it is built; refreshData and the item click change this same
     * instance in place and then notify the adapter, never reassigning it.
     */
    private List<VipMealV2Entity.DataBean.Dio> vipMealList = new ArrayList<>();
    /**
     * Created lazily on the first confirmation and reused afterwards; its sure button is rebound
     * each time it is shown.
     */
    private PayChooseDialog payDialog;
    /**
     * Set only by the item click listener, so it stays null until the user taps a package, which
     * the open button checks before paying.
     */
    private VipMealV2Entity.DataBean.Dio chooseMeal;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyVipActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vip;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        setTopBarColor(false, R.color.black_base);
        tvOpenVip = findViewById(R.id.tvOpenVip);
        tvOpenVip.setOnClickListener(this);
        tvHelp = findViewById(R.id.tvHelp);
        tvDetail = findViewById(R.id.tvDetail);
        tvHelp.setOnClickListener(this);
        findViewById(R.id.tv_user).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_member).setOnClickListener(this);

        // Loading starts only after the views are bound, because the success callback writes to
        // tvDetail.
        refreshData();
    }

    private void refreshData() {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().mealGetV2("1"), new RetrofitFactory.Subscribea<VipMealV2Entity>(getActivity()) {
            @Override
            protected void onHandleSuccess(final VipMealV2Entity httpResultEntity) {
                // hideLoading runs in both callbacks, so the loading indicator is cleared on
                // failure as well as on success.
                hideLoading();
                // A null data body returns early and leaves the previous list, the detail text and
                // the adapter as they were; on a first load the recycler view then has no adapter.
                if (httpResultEntity.getData() == null) return;
                tvDetail.setText(httpResultEntity.getData().getMsg());
                // The list is cleared even when the new package list is null or empty, so the view
                // then shows no items instead of stale ones.
                vipMealList.clear();
                if (httpResultEntity.getData().getDio() != null && !httpResultEntity.getData().getDio().isEmpty()) {
                    vipMealList.addAll(httpResultEntity.getData().getDio());
                }
                refreshRecyclerView();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                hideLoading();
            }
        });
    }

    private void refreshRecyclerView() {
        // The adapter and layout manager are set up only on the first refresh; later refreshes
        // just re-notify the adapter that was built with vipMealList.
        if (adapter == null) {
            adapter = new VipMealAdapter(getActivity(), R.layout.item_vip_meal_list, vipMealList);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // One package ends up selected: tapping position 2 of four sets item 2 and
                    // clears items 0, 1 and 3, and chooseMeal becomes item 2.
                    for (int i = 0; i < vipMealList.size(); i++) {
                        if (i == position) {
                            vipMealList.get(i).isSelect = true;
                            chooseMeal = vipMealList.get(i);
                        } else {
                            vipMealList.get(i).isSelect = false;
                        }
                    }
                    // A full refresh is used because the previously selected row, wherever it was,
                    // must also redraw as unselected.
                    adapter.notifyDataSetChanged();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvHelp:
                ContactUsActivity.openActivity(getActivity());
                break;
            case R.id.tvOpenVip:
                // An empty list means the load failed or returned no packages, so payment is
                // refused before the selection is checked.
                if (vipMealList.isEmpty()) {
                    Global.showToast("参数缺少，请返回刷新重试");
                    return;
                }
                if (chooseMeal == null) {
                    Global.showToast("请选择套餐！");
                    return;
                }
                PublicSureDialog sureDialog = new PublicSureDialog(getActivity());
                sureDialog.setTitle("提示").setMsg("是否开通会员？").setSureButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns early when MyUtils.isFastClick reports a rapid repeat tap, so
                        // repeated taps do not reopen the pay dialog.
                        if (MyUtils.isFastClick()) return;
                        if (payDialog == null) {
                            payDialog = new PayChooseDialog(getActivity());
                        }
                        payDialog.setSureButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // chooseMeal is read when the pay button is pressed, not when the
                                // listener was attached, so the latest selection is the one
                                // charged.
                                payDialog.rechargeMeal(chooseMeal.getMealId());
                            }
                        }).show();
                    }
                }).setCancelButton("取消", null).show();
                break;
            case R.id.tv_member:
                PublicWebViewActivity.openActivityForUrl(getActivity(), "会员服务协议", "http://app-site.example/H5/xy/hyfwxy.html");
                break;
            case R.id.tv_privacy:
                //隐私
                if (LoginModel.getMainData() != null && LoginModel.getMainData().getContact() != null) {
                    if (TextUtils.isEmpty(LoginModel.getMainData().getContact().getPrivacyAgreement())) return;
                    PublicWebViewActivity.openActivityForUrl(getActivity(), "隐私协议", LoginModel.getMainData().getContact().getPrivacyAgreement());
                }
                break;
            case R.id.tv_user:
                //用户
                if (LoginModel.getMainData() != null && LoginModel.getMainData().getContact() != null) {
                    if (TextUtils.isEmpty(LoginModel.getMainData().getContact().getUserAgreement())) return;
                    PublicWebViewActivity.openActivityForUrl(getActivity(), "用户协议", LoginModel.getMainData().getContact().getUserAgreement());
                }
                break;
        }
    }

    /**
     * No bus events are handled, so the package list is loaded only once, from initView.
     */
    @Override
    protected void onEventBus(String value) {

    }
}
