/*
 * Runs the video quick-match screen as a small state machine held in matchIndex. Starting moves
 * NONE to REQUEST, a successful request moves to ING and starts a 30-second timeout, and any close
 * moves to ENDING, resets the UI and sends videoMatchClose, returning to NONE once that call
 * succeeds. The back arrow, the hardware back key, the timeout, two bus messages and onDestroy all
 * end in closeVideoMatch, which acts only in REQUEST or ING. A one-time privacy dialog, whose
 * confirmation is saved in SystemParams, stands in front of starting.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.rongyun.RongyunManager;
import com.example.moliao.utils.TaskWorkManager;
import com.example.moliao.widget.PrivacyVideoMatchDialog;
import com.example.moliao.widget.PublicHelpDialog;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.fileutil.SystemParams;

public class VideoMatchActivity extends BaseAppCompatActivity {

    public static final int TYPE_MATCH_NONE = 0, TYPE_MATCH_REQUEST = 1, TYPE_MATCH_ING = 2, TYPE_MATCH_ENDING = 3;//视频速配状态，TYPE_MATCH_NONE未开始匹配，TYPE_MATCH_REQUEST 请求视频速配中
    /**
     * Static, so the state is shared by all instances and outlives this screen; onDestroy closes
     * a running match, so a new screen does not start in the middle of one.
     */
    private static int matchIndex;//速配状态
    private ImageView imgHelp, gifImageView1, gifUFO, imgMan, imgMan1, imgReturn;
    private TextView tvStartMatch;
    private View layoutMatching;
    /**
     * True only between startT and cancelT, so cancelT cancels the timer at most once per run.
     */
    private boolean timerOn = false;
    /**
     * Created once by startTime and reused by later matches.
     */
    private CountDownTimer timer;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VideoMatchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_match;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBackColor(R.color.transparent_base);
        setTitileText("视频速配");
        setTopBarColor(false, R.color.base_violet);
        // Without main data the screen closes at once; startMatch and its error path read the
        // avatar, gender and real-person flag from it.
        if (LoginModel.getMainData() == null) {
            Global.showToastDataError();
            finish();
            return;
        }
        imgHelp = findViewById(R.id.imgHelp);
        tvStartMatch = findViewById(R.id.tvStartMatch);
        layoutMatching = findViewById(R.id.layoutMatching);
        imgReturn = findViewById(R.id.imgReturn);
        imgMan = findViewById(R.id.imgMan);//左边动态
        imgMan1 = findViewById(R.id.imgMan1);//左边静态
        gifUFO = findViewById(R.id.gifUFO);//UFO动态
        gifImageView1 = findViewById(R.id.gifImageView1);
        imgReturn.setOnClickListener(this);
        imgHelp.setOnClickListener(this);
        tvStartMatch.setOnClickListener(this);
        Global.setGlideGif(getActivity(), gifImageView1, R.drawable.gif_video_match_back);
        Global.setGlideGif(getActivity(), gifUFO, R.drawable.gif_video_match_ufo);
    }

    @Override
    protected void onEventBus(String msg) {
        // Either message ends a running match the same way; in NONE or ENDING it changes nothing.
        if (msg.equals("GET_VIDEO_MATCH") || msg.equals("GET_VIDEO_MATCH_FAIL")) {
            closeVideoMatch();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.imgReturn:
                goBACK();
                break;
            case R.id.imgHelp:
                new PublicHelpDialog(getActivity(), R.layout.layout_video_match_help_dialog).show();
                break;
            case R.id.tvStartMatch:
                // On the first start the privacy dialog appears; its confirm button stores the
                // flag and clicks the start button again, and that click skips the dialog and
                // reaches startMatch.
                if (!SystemParams.getInstance().getBoolean("SAVE_VIDEO_PRIVACY")) {
                    new PrivacyVideoMatchDialog(getActivity()).setSureButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SystemParams.getInstance().setboolean("SAVE_VIDEO_PRIVACY", true);
                            findViewById(R.id.tvStartMatch).performClick();
                        }
                    }).setCancelButton(null).show();
                    return;
                }
                startMatch();
                break;
        }
    }

    private void startTime() {
        // The timer is built once, and later calls restart the same 30000 ms timer, which acts
        // only in onFinish.
        if (timer == null)
            timer = new CountDownTimer(30000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {//超时关闭速配
                    // When a match is open, closeVideoMatch already runs cancelT through
                    // closeMatch1, so this call sees timerOn false and does nothing.
                    closeVideoMatch();
                    cancelT();
                }
            };
        startT();
    }

    private void startT() {
        if (timer != null) {
            timerOn = true;
            timer.start();
        }
    }

    private void cancelT() {
        if (timer != null && timerOn) {
            timerOn = false;
            timer.cancel();
        }
    }

    /**
     * 开始匹配
     */
    private void startMatch() {
        // Set before the request so a close during the wait is possible and the reply can tell
        // that it was cancelled.
        matchIndex = TYPE_MATCH_REQUEST;//匹配中
        imgReturn.setImageResource(R.mipmap.icon_close_x1);//关闭叉叉
        tvStartMatch.setVisibility(View.GONE);//隐藏匹配按钮
        layoutMatching.setVisibility(View.VISIBLE);
        imgMan1.setVisibility(View.GONE);
        gifUFO.setVisibility(View.VISIBLE);
        if (LoginModel.getMainData() != null)
            Global.setGlideCirImg(getActivity(), imgMan, LoginModel.getMainData().getAvatarUrl());//头像
        RetrofitFactory.request(RetrofitFactory.getInstance().videoMatch(), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(ResultEntity entity) {
                // If the user closed the match before this reply, matchIndex is no longer REQUEST
                // and the timer does not start.
                if (matchIndex != TYPE_MATCH_REQUEST)
                    return;
                matchIndex = TYPE_MATCH_ING;//在匹配中
                startTime();//倒计时
            }

            @Override
            protected void onHandleError(int errorCode, String errorMsg) {
                super.onHandleError(errorMsg);
                // The UI is reset first; code 506 leads to TaskWorkManager.showNoMoney, otherwise
                // a user with gender 2 (female, per the comment) and no real-person flag gets the
                // verification prompt.
                closeVideoMatch();
                if (errorCode == 506) {
                    TaskWorkManager.showNoMoney(AppManager.getCurrentActivity());
                } else if (LoginModel.getMainData().getGender() == 2 && !LoginModel.getMainData().getIsRealPeople()) {//女并且没有认证
                    showAuth();//显示认证弹框
                }
            }
        });
    }

    /**
     * 提示认证
     */
    private void showAuth() {
        // Shown on whatever activity is current, and its confirm button opens RealAuthActivity
        // from that activity too.
        new PublicHelpDialog(AppManager.getCurrentActivity(), R.layout.layout_smrz_tip_dialog)
                .setSureButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RealAuthActivity.openActivity(AppManager.getCurrentActivity());
                    }
                }).show();
    }

    private void goBACK() {
        // In NONE or ENDING there is no match to stop, so back leaves the screen; otherwise the
        // first press only closes the match and a second press is needed to leave.
        if (matchIndex == TYPE_MATCH_NONE || matchIndex == TYPE_MATCH_ENDING) {
            if (!isFinishing())
                finish();
        } else {
            closeVideoMatch();
        }
    }

    /**
     * 关闭视频速配
     */
    private void closeVideoMatch() {
        if (matchIndex == TYPE_MATCH_REQUEST || matchIndex == TYPE_MATCH_ING) {//匹配中或者匹配成功中才会调用
            closeMatch1();
        }
    }

    private void closeMatch1() {
        // ENDING is set before the request, so a second close is ignored; the state returns to
        // NONE only when videoMatchClose succeeds, and on error it stays ENDING, where back still
        // leaves and start still works.
        matchIndex = TYPE_MATCH_ENDING;
        imgReturn.setImageResource(R.mipmap.icon_left_arrow);//左边箭头
        tvStartMatch.setVisibility(View.VISIBLE);//显示匹配按钮
        imgMan1.setVisibility(View.VISIBLE);
        layoutMatching.setVisibility(View.GONE);
        gifUFO.setVisibility(View.GONE);
        // Resource 0 clears the avatar that startMatch loaded.
        imgMan.setImageResource(0);
        RetrofitFactory.request(RetrofitFactory.getInstance().videoMatchClose(), new RetrofitFactory.Subscribea<ResultEntity>(true) {
            @Override
            protected void onHandleSuccess(ResultEntity entity) {
                matchIndex = TYPE_MATCH_NONE;//未开始
            }

            @Override
            protected void onHandleError(String errorMsg) {
                super.onHandleError(errorMsg);
            }
        });
        cancelT();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the key, so the back key can only leave the screen through
            // goBACK.
            case KeyEvent.KEYCODE_BACK://拦截返回键
                goBACK();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, while the views still exist, because closeMatch1 updates
        // them.
        closeVideoMatch();
        cancelT();
        super.onDestroy();
        RongyunManager.clearMsg("4");
    }

}
