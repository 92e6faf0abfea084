/*
 * Shows the contact page: a fixed version label, the QQ group and email from the shared main-data
 * record, and links to the two agreements, a help page and the feedback screen. initView reads the
 * cached record from LoginModel and calls refreshView. When the record or its contact part is
 * missing, refreshView calls refreshData, which fetches it with myMain, stores it back in
 * LoginModel and redraws. The agreement taps follow the same rule: while contact data is absent
 * they start a fetch instead of opening a page.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 联系我们
 */

public class ContactUsActivity extends BaseAppCompatActivity {

    /**
     * Starts the screen with an explicit intent and no extras; all content is loaded in initView.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ContactUsActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Cached main data. It stays null until LoginModel has it or refreshData succeeds, so every
     * reader checks both it and its contact part before use.
     */
    private MyMainEntity.DataBean mainData;
    private TextView tvVersionCode, tvGroupId, tvEmail, tvGuild, tvAgree, tvPrivacy;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("联系我们");
        setTopBarColor(true, R.color.transparent_base);


        tvVersionCode = findViewById(R.id.tvVersionCode);
        tvGroupId = findViewById(R.id.tvGroupId);
        tvEmail = findViewById(R.id.tvEmail);
        tvGuild = findViewById(R.id.tvGuild);
        tvAgree = findViewById(R.id.tvAgree);
        tvPrivacy = findViewById(R.id.tvPrivacy);


        // The version label is a literal and is not read from the installed package.
        tvVersionCode.setText("V1.0.9");
        tvAgree.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        findViewById(R.id.tvHelp).setOnClickListener(this);
        findViewById(R.id.tvKefu).setOnClickListener(this);

        mainData = LoginModel.getMainData();
        refreshView();

    }


    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvAgree:
                // With no contact data yet, the tap only starts a fetch, so the user must tap
                // again after it arrives to open the agreement.
                if (mainData == null || mainData.getContact() == null) {
                    refreshData();
                } else {
                    PublicWebViewActivity.openActivityForUrl(getActivity(), "用户协议", mainData.getContact().getUserAgreement());
                }
                break;
            case R.id.tvPrivacy:
                if (mainData == null || mainData.getContact() == null) {
                    refreshData();
                } else {
                    PublicWebViewActivity.openActivityForUrl(getActivity(), "隐私协议", mainData.getContact().getPrivacyAgreement());
                }
                break;
            case R.id.tvHelp:
                // The help page uses a fixed address rather than the contact data, so it opens
                // even when nothing has been loaded.
                PublicWebViewActivity.openActivityForUrl(getActivity(), "常见问题", "http://www.chat-help.example/H5/cjwt/cjwt.html");
                break;
            case R.id.tvKefu:
                SettingAdviseActivity.openActivity(getActivity());
                break;
        }
    }

    private void refreshView() {
        if (mainData == null || mainData.getContact() == null) {
            refreshData();
            return;
        }
        tvGroupId.setText(mainData.getContact().getQqGroup());
        tvEmail.setText(mainData.getContact().getEmail());
    }

    private void refreshData() {
        RetrofitFactory.request(RetrofitFactory.getInstance().myMain(), new RetrofitFactory.Subscribea<MyMainEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(MyMainEntity myMainEntity) {
                if (myMainEntity.getData() == null) {
                    return;
                }
                mainData = myMainEntity.getData();
                LoginModel.setMainData(myMainEntity.getData());
                // refreshView is called only when contact data exists; calling it otherwise would
                // send it straight back into refreshData and request again.
                if (mainData.getContact() != null) {
                    refreshView();
                }
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_contact_us;
    }

    @Override
    protected void onEventBus(String msg) {

    }

}
