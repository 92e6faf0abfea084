/*
 * Shows the signed-in user's profile page and sends each tap to the matching screen. initView
 * binds the views and starts refreshData, which fetches the profile through myMain. A successful
 * fetch stores the data in mainData and in LoginModel, then posts "REFRESH_MY_INFO_VIEW" on
 * EventBus. onEventBus answers that string by calling refreshView, which redraws from LoginModel.
 * A failed fetch schedules another try three seconds later. Clicks go through noFastClick, which
 * does nothing until profile data exists.
 */
package com.example.moliao.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.activity.AuthenticationActivity;
import com.example.moliao.activity.BlackHouseActivity;
import com.example.moliao.activity.ContactUsActivity;
import com.example.moliao.activity.MyEditActivity;
import com.example.moliao.activity.MyFansActivity;
import com.example.moliao.activity.MyFollowActivity;
import com.example.moliao.activity.MyGiftBagActivity;
import com.example.moliao.activity.MyGuardActivity;
import com.example.moliao.activity.MyVipActivity;
import com.example.moliao.activity.MyWalletActivity;
import com.example.moliao.activity.PublicWebViewActivity;
import com.example.moliao.activity.PupilActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.activity.SettingActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.activity.WealthCharmActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe：我的
 */
public class MyFragment extends BaseFragment {

    private TextView tvMyBag;
    private TextView tvTask;
    private TextView tvBlackHouse;
    private TextView tvContactUs;
    private TextView tvOpenVip;
    private TextView tvMyGuard;
    private TextView tvCallTogether;
    private TextView tvCharmExperience;
    private TextView tvWealthExperience;
    /**
     * Number labels inside the four stat cells: follows, fans, wealth level and charm level.
     */
    private TextView tvFansCount;
    private TextView tvFollowCount;
    private TextView tvMoney;
    private TextView tvID;
    private TextView tvName;

    /**
     * Caption labels of the same four cells; initView sets their text.
     */
    private TextView tvName1;
    private TextView tvName2;
    private TextView tvName3;
    private TextView tvName4;

    /**
     * Four stat cell containers that share one sub-layout, so each has its own tvNumber and tvName
     * child.
     */
    private View vertical1;
    private View vertical2;
    private View vertical3;
    private View vertical4;

    private ImageView imgVip;
    private ImageView imgSex;
    private ImageView imgPortrait;
    private ImageView imgEdit;

    private TextView tvAuthentication;

    /**
     * Last profile loaded from the server, or null before the first successful load. getMainData
     * and noFastClick use it to block actions until it is set.
     */
    private MyMainEntity.DataBean mainData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        // Top-level views are found on the fragment root view. The stat cells below must be
        // searched inside their own container, because each one repeats the ids tvNumber and
        // tvName.
        imgPortrait = view.findViewById(R.id.imgPortrait);
        imgSex = view.findViewById(R.id.imgSex);
        imgEdit = view.findViewById(R.id.imgEdit);

        tvID = view.findViewById(R.id.tvID);
        tvName = view.findViewById(R.id.tvName);
        tvAuthentication = view.findViewById(R.id.tvAuthentication);
        tvOpenVip = view.findViewById(R.id.tvOpenVip);
        tvMyBag = view.findViewById(R.id.tvMyBag);
        tvMyGuard = view.findViewById(R.id.tvMyGuard);
        tvMoney = view.findViewById(R.id.tvMoney);
        imgVip = view.findViewById(R.id.imgVip);

        vertical1 = view.findViewById(R.id.vertical1);
        vertical2 = view.findViewById(R.id.vertical2);
        vertical3 = view.findViewById(R.id.vertical3);
        vertical4 = view.findViewById(R.id.vertical4);

        tvFollowCount = vertical1.findViewById(R.id.tvNumber);
        tvName1 = vertical1.findViewById(R.id.tvName);
        tvFansCount = vertical2.findViewById(R.id.tvNumber);
        tvName2 = vertical2.findViewById(R.id.tvName);
        tvWealthExperience = vertical3.findViewById(R.id.tvNumber);
        tvName3 = vertical3.findViewById(R.id.tvName);
        tvCharmExperience = vertical4.findViewById(R.id.tvNumber);
        tvName4 = vertical4.findViewById(R.id.tvName);

