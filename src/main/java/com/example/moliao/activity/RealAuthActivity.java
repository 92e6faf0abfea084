/*
 * Shows the two verification entries, real-person and real-name, and their reward labels, all read
 * from LoginModel's main data. Each entry has a pending button and a done button, and refreshView
 * shows exactly one of the two for each entry based on the user's auth flags. The screen refreshes
 * when the "REFRESH_MY_INFO_VIEW" event arrives. Real-name verification is gated: until the user
 * is a verified real person, a dialog sends them to RealPersonActivity instead.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.login.LoginModel;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

//实名认证
public class RealAuthActivity extends BaseAppCompatActivity {

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RealAuthActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Every later step calls getMainData() without a null check, so a missing main data object
        // closes the screen here, before any view is touched.
        if (LoginModel.getMainData() == null) {
            Global.showToastDataError();
            finish();
            return;
        }

        setTitileText("认证中心");
        setTopBarColor(true, R.color.transparent_base);

        // Both the pending and the done view of each entry are clickable, and noFastClick routes
        // each pair to the same destination.
        findViewById(R.id.tvRealPerson).setOnClickListener(this);
        findViewById(R.id.tvRealName).setOnClickListener(this);
        findViewById(R.id.tvRealPersonDone).setOnClickListener(this);
        findViewById(R.id.tvRealNameDone).setOnClickListener(this);

        TextView tvRealPeopleDetail = (TextView) findViewById(R.id.tvRealPeopleDetail);
        TextView tvRealNameDetail = (TextView) findViewById(R.id.tvRealNameDetail);

        int realPeople = LoginModel.getMainData().getRealPeople();
        // The real-name reward comes from getRealnameDiamonds; for either reward, a value of zero
        // hides its detail line.
        int realNamePeople = LoginModel.getMainData().getRealnameDiamonds();

        tvRealPeopleDetail.setVisibility(realPeople == 0 ? View.GONE : View.VISIBLE);
        tvRealNameDetail.setVisibility(realNamePeople == 0 ? View.GONE : View.VISIBLE);

        if (realPeople != 0) {
            // For example, realPeople 50 with gender 1 gives "赠送50钻石".
            tvRealPeopleDetail.setText("赠送" + realPeople + getRewardUnit());
        }

        if (realNamePeople != 0) {
            tvRealNameDetail.setText("赠送" + realNamePeople + getRewardUnit());
        }

        refreshView();
    }

    /**
     * Gender 1 gets the diamond unit; any other gender value gets the other currency word.
     */
    private String getRewardUnit() {
        return LoginModel.getMainData().getGender() == 1 ? "钻石" : "撩币";
    }

    /**
     * The two views in each pair are toggled together, so only one is visible at a time. The
     * reward detail texts are set only in initView and are not redrawn here.
     */
    private void refreshView() {
        if (LoginModel.getMainData().getRealnameAuth()) {
            findViewById(R.id.tvRealName).setVisibility(View.GONE);
            findViewById(R.id.tvRealNameDone).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvRealName).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRealNameDone).setVisibility(View.GONE);
        }

        if (LoginModel.getMainData().getIsRealPeople()) {
            findViewById(R.id.tvRealPerson).setVisibility(View.GONE);
            findViewById(R.id.tvRealPersonDone).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvRealPerson).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRealPersonDone).setVisibility(View.GONE);

        }
    }


    @Override
    protected void onEventBus(String eventStr) {
        // Any other event string is ignored.
        if (eventStr.equals("REFRESH_MY_INFO_VIEW")) {
            refreshView();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvRealPerson:
            case R.id.tvRealPersonDone:
                RealPersonActivity.openActivity(getActivity());
                break;
            case R.id.tvRealName:
            case R.id.tvRealNameDone:
                // If the user is not yet a verified real person, a dialog whose confirm button
                // opens RealPersonActivity is shown instead. Its cancel button has no listener,
                // and the return keeps AuthenticationActivity from opening.
                if (!LoginModel.getMainData().getIsRealPeople()) {
                    new PublicSureDialog(getActivity())
                            .setTitle("温馨提示")
                            .setMsg("真人认证后才能实名认证哦~")
                            .setSureButton("真人认证", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RealPersonActivity.openActivity(getActivity());
                                }
                            })
                            .setCancelButton("知道了", null)
                            .show();
                    return;
                }
                // The done view also lands here, so an already verified user can reopen the
                // real-name screen.
                AuthenticationActivity.openActivity(getActivity());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_auto;
    }
}
