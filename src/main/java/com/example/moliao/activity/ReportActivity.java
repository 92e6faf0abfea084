/*
 * Builds a screen for reporting another user, identified by a `userId` that `openActivity` passes
 * in the intent, with a reason, a typed description and up to 7 photos. A two-column grid holds
 * the fixed reasons and works as a single-choice list. A four-column grid shows the picked photos
 * plus a footer tile that opens a gallery or camera chooser. Picked media come back from
 * `MediaManager` through its callback into `imgList`. Submit checks the inputs and uploads
 * everything as one multipart request. If the blacklist box is checked, a second request then
 * blocks the user before the screen closes.
 */
package com.example.moliao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.ReasonBean;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.widget.PictureSelectDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.mediaz.activity.PublicPageImageActivity;
import com.vd.mediaz.bean.MediaBean;
import com.vd.mediaz.util.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReportActivity extends BaseAppCompatActivity {
    /**
     * Permission set that holds only storage read access.
     */
    public static final String[] ps = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Permission set for storage read, camera and audio recording.
     */
    public static final String[] ps1 = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    public static void openActivity(Activity activity, String userId) {
        Intent intent = new Intent();
        intent.setClass(activity, ReportActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    private MediaManager mediaManager;
    private PictureSelectDialog selectDialog;//选择拍照对话框
    private BaseRecyclerAdapter1<ReasonBean> adapterReason;
    private BaseRecyclerAdapter1<String> adapterImg;
    private List<ReasonBean> reasonBeanList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();
    private EditText etReason;
    private CheckBox cbBlack;
    private RecyclerView recyclerview, recyclerview1;
    private String userId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.item_report;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitileText("举报");
        setTopBarColor(true, R.color.transparent_base);
        // The report cannot be sent without a target, so an empty or missing extra closes the
        // screen before any views are bound.
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            Global.showToastDataError();
            finish();
            return;
        }
        etReason = findViewById(R.id.etReason);
        cbBlack = findViewById(R.id.cbBlack);
        recyclerview = findViewById(R.id.recyclerView);
        recyclerview1 = findViewById(R.id.recyclerview1);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        refreshData();
    }

    @Override
    protected void onEventBus(String key) {

    }

    /**
     * 刷新列表
     */
    private void refreshData() {
        ReasonBean reasonBean0 = new ReasonBean("头像/资料作假");
        // Preselecting the first reason means the submit check normally finds a reason even if the
        // user never taps one.
        reasonBean0.setSeclect(true);
        reasonBeanList.add(reasonBean0);
        reasonBeanList.add(new ReasonBean("骚扰/人身攻击"));
        reasonBeanList.add(new ReasonBean("涉及政治言论"));
        reasonBeanList.add(new ReasonBean("低俗色情内容"));
        reasonBeanList.add(new ReasonBean("其他原因"));
        refreshReason();
        refreshPictrues();
    }

    private void refreshReason() {
        adapterReason = new BaseRecyclerAdapter1<ReasonBean>(getActivity(), R.layout.item_report_reason1_list, reasonBeanList) {
            @Override
            protected void setView(View v, final ReasonBean data) {
                TextView tvValue = v.findViewById(R.id.tvValue);
                tvValue.setSelected(data.isSeclect());
                tvValue.setText(data.getValue());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing every flag before setting the tapped one keeps exactly one
                        // reason selected, which is what submit relies on when it takes the first
                        // selected entry.
                        for (int i = 0; i < reasonBeanList.size(); i++) {
                            reasonBeanList.get(i).setSeclect(false);
                        }
                        data.setSeclect(true);
                        adapterReason.notifyDataSetChanged();
                    }
                });
            }
        };
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(mGridLayoutManager);
        recyclerview.setAdapter(adapterReason);
    }

    private void refreshPictrues() {
        (adapterImg = new BaseRecyclerAdapter1<String>(getActivity(), R.layout.item_pictures_report, imgList) {
            @Override
            protected void setView(View v, final String data) {
                final ImageView imgPortrait = v.findViewById(R.id.imgPortrait);
                Global.setGlideImg(getActivity(), imgPortrait, data);
                ImageView imgDelete = v.findViewById(R.id.imgDelete);
                imgDelete.setVisibility(View.VISIBLE);
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // `List.remove(Object)` drops the first equal path, so if the same path
                        // was added twice only one copy goes per tap.
                        imgList.remove(data);
                        adapterImg.notifyDataSetChanged();
                    }
                });
                imgPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores rapid repeat taps so the shared-element transition into the
                        // full-screen viewer is not started twice.
                        if (MyUtils.isFastClick()) return;
                        Pair[] pair = new Pair[]{
                                new Pair<>(imgPortrait, "imgPortrait0")
                        };
                        Bundle option = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pair).toBundle();
                        PublicPageImageActivity.openActivity(getActivity(), data, option);
                    }
                });
            }
        }).addFoot(R.layout.item_pictures_report, new BaseRecyclerAdapter1.OnSetFootView() {
            @Override
            public void setView(View v, int position) {
                ImageView imgPortrait = v.findViewById(R.id.imgPortrait);
                ImageView imgDelete = v.findViewById(R.id.imgDelete);
                imgDelete.setVisibility(View.GONE);
                Global.setGlideImg(getActivity(), imgPortrait, R.mipmap.icon_take_video);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 7 is the photo cap, also used in `selPhoto` and the media callback; at 7
                        // or more the chooser is not shown.
                        if (imgList.size() >= 7) {
                            Global.showToast("最多只能传7张图片！");
                        } else {
                            // The chooser dialog is created once and reused, so its two buttons
                            // are wired only on first use.
                            if (selectDialog == null) {//弹出框
                                selectDialog = new PictureSelectDialog(getActivity());
                                selectDialog.setSDCardButton(new View.OnClickListener() {// 相册选择
                                    @Override
                                    public void onClick(View v) {
                                        selPhoto();
                                    }
                                });
                                selectDialog.setCameraButton(new View.OnClickListener() {// 拍照
                                    @Override
                                    public void onClick(View v) {
                                        takePhoto();
                                    }
                                });
                            }
                            selectDialog.show();
                        }
                    }
                });
            }
        });
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerview1.setLayoutManager(mGridLayoutManager);
        recyclerview1.setAdapter(adapterImg);
    }

    /**
     * Limits the gallery to the remaining room and to photos only; for example, with 3 photos
     * already picked, max is 7 - 3 = 4.
     */
    private void selPhoto() {
        int max = 7 - imgList.size();
        getMediaManager().getSelectSet()
                .setMaxPhoto(max)
                .setMaxVideo(0);
        getMediaManager().select();
    }

    private void takePhoto() {
        getMediaManager().takePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 2 retries gallery selection and 3 retries the camera once the result check
        // passes; any other code is ignored.
        if (Permission_Z.checkPermissionResult(getActivity(), permissions, grantResults, false)) {
            if (requestCode == 2) {
                selPhoto();
            } else if (requestCode == 3) {
                takePhoto();
            }
        }
    }

    /**
     * Creates the `MediaManager` lazily on first use, and results from both the gallery and the
     * camera come back through this one callback.
     */
    private MediaManager getMediaManager() {
        if (mediaManager == null) {
            mediaManager = new MediaManager(getActivity(), new MediaManager.OnCallback() {
                @Override
                public void result(List<MediaBean> lists) {
                    if (lists == null || lists.isEmpty()) return;
                    for (int i = 0; i < lists.size(); i++) {
                        // 0 = photo
                        if (lists.get(i).getType() == 0) {
                            if (imgList.size() >= 7) {
                                Global.showToast("最多只能选择7张照片！");
                                break;
                            }
                            imgList.add(lists.get(i).getCover());
                        }
                    }
                    // Refreshes the grid even if no entry was added.
                    adapterImg.notifyDataSetChanged();
                }
            });
        }
        return mediaManager;
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        // Handles the submit tap that `initView` registered. Submit needs the selected reason and
        // a description that is not blank after trimming.
        if (v.getId() == R.id.tvSubmit) {
            String reason = "";
            for (int i = 0; i < reasonBeanList.size(); i++) {
                if (reasonBeanList.get(i).isSeclect()) {
                    reason = reasonBeanList.get(i).getValue();
                    break;
                }
            }
            if (TextUtils.isEmpty(reason)) {
                Global.showToast("请选择举报原因！");
                return;
            }
            String reasonDetail = etReason.getText().toString().trim();
            if (TextUtils.isEmpty(reasonDetail)) {
                Global.showToast("请输入举报原因描述！");
                return;
            }
            submitInformation(userId, reason, reasonDetail);
        }
    }

    /**
     * 提交资料
     */
    private void submitInformation(String userId, String reason, String reasonDetail) {
        //这里期望传入服务器的是多张图片形成的集合
        List<MultipartBody.Part> partList = new ArrayList<>();
        // Each photo path becomes its own part under the same field name `mediaFile`, with the
        // file name percent-encoded by `Uri.encode`; with no photos the list is empty and only the
        // text fields are sent.
        for (int i = 0; i < imgList.size(); i++) {
            File file = new File(imgList.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            partList.add(MultipartBody.Part.createFormData("mediaFile", Uri.encode(file.getName()), requestBody));
        }
        Map<String, RequestBody> requestDataMap = new HashMap<>();
        requestDataMap.put("reason", RequestBody.create(MediaType.parse("text/plain"), reason));
        requestDataMap.put("reasonDetail", RequestBody.create(MediaType.parse("text/plain"), reasonDetail));
        Map<String, Object> paramentMap = new HashMap<>();
        // `Integer.parseInt` expects `userId` to be a decimal integer string.
        paramentMap.put("reportUserId", Integer.parseInt(userId));

        // The loading indicator stays up until the final outcome. If the blacklist box is checked,
        // `black()` hides it after the second request, otherwise this success handler hides it;
        // the error handlers hide it too.
        showLoading("图片上传中...");
        // The current time in milliseconds is sent as a string alongside the session id.
        RetrofitFactory.request(RetrofitFactory.getInstanceLoad().reportSaven(LoginModel.getSessionId(), System.currentTimeMillis() + "", requestDataMap, paramentMap, partList), new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(ResultEntity t) {
                if (cbBlack.isChecked()) {
                    black();
                } else {
                    Global.showToast("举报成功");
                    hideLoading();
                    finish();
                }
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                hideLoading();
            }
        });
    }

    private void black() {
        // Runs only after a successful report, so a failure here leaves the report already saved
        // but the user not blocked.
        RetrofitFactory.request(RetrofitFactory.getInstance().blackSave(userId), new RetrofitFactory.Subscribea<ResultEntity>(true) {
            @Override
            protected void onHandleSuccess(ResultEntity t) {
                hideLoading();
                Global.showToast("举报成功,拉黑成功！");
                finish();
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only if a `MediaManager` already exists, which is the case after
        // the gallery or camera was opened from this screen.
        if (mediaManager != null) {
            mediaManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }
}