        tvName1.setText("关注");
        tvName2.setText("粉丝");
        tvName3.setText("财富值");
        tvName4.setText("魅力值");

        tvCallTogether = view.findViewById(R.id.tvCallTogether);
        // The "call together" entry is shown only when the stored gender is 2. Its click listener
        // is attached only in that case too, so a hidden entry never receives this handler.
        tvCallTogether.setVisibility(LoginModel.getGENDER() == 2 ? View.VISIBLE : View.GONE);
        if (LoginModel.getGENDER() == 2) {
            tvCallTogether.setOnClickListener(this);
        }

        view.findViewById(R.id.imgSetting).setOnClickListener(this);
        view.findViewById(R.id.tvTask).setOnClickListener(this);
        view.findViewById(R.id.tvBlackHouse).setOnClickListener(this);
        view.findViewById(R.id.tvRealPerson).setOnClickListener(this);
        view.findViewById(R.id.tvContactUs).setOnClickListener(this);
        tvAuthentication.setOnClickListener(this);
        imgPortrait.setOnClickListener(this);
        imgEdit.setOnClickListener(this);

        vertical1.setOnClickListener(this);
        vertical2.setOnClickListener(this);
        vertical3.setOnClickListener(this);
        vertical4.setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);
        tvMyBag.setOnClickListener(this);
        tvMyGuard.setOnClickListener(this);
        tvMoney.setOnClickListener(this);

        // Runs once the views are bound, because refreshView writes to these fields when the fetch
        // completes.
        refreshData();
    }

    @Override
    protected void onFistVisible() {
        super.onFistVisible();
        // Shows the real-person prompt only when the profile is loaded, the user is not verified
        // as a real person and the profile gender is 2. In this branch mainData is non-null, so
        // getMainData returns it without a toast or a refetch.
        if (mainData != null) {
            if (!mainData.getIsRealPeople() && getMainData().getGender() == 2) {
                TaskWorkManager.showRealPersonTip(getActivity(), mainData.getRealPeople());
            }
        } else {
            // With no profile loaded yet, isFirst is set to false instead of showing the prompt.
            isFirst = false;
        }
    }

    @Override
    protected void onEventBus(String action) {
        // A reload request or a successful payment both mean the server-side profile may have
        // changed, so the data is fetched again rather than only redrawn.
        if (action.equals("RELOAD_MY_INFO") || action.equals("PAY_SUCESS")) {
            refreshData();
        } else if (action.equals("REFRESH_MY_INFO_VIEW")) {
            refreshView();
        }
    }

    private void refreshData() {
        // Fetches the profile. The result is stored both here and in LoginModel, and is then
        // broadcast so that refreshView draws it.
        RetrofitFactory.request(RetrofitFactory.getInstance().myMain(), new RetrofitFactory.Subscribea<MyMainEntity>((Activity) context) {
            @Override
            protected void onHandleSuccess(MyMainEntity myMainEntity) {
                // A response without data leaves mainData and LoginModel as they were and posts no
                // event.
                if (myMainEntity.getData() == null) {
                    return;
                }
                mainData = myMainEntity.getData();
                LoginModel.setMainData(myMainEntity.getData());
                // Triggers refreshView by way of onEventBus instead of calling it directly. Any
                // other handler of this string also sees the new data.
                EventBus.getDefault().post("REFRESH_MY_INFO_VIEW");
            }

            @Override
            protected void onHandleError(String msg) {
                // Each failure schedules another fetch, so retries continue every three seconds
                // until one succeeds.
                reLoad();
            }
        });
    }

    private void reLoad() {
        // Uses a view's post queue so the retry runs on the UI thread after a 3000 ms delay.
        imgPortrait.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 3000);
    }

    private void refreshView() {
        // Reads from LoginModel rather than from the response. Other code that updates LoginModel
        // and posts "REFRESH_MY_INFO_VIEW" is therefore also reflected here, and mainData is
        // synced to the same object.
        MyMainEntity.DataBean dataBean = LoginModel.getMainData();
        if (dataBean == null) {
            return;
        }
        mainData = dataBean;
        imgVip.setVisibility(dataBean.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        // The empty-string prefix turns the number into text. For example, a follow count of 12
        // shows "12".
        tvFollowCount.setText("" + dataBean.getFollowCount());
        tvFansCount.setText("" + dataBean.getFansCount());

        // A wealth level of 5 shows as "LV5".
        tvWealthExperience.setText("LV" + dataBean.getWealthLevel());
        tvCharmExperience.setText("LV" + dataBean.getCharmLevel());

        // Selected state and label both follow real-name status, so the same view changes its look
        // and its text together.
        tvAuthentication.setSelected(dataBean.getRealnameAuth());
        tvAuthentication.setText(dataBean.getRealnameAuth() ? "已实名" : "实名认证");

        // An empty avatar URL keeps whatever image is already shown.
        if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
            Global.setGlideCirImg(context, imgPortrait, dataBean.getAvatarUrl());
        }
        tvName.setText(dataBean.getNickname());
        // A user id of 1001 shows as "ID:1001".
        tvID.setText("ID:" + dataBean.getUserId());
        imgSex.setSelected(dataBean.getGender() == 2);
    }

    /**
     * Returns the loaded profile. While it is still null, this shows a data-error toast and starts
     * another fetch as a side effect, then returns null.
     */
    private MyMainEntity.DataBean getMainData() {
        if (mainData == null) {
            Global.showToastDataError();
            refreshData();
        }
        return mainData;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        // A tap before the profile has loaded does nothing beyond the toast and the refetch
        // triggered in getMainData.
        if (getMainData() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.imgPortrait:
                UserDetailsActivity.openActivity((Activity) context, mainData.getUserIds());
                break;
            case R.id.imgEdit:
                MyEditActivity.openActivity((Activity) context);
                break;
            case R.id.imgSetting:
                SettingActivity.openActivity((Activity) context);
                break;
            case R.id.tvAuthentication:
                AuthenticationActivity.openActivity((Activity) context);
                break;

            case R.id.tvTask:
                // The task page address is the task URL from the profile with the session id
                // appended directly.
                PublicWebViewActivity.openActivityForUrl((Activity) context, "任务中心", mainData.getTaskUrl() + LoginModel.getSessionId());
                break;

            case R.id.vertical1:
                MyFollowActivity.openActivity((Activity) context, mainData.getFollowCount());
                break;
            case R.id.vertical2:
                MyFansActivity.openActivity((Activity) context, mainData.getFansCount());
                break;
            case R.id.vertical3:
                // Wealth and charm cells open the same screen; the second argument is 0 for wealth
                // and 1 for charm.
                WealthCharmActivity.openActivity(getActivity(), 0);
                break;
            case R.id.vertical4:
                WealthCharmActivity.openActivity(getActivity(), 1);
                break;
            case R.id.tvOpenVip:
                MyVipActivity.openActivity((Activity) context);
                break;
            case R.id.tvMyBag:
                MyGiftBagActivity.openActivity((Activity) context);
                break;
            case R.id.tvMyGuard:
                MyGuardActivity.openActivity((Activity) context);
                break;
            case R.id.tvCallTogether:
                PupilActivity.openActivity(getActivity());
                break;

            case R.id.tvMoney:
                MyWalletActivity.openActivity((Activity) context);
                break;
            case R.id.tvBlackHouse:
                BlackHouseActivity.openActivity((Activity) context);
                break;
            case R.id.tvContactUs:
                ContactUsActivity.openActivity((Activity) context);
                break;
            case R.id.tvRealPerson:
                RealAuthActivity.openActivity((Activity) context);
                break;
        }
    }


}
