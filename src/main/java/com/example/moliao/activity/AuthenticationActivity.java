/*
 * Runs real-name verification in two server steps around a face-recognition SDK session. The user
 * types a name and ID number, and getFaceId validates them and requests signed session parameters
 * from the server. toCloudFace hands those parameters, plus the logged-in user id, to
 * CloudFaceUtil. When the SDK reports success, auth asks the server for the final verdict; on a
 * verdict with data it opens AuthOkActivity. The name and id fields carry the submitted values
 * from getFaceId across the asynchronous SDK run to auth.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.AuthEntity;
import com.example.moliao.model.moliao.FaceIdEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.webank.cloudface.CloudFaceUtil;

import org.greenrobot.eventbus.EventBus;

public class AuthenticationActivity extends BaseAppCompatActivity {

    private TextView etName, etNumber, tvNext;
    /**
     * Captured once in getFaceId and read again by auth after the SDK returns, so edits made to
     * the inputs in between do not change what is submitted.
     */
    private String name, id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, AuthenticationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without main data the verification status is unknown, so the screen closes; the return
        // stops the remaining setup from running on a finishing activity.
        if (LoginModel.getMainData() == null) {
            Global.showToastDataError();
            finish();
            return;
        }
        // Users who are already verified never see the form; they are sent straight to the result
        // screen with the stored name and ID number.
        if (LoginModel.getMainData().getRealnameAuth()) {
            Global.showToast("已认证");
            AuthOkActivity.openActivity(getActivity(), LoginModel.getMainData().getRealname(), LoginModel.getMainData().getIdNo());
            finish();
            return;
        }
        setLeftTitileText("身份认证");
        setTopBarColor(true, R.color.transparent_base);

        etName = findViewById(R.id.etName);
        etNumber = findViewById(R.id.etNumber);
        tvNext = findViewById(R.id.tvNext);
        // The activity itself is registered as the listener; the tvNext id is matched in
        // noFastClick below.
        tvNext.setOnClickListener(this);

        // Both watchers re-run checkInput after every edit, so the button state always reflects
        // the current contents of both fields.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
    }

    /**
     * Marks tvNext selected only when the trimmed name is non-empty and the trimmed number has at
     * least 15 characters: 14 characters gives false and 15 gives true. The selected state is only
     * visual and does not block clicks, so getFaceId validates again.
     */
    private void checkInput() {
        String number = etNumber.getText().toString().trim();
        if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(number) || number.length() < 15) {
            tvNext.setSelected(false);
        } else {
            tvNext.setSelected(true);
        }
    }

    @Override
    protected void noFastClick(View view) {
        super.noFastClick(view);
        if (view.getId() == R.id.tvNext) {
            getFaceId();
        }
    }

    private void getFaceId() {
        name = etName.getText().toString().trim();
        id = etNumber.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Global.showToast("请输入真实姓名！");
            return;
        }

        // Accepts exactly 15 characters or 18 or more, with no upper bound. For example, 16 or 17
        // is rejected (below 18 and not 15), while 15, 18 and 20 all pass.
        if (TextUtils.isEmpty(id) || (id.length() < 18 && id.length() != 15)) {
            Global.showToast("请输入真实身份证号！");
            return;
        }

        // This loading indicator stays up through the SDK session. It is hidden on null data, on a
        // request error and in the SDK fails and process callbacks; on SDK success, auth shows its
        // own loading and hides it when the request ends.
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().getFaceId(name, id), new RetrofitFactory.Subscribea<FaceIdEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(FaceIdEntity entity) {
                FaceIdEntity.DataBean data = entity.getData();
                // A response without data ends the flow silently, after clearing the loading
                // indicator.
                if (data == null) {
                    hideLoading();
                    return;
                }
                toCloudFace(data);
            }

            @Override
            protected void onHandleError(String err) {
                super.onHandleError(err);
                hideLoading();
            }
        });
    }

    /**
     * Re-checks the stored name and id with the same rules as getFaceId before asking the server
     * for the verdict.
     */
    private void auth() {
        if (TextUtils.isEmpty(name)) {
            Global.showToast("请输入真实姓名！");
            return;
        }

        if (TextUtils.isEmpty(id) || (id.length() < 18 && id.length() != 15)) {
            Global.showToast("请输入真实身份证号！");
            return;
        }


        showLoading("认证中...");

        RetrofitFactory.request(RetrofitFactory.getInstance().authentication(name, id), new RetrofitFactory.Subscribea<AuthEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(AuthEntity entity) {
                hideLoading();
                // Posted before the data check, so other screens reload the user info even when
                // the response carries no data.
                EventBus.getDefault().post("RELOAD_MY_INFO");
                if (entity.getData() == null) {
                    return;
                }

                Global.showToast("认证成功");
                // finish() does not destroy the activity at once, so getActivity() can still start
                // AuthOkActivity on the next line.
                finish();

                AuthOkActivity.openActivity(getActivity(), entity.getData().getRealname(), entity.getData().getIdNo());
            }

            @Override
            protected void onHandleError(String err) {
                super.onHandleError(err);
                hideLoading();
            }
        });
    }

    private void toCloudFace(FaceIdEntity.DataBean bean) {
        // Session parameters come from the getFaceId response; the user id comes from the
        // logged-in session.
        CloudFaceUtil.openCloudFaceService(getActivity(),
                bean.getAppid(),
                bean.getOrderNo(),
                bean.getVersion(),
                bean.getSign(),
                bean.getNonce(),
                LoginModel.getMyAppuserId(),
                bean.getFaceId(),
                bean.getLicence(),
                new CloudFaceUtil.OnCallback() {

                    @Override
                    public void success() {
                        //人脸识别环节成功，不代表核身成功
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                auth();   //去业务服务器查询是否核身成功
                            }
                        });

                    }

                    @Override
                    public void fails(final String err) {
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                Global.showToast(err);
                            }
                        });
                    }

                    @Override
                    public void process(String error) {
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 用户未完成识别主动退出或识别超时
                                hideLoading();
                            }
                        });
                    }
                });
    }


    /**
     * This screen reacts to no bus events.
     */
    @Override
    protected void onEventBus(String event) {

    }
}
