/*
 * Runs the first-time profile form: it gathers an avatar, nickname, sex, birthday, up to three
 * heart types and an accept code, then sends them through LoginPresenter.firstUpdate. The avatar
 * path runs from imgPortrait to a reused PictureSelectDialog, whose two buttons call back into
 * this activity's onClick. From there a lazily built MediaManager crops or captures a photo and
 * returns it to submitInformation, which uploads it and swaps heardPhoto for the server URL. Heart
 * types load from the server into dataBeanList, and the adapter shares that list. Each entry's
 * isSelected flag is what tvDone later reads.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.adapter.HeartTypeAdapter;
import com.example.moliao.http.retrofitbase.DataEncryptInterceptor;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginCallBack;
import com.example.moliao.login.LoginPresenter;
import com.example.moliao.model.moliao.HeartTypeEntity;
import com.example.moliao.model.moliao.UpdataImgEntity;
import com.example.moliao.utils.DriverIDUtil;
import com.example.moliao.utils.MiitHelperUtil;
import com.example.moliao.widget.DataChooseDialog;
import com.example.moliao.widget.PictureSelectDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.mediaz.bean.MediaBean;
import com.vd.mediaz.util.MediaManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MySetInformationActivity extends BaseAppCompatActivity {
    private EditText etNickName;
    private EditText etAcceptCode;

    private TextView tvChooseWoMan;
    private TextView tvChooseMan;
    private TextView tvBirthDay;
    private ImageView imgPortrait;

    /**
     * Rebuilt on every tvDone press from the current selection. It is either empty or a bracketed,
     * comma-separated id list.
     */
    private String userHearTypes = "";
    private PictureSelectDialog pictureSelectDialog;
    private RecyclerView recyclerView;

    private HeartTypeAdapter adapter;
    /**
     * The adapter keeps this same list object, so getTypeToLogin clears and refills it in place
     * and never replaces it. Selection lives in each entry's isSelected flag.
     */
    private List<HeartTypeEntity.DataBean> dataBeanList = new ArrayList<>();
    private TextView tvType;
    /**
     * At most one of qqOpenId, wxOpenId and phone is filled from the intent. The others stay empty
     * strings, and all three go to firstUpdate.
     */
    private String qqOpenId = "";
    private String wxOpenId = "";
    private String phone = "";
    private TextView tvDone;
    /**
     * Null when the headUrl extra is absent. TextUtils.isEmpty treats null and "" alike, so both
     * count as no avatar.
     */
    private String heardPhoto;

    /**
     * Created on first pick or capture. onActivityResult forwards results only once it exists.
     */
    private MediaManager mediaManager;

    /**
     * key names the identity extra. initView only recognises "qqOpenId", "wxOpenId" and "phone",
     * so any other key leaves all three identities empty.
     */
    public static void openActivity(Activity activity, String key, String value, String headUrl) {
        Intent intent = new Intent();
        intent.setClass(activity, MySetInformationActivity.class);
        intent.putExtra(key, value);
        intent.putExtra("headUrl", headUrl);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_information;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The checks run in order and stop at the first extra present, so qqOpenId wins if several
        // are set.
        if (getIntent().hasExtra("qqOpenId")) {
            qqOpenId = getIntent().getStringExtra("qqOpenId");
        } else if (getIntent().hasExtra("wxOpenId")) {
            wxOpenId = getIntent().getStringExtra("wxOpenId");
        } else if (getIntent().hasExtra("phone")) {
            phone = getIntent().getStringExtra("phone");
        }
        heardPhoto = getIntent().getStringExtra("headUrl");

        recyclerView = findViewById(R.id.recyclerView);
        imgPortrait = findViewById(R.id.imgPortrait);
        etNickName = findViewById(R.id.etNickName);
        tvChooseWoMan = findViewById(R.id.tvChooseWoMan);
        tvChooseMan = findViewById(R.id.tvChooseMan);
        tvBirthDay = findViewById(R.id.tvBirthDay);
        tvType = findViewById(R.id.tvType);
        tvDone = findViewById(R.id.tvDone);
        etAcceptCode = findViewById(R.id.etAcceptCode);

        findViewById(R.id.tvChooseMan).setOnClickListener(this);
        findViewById(R.id.tvChooseWoMan).setOnClickListener(this);
        findViewById(R.id.tvDone).setOnClickListener(this);
        findViewById(R.id.imgPortrait).setOnClickListener(this);
        tvBirthDay.setOnClickListener(this);

        // A third-party portrait is shown at once and already counts as the avatar for tvDone.
        if (!TextUtils.isEmpty(heardPhoto)) {
            Global.setGlideCirImg(getActivity(), imgPortrait, heardPhoto);
        }

        // Starts loading the heart types early so the list is ready before the user reaches it.
        getTypeToLogin();

        //获取手机唯一id
        Permission_Z.getPermissionOne(getActivity(), "android.permission.READ_PHONE_STATE");
        // The OAID is requested only when Config has none cached. The callback stores whatever
        // value comes back.
        if (TextUtils.isEmpty(Config.getOaid()))
            new MiitHelperUtil().getOaId(getActivity(), new MiitHelperUtil.OnCallback() {
                @Override
                public void result(int code, String oaId) {
                    Config.setOaId(oaId);
                    Logutil.i("login.code:" + code, "login.oaId:" + oaId);
                }
            });

        // Device details are gathered and logged only when logging is enabled.
        if (Logutil.isLog()) {
            Logutil.i("login.user.msgs:",
                    "login.BRAND:" + Build.BRAND,
                    "login.MODEL:" + Build.MODEL,
                    "login.RELEASE:" + Build.VERSION.RELEASE,
                    "login.SDK_INT:" + Build.VERSION.SDK_INT,
                    "login.userAgent",DataEncryptInterceptor.userAgent,
                    "login.imei:",DriverIDUtil.getId(getActivity()),
                    "login.channel:",getString(R.string.moliao_channel));
        }
    }

    @Override
    protected void onEventBus(String event) {
    }

    @Override
    public void onClick(View v) {
        // tvSDCard and tvCamera belong to the picture dialog. They reach this handler because
        // showChooseDialog registers this activity as their listener.
        switch (v.getId()) {
            case R.id.imgPortrait:
                showChooseDialog();
                break;
            case R.id.tvSDCard:
                selCorpPhoto();
                break;
            case R.id.tvCamera:
                takePhoto();
                break;
            case R.id.tvChooseMan:
                // The two sex views act as a pair: selecting one clears the other. The tvType hint
                // text changes to match.
                findViewById(R.id.tvChooseMan).setSelected(true);
                findViewById(R.id.tvChooseWoMan).setSelected(false);
                tvType.setText("请选择我喜欢的类型");
                break;
            case R.id.tvChooseWoMan:
                findViewById(R.id.tvChooseMan).setSelected(false);
                findViewById(R.id.tvChooseWoMan).setSelected(true);
                tvType.setText("请选择您是哪种类型");
                break;
            case R.id.tvDone:
                // heardPhoto holds an avatar URL (the third-party portrait passed in, or the
                // server's after an upload), never the local file path.
                if (TextUtils.isEmpty(heardPhoto)) {
                    Global.showToast("请选择头像！");
                    return;
                }

                // replace removes inner spaces too, so "Tom Li" becomes "TomLi" (5 chars). length
                // counts UTF-16 chars against the 7 limit.
                String nickName = etNickName.getText().toString().trim().replace(" ", "");
                if (TextUtils.isEmpty(nickName)) {
                    Global.showToast("请输入你的昵称！");
                    return;
                } else if (nickName.length() > 7) {
                    Global.showToastLong("昵称最多7个字");
                    return;
                }

                if (!tvChooseWoMan.isSelected() && !tvChooseMan.isSelected()) {
                    Global.showToast("请选择性别！");
                    return;
                }
                // Only a selected man or woman reaches here, so sex is 1 for man and 2 for woman.
                int sex = tvChooseMan.isSelected() ? 1 : 2;
                String birthDay = tvBirthDay.getText().toString().trim();
                if (TextUtils.isEmpty(birthDay)) {
                    Global.showToast("请选择出生日期！");
                    return;
                } else {
                    long l = Global.dayToLong(birthDay, "yyyy-MM-dd");
                    // The cutoff is in epoch seconds: now minus 567,648,000 (18 × 365 × 86400).
                    // That fits in int and ignores leap days. A birthday parsed as later than the
                    // cutoff is rejected.
                    long l1 = (System.currentTimeMillis() / 1000) - 86400 * 365 * 18;
                    if (l > l1) {
                        Global.showToastLong("你还未满18岁呢，不能注册哦！");
                        return;
                    }
                }

                // Selected ids 3 and 5 give "3,5,". Dropping the last comma gives "[3,5]". If
                // nothing is selected now, userHearTypes is left empty.
                if (dataBeanList != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    userHearTypes = "";
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        if (dataBeanList.get(i).isSelected) {
                            stringBuilder.append(dataBeanList.get(i).getTypeId());
                            stringBuilder.append(",");
                        }
                    }
                    String typeId = stringBuilder.toString();
                    if (!TextUtils.isEmpty(typeId)) {
                        if (typeId.contains(",")) {
                            int index = typeId.lastIndexOf(",");
                            typeId = typeId.substring(0, index) + typeId.substring(index + 1);
                        }
                        userHearTypes = "[" + typeId + "]";
                    }
                }
                // An empty list means the type request failed or returned nothing. It is requested
                // again before the prompt, so the next attempt can succeed.
                if (TextUtils.isEmpty(userHearTypes)) {
                    if (dataBeanList.isEmpty()) {
                        getTypeToLogin();
                    }
                    Global.showToast("选择一下你的心动类型吧！");
                    return;
                }

                String acceptCode = etAcceptCode.getText().toString().trim();
                // The button stays disabled while the request runs, which blocks duplicate
                // submissions. Both success and fail enable it again.
                tvDone.setEnabled(false);
                LoginPresenter.build(getActivity(), new LoginCallBack() {
                    @Override
                    public void success() {
                        tvDone.setEnabled(true);
                        hideLoading();
                        LoginPresenter.toMain(getActivity());
                    }

                    @Override
                    public void process(String msg) {
                        showLoading(msg);
                    }

                    @Override
                    public void fail(String msg) {
                        tvDone.setEnabled(true);
                        hideLoading();
                        // The server message "firstLogin" becomes a local prompt, while any other
                        // message is shown as it comes.
                        if (msg.equals("firstLogin")) {
                            Global.showToast("请先完善资料！");
                        } else {
                            Global.showToast(msg);
                        }
                    }
                }).firstUpdate(heardPhoto, nickName, sex, birthDay, userHearTypes, "", qqOpenId, wxOpenId, phone, DriverIDUtil.getId(getActivity()), "1", 1, acceptCode);
                break;
            case R.id.tvBirthDay:
                // A new dialog opens on each tap. Its date string goes into tvBirthDay, and tvDone
                // parses that text as yyyy-MM-dd.
                new DataChooseDialog(getActivity())
                        .setSureButton(new DataChooseDialog.OnCallback() {
                            @Override
                            public void choose(String data) {
                                tvBirthDay.setText(data);
                            }
                        })
                        .show();
                break;

        }
    }

    /**
     * The dialog is built once and reused. Its listeners and showRealTipBack are applied only at
     * creation.
     */
    private void showChooseDialog() {
        if (pictureSelectDialog == null) {
            pictureSelectDialog = new PictureSelectDialog(getActivity());
            pictureSelectDialog.setSDCardButton(this);
            pictureSelectDialog.setCameraButton(this);
            pictureSelectDialog.showRealTipBack();
        }
        if (!pictureSelectDialog.isShowing())
            pictureSelectDialog.show();
    }

    /**
     * The callback looks only at the first item. It uploads the cover path only when that path is
     * non-empty and the file exists on disk.
     */
    private MediaManager getMediaManager() {
        if (mediaManager == null) {
            mediaManager = new MediaManager(getActivity(), new MediaManager.OnCallback() {
                @Override
                public void result(List<MediaBean> list) {
                    if (list != null && !list.isEmpty()) {
                        MediaBean bean = list.get(0);
                        // type 0 is a photo
                        if (bean.getType() == 0) {
                            if (!TextUtils.isEmpty(bean.getCover()) && new File(bean.getCover()).exists()) {
                                submitInformation(bean.getCover());
                            }
                        }
                    }
                }
            });
        }
        return mediaManager;
    }


    private void selCorpPhoto() {
        // Limits the selection to one photo and no videos before starting the crop flow.
        getMediaManager().getSelectSet().setMaxVideo(0).setMaxPhoto(1);
        getMediaManager().corpSelPhoto();
    }

    private void takePhoto() {
        getMediaManager().corpTakePhoto();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Permission_Z.checkPermissionResult(getActivity(), permissions, grantResults, false)) {
            switch (requestCode) {
                case 2: {
                    selCorpPhoto();
                    break;
                }
                case 3: {
                    takePhoto();
                    break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before any pick or capture mediaManager is still null, so results are not forwarded.
        if (mediaManager != null) {
            mediaManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    private void submitInformation(String corpPhotoPath) {
        File file = new File(corpPhotoPath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        String fileName = file.getName();
        // The part is named "headImgFile". The file name is URI-encoded, so "my photo.jpg" is sent
        // as "my%20photo.jpg".
        MultipartBody.Part body = MultipartBody.Part.createFormData("headImgFile", Uri.encode(fileName), requestFile);
        RetrofitFactory.request(RetrofitFactory.getInstance().uploadHead(body), new RetrofitFactory.Subscribea<UpdataImgEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(UpdataImgEntity entity) {
                if (entity.getData() != null) {
                    // heardPhoto is overwritten even when the returned URL is empty. In that case
                    // the earlier avatar is dropped and tvDone asks for one again.
                    heardPhoto = entity.getData().getAvatarUrl();
                    if (!TextUtils.isEmpty(heardPhoto)) {
                        Logutil.i("heardPhoto:", heardPhoto);
                        // The preview loads the local cropped file, while heardPhoto keeps the
                        // server URL for submission.
                        Global.setGlideCirImg(MySetInformationActivity.this.getActivity(), imgPortrait, corpPhotoPath);
                        return;
                    }
                }
                // Reached when data is null or the URL is empty.
                Global.showToast("上传失败，请重试！");
            }
        });
    }

    private void getTypeToLogin() {
        // Errors are shown as a toast. The type list then stays empty, and tvDone requests it
        // again while asking for a heart type.
        RetrofitFactory.request(RetrofitFactory.getInstance().getTypeToLogin(), new RetrofitFactory.Subscribea<HeartTypeEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(HeartTypeEntity entity) {
                if (entity.getData() != null) {
                    // Null data leaves the list as it was. The refresh below still runs and
                    // creates the adapter on the first call.
                    dataBeanList.clear();
                    dataBeanList.addAll(entity.getData());
                }
                refreshRecyclerView();
            }
        });
    }

    private void refreshRecyclerView() {
        // The first call builds the adapter and attaches it to recyclerView. Later calls only
        // notify it of changes.
        if (adapter == null) {
            adapter = new HeartTypeAdapter(getActivity(), R.layout.item_heart_type_list, dataBeanList);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // The cap of 3 applies only to selecting a new entry; deselecting always
                    // works. With 3 selected, tapping a fourth shows the toast, while tapping a
                    // selected one clears it.
                    if (!dataBeanList.get(position).isSelected) {
                        int iCount = 0;
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            if (dataBeanList.get(i).isSelected) {
                                iCount++;
                            }
                        }
                        if (iCount >= 3) {
                            Global.showToast("最多选择3个心动类型！");
                            return;
                        }
                    }

                    dataBeanList.get(position).isSelected = !dataBeanList.get(position).isSelected;
                    adapter.notifyDataSetChanged();
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
