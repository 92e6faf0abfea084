/*
 * Runs real-person face verification. A click on the done button asks the server for face-session
 * data, then hands that data, together with the logged-in user's id, to CloudFaceUtil's face
 * service. The outcome is reported back through contrastCallback with 1 for success or 0 for
 * failure. On success the server reply triggers a "RELOAD_MY_INFO" event, a toast and a delayed
 * reward popup. On failure a dialog offers to retry the same session or edit the profile. The
 * loading indicator shown at the start stays up until a server error, empty data or an SDK
 * callback hides it.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.FaceIdEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.utils.TaskWorkManager;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.webank.cloudface.CloudFaceUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 真人认证
 */
public class RealPersonActivity extends BaseAppCompatActivity {


    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, RealPersonActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true, R.color.transparent_base);
        setTitileText("真人认证");
        // This view is the only click target on the screen, and a click on it starts the whole
        // flow.
        findViewById(R.id.tvRealPersonDone).setOnClickListener(this);
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvRealPersonDone:
                toServiceGetLoadData();
                break;
        }
    }

    //进行人脸识别
    private void toServiceGetLoadData() {
        // The indicator stays visible across both the network request and the face SDK session.
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().getFaceIdToContrast(), new RetrofitFactory.Subscribea<FaceIdEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(FaceIdEntity t) {
                // With no data, the loading indicator is hidden and no face session is started.
                if (t.getData() == null) {
                    hideLoading();
                    return;
                }
                toCloudFace(t.getData());
            }

            @Override
            protected void onHandleError(String message) {
                super.onHandleError(message);
                hideLoading();
            }
        });
    }

    //刷脸认证
    private void toCloudFace(FaceIdEntity.DataBean t) {
        // Every session field comes straight from the server response; the only value supplied
        // locally is the user id from LoginModel.
        CloudFaceUtil.openRealPersonFaceService(getActivity(),
                t.getAppid(),
                t.getOrderNo(),
                t.getVersion(),
                t.getSign(),
                t.getNonce(),
                LoginModel.getMyAppuserId(),
                t.getFaceId(),
                t.getLicence(),
                new CloudFaceUtil.OnCallback() {
                    @Override
                    public void success() {
                        // The UI work is posted to the main thread. Unlike process and fails, the
                        // isFinishing check here runs inside the posted runnable.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                hideLoading();
                                // The result is reported before finish(). Its reward popup is
                                // later drawn on AppManager's current activity, because this
                                // screen is gone by then.
                                contrastCallback(1);
                                finish();
                            }
                        });

                    }

                    @Override
                    public void process(String processStatus) {
                        // process only clears the loading indicator; the status string itself is
                        // not used.
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void fails(String err) {
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                Global.showToast(err);
                                // A failure is reported to the server as 0, and errors from that
                                // report are never shown, because onHandleError skips the super
                                // call for 0.
                                contrastCallback(0);
                                new PublicSureDialog(getActivity())
                                        .setTitle("认证没成功")
                                        .setMsg("1.请保证头像图片露出正脸和上半身\n2.请保证头像与真人认证为同一人")
                                        .setSureButton("重新刷脸", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A retry reuses the same DataBean, so the same
                                                // faceId and orderNo are sent again without a new
                                                // server request.
                                                toCloudFace(t);
                                            }
                                        })
                                        .setCancelButton("上传本人头像", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Offers replacing the avatar instead, since the
                                                // dialog message says the avatar must match the face
                                                // scan.
                                                MyEditActivity.openActivity(getActivity());
                                            }
                                        })
                                        .show();
                            }
                        });
                    }
                });

    }

    /**
     * 检测结果回调
     *
     * @param isRealPerson
     */
    private void contrastCallback(final int isRealPerson) {
        // isRealPerson is 1 after SDK success and 0 after failure. Only the value 1 has visible
        // effects, in both the success and the error handler.
        RetrofitFactory.request(RetrofitFactory.getInstance().contrastCallback(isRealPerson), new RetrofitFactory.Subscribea<ResultEntity>(true) {
            @Override
            protected void onHandleSuccess(final ResultEntity result) {
                if (isRealPerson == 1) {
                    // The event is posted as a plain string for subscribers elsewhere, before the
                    // toast and the reward.
                    EventBus.getDefault().post("RELOAD_MY_INFO");
                    Global.showToast("认证成功");
                    //显示奖励
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                AppManager.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TaskWorkManager.showTaskReward(AppManager.getCurrentActivity(), result, "任务奖励", "完成真人认证获得");
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            }

            @Override
            protected void onHandleError(String message) {
                if (isRealPerson == 1) {
                    // The server message gets a suffix asking the user to verify again.
                    super.onHandleError(message + ",请重新认证！");
                }
            }
        });
    }

    /**
     * This screen reacts to no events.
     */
    @Override
    protected void onEventBus(String eventStr) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_person;
    }
}
