/*
 * Shows the user's invitation statistics and a ticker that rotates through withdrawal records.
 * initView wires two buttons and calls refreshData, which fetches the data through
 * RetrofitFactory. On success refreshView stores it, fills the text views and starts showNextText,
 * which reschedules itself every 10 seconds. noFastClick handles both buttons: one shares a link
 * made from the invitation URL plus the user id, the other opens PupilDetailsActivity.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.InvitationEntity;
import com.example.moliao.widget.AutoHTextView;
import com.example.moliao.widget.ShareDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class PupilActivity extends BaseAppCompatActivity {

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity,PupilActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_pupil;
    }

    @Override
    protected void onEventBus(String msg) {

    }

    private AutoHTextView tvAutoShow;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true,R.color.transparent_base);
        setTitileText("我的邀请");
        findViewById(R.id.tvToAcceptPupil).setOnClickListener(this);
        findViewById(R.id.tvToAcceptDetail).setOnClickListener(this);
        tvAutoShow = findViewById(R.id.tvAutoShow);
        refreshData();
    }

    private void refreshData() {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().getUserInvitation(),
                new RetrofitFactory.Subscribea<InvitationEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(InvitationEntity bean) {
                hideLoading();
                // With no data the views keep their layout defaults and the ticker never starts.
                if(bean.getData() == null) {
                    return;
                }
                refreshView(bean.getData());
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                hideLoading();
            }
        });
    }

    /**
     * Latest fetched data, read by the ticker and the share button; it stays null until the
     * request succeeds, so the share button shows a data-error toast until then.
     */
    private InvitationEntity.DataBean invitationBean;
    private void refreshView(InvitationEntity.DataBean bean) {
        invitationBean = bean;
        if(TextUtils.isEmpty(bean.getContent())) {
            ((TextView)findViewById(R.id.tvContent)).setText(invitationBean.getContent());
        }
        ((TextView)findViewById(R.id.tvContent)).setText(invitationBean.getContent());
        ((TextView)findViewById(R.id.tvAwardMoney)).setText(String.valueOf(invitationBean.getNewUser()));
        ((TextView)findViewById(R.id.tvAwardPercent)).setText(String.valueOf(invitationBean.getMasterCommission()));
        ((TextView)findViewById(R.id.tvMasterNum)).setText(String.valueOf(invitationBean.getApprenticeNum()));
        ((TextView)findViewById(R.id.tvShizuNum)).setText(String.valueOf(invitationBean.getGrandsonNum()));
        ((TextView)findViewById(R.id.tvAllNum)).setText(String.valueOf(invitationBean.getMasterIncome()));
        showNextText();
    }

    /**
     * Index of the record last shown; starting at -1 makes the first tick show element 0.
     */
    private int index = -1;
    /**
     * Delay before each tick, so the first record appears 10 seconds after refreshView.
     */
    private int time = 10000;
    // Rotates through the withdrawal records shown in the ticker
    private void showNextText() {
        tvAutoShow.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop ends for good when the screen is closing or there are no records.
                if(isFinishing() || invitationBean == null
                        || invitationBean.getExtract() == null || invitationBean.getExtract().isEmpty()) {
                    return;
                }
                // Wraps to the start: with 3 records index goes -1, 0, 1, 2, 0, and so on.
                if(index >= (invitationBean.getExtract().size()-1)) {
                    index = 0;
                } else {
                    index++;
                }
                String nickName = invitationBean.getExtract().get(index).getNickname();
                if(TextUtils.isEmpty(nickName)) {
                    // Fallback name for a record without a nickname.
                    nickName = "又有小伙伴";
                }
                float money = invitationBean.getExtract().get(index).getMoney();
                tvAutoShow.setText(getString(R.string.auto_money_text,nickName,String.valueOf(money)));
                // The list was checked non-empty above, so this reschedules on every tick while
                // the screen stays open.
                if(invitationBean.getExtract().size() >= 1) {
                    time = 10000;
                    showNextText();
                }
            }
        },time);
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.tvToAcceptPupil:
                if(invitationBean == null || TextUtils.isEmpty(invitationBean.getInvitationUrl())) {
                    Global.showToastDataError();
                    return;
                }
                // The user id is appended directly to the invitation URL with no separator added.
                String shareUrl = invitationBean.getInvitationUrl() + LoginModel.getMyAppuserId();
                // The dialog is built once with the first share URL and reused on later clicks;
                // the isShowing check keeps a second tap from showing it twice.
                if(shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity(),shareUrl,"高颜值的小伙伴，还能秀才艺得收益，和好朋友一起约玩不停", "小哥哥、小姐姐正等你加入一起约玩","http://img.share-host.example/H5/img/108.png");
                }
                if(!shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;
            case R.id.tvToAcceptDetail:
                PupilDetailsActivity.openActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Created lazily on the first share tap.
     */
    private ShareDialog shareDialog;
}
