/*
 * Composes a post made of text plus either up to nine pictures or one video, with an optional
 * location, and uploads it as a multipart request. The draft lives in static fields (word,
 * pictureList, flag, addressBean), so it outlives the activity. Leaving with "keep" just finishes,
 * while discarding or a successful upload clears those fields, and share reopens an existing draft
 * instead of offering a new media choice. Media arrive through MediaManager, whose callback
 * appends to pictureList and sets flag from the first item's type before the grid is rebuilt. The
 * location comes back from MyAddressActivity through onActivityResult with request and result code
 * 5.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.AddressBean;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.widget.CommunityShareDialog;
import com.example.moliao.widget.PublicSelectDialog;
import com.example.moliao.widget.PublicSureDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.mediaz.activity.PublicPageImageActivity;
import com.vd.mediaz.activity.PublicVideoActivity;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 发布动态
 */
public class ReleaseNewsActivity extends BaseAppCompatActivity {

    /**
     * Values for flag. The number is also sent as the "type" field of the upload, and TYPE_WORD is
     * the value flag falls back to when the last attachment is deleted.
     */
    public static final int TYPE_WORD     = 0;
    public static final int TYPE_PICTURE  = 1;
    public static final int TYPE_VIDEO    = 2;
    private             EditText              etWord;
    private             TextView              tvCount;
    private             RecyclerView          recyclerView;
    /**
     * Draft text, trimmed on every edit and static so it survives finishing the activity. It is
     * set to null when a draft is discarded or sent, and TextUtils.isEmpty treats null as empty.
     */
    public static       String                word         = "";
    /**
     * Current media kind, one of the TYPE_ constants. It is read from the intent extra "flag" in
     * initView (default 0, TYPE_WORD) and later overwritten by media selection and deletion.
     */
    public static       int                   flag;//当前显示的是什么
    private             MediaManager          mediaManager;
    /**
     * The adapter is built on this same list instance, so it is only changed in place (add,
     * remove, clear) and never reassigned; otherwise the grid would stop showing it.
     */
    public static       List<MediaBean>       pictureList  =new ArrayList<>();
    private             BaseRecyclerAdapter1<MediaBean>  adapter1;
    private             View                  imgCloseLocation;
    private             TextView              tvLocation;
    /**
     * Location chosen for the draft. Null means none, and then no coordinates are sent.
     */
    private static      AddressBean           addressBean;
    private             TextView              tvRelease;

    /**
     * True when a draft exists, meaning non-empty text or at least one attachment. share uses this
     * to decide whether to reopen the draft.
     */
    public static  boolean isHaveSave(){
        return !TextUtils.isEmpty(word)||!pictureList.isEmpty();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The intent value replaces the static flag. When share reopens a draft it passes the
        // current static flag, so the draft keeps its kind.
        flag=getIntent().getIntExtra("flag",0);
        setTitileText("发布动态");
        setTopBarColor(true, R.color.transparent_base);
        recyclerView =findViewById(R.id.recyclerView);
        imgCloseLocation =findViewById(R.id.imgCloseLocation);
        tvLocation=findViewById(R.id.tvLocation);
        tvCount=findViewById(R.id.tvCount);
        etWord=findViewById(R.id.etWord);
        tvRelease=findViewById(R.id.tvRelease);
        findViewById(R.id.tvRelease).setOnClickListener(this);
        findViewById(R.id.tvLocation).setOnClickListener(this);
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        imgCloseLocation.setOnClickListener(this);
        // Only afterTextChanged does work: it copies the trimmed field into word and shows that
        // length against 200. For example, "  hi " shows 2/200.
        etWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                word =etWord.getText().toString().trim();
                tvCount.setText(word.length()+"/200");
            }
        });
        // The watcher is installed before etWord.setText(word), so restoring a saved draft also
        // runs afterTextChanged and brings the counter up to date.
        showLocation();
        refreshRecyclerView();
        etWord.setText(word);
        // The extra is present only when the three-argument openActivity was used. true opens the
        // gallery picker and false opens the camera. It is removed afterwards so later reads of
        // this intent do not act on it again.
        if (getIntent().hasExtra("isSelect")){
            toChooseMedia(getIntent().getBooleanExtra("isSelect",true));
            getIntent().removeExtra("isSelect");
        }
    }

    /**
     * Opens the composer without starting media selection.
     */
    public static void openActivity(Activity activity, int flag) {
        Intent intent=new Intent();
        intent.setClass(activity,ReleaseNewsActivity.class);
        intent.putExtra("flag",flag);
        activity.startActivity(intent);
    }
    /**
     * Sets both extras, so initView immediately opens the gallery (isSelect true) or the camera
     * (false) for the given kind: 1 for pictures, 2 for video.
     */
    public static void openActivity(Activity activity, int flag, boolean isSelect) {
        Intent intent=new Intent();
        intent.setClass(activity,ReleaseNewsActivity.class);
        intent.putExtra("flag",flag);
        intent.putExtra("isSelect",isSelect);
        activity.startActivity(intent);
    }

    /**
     * If a draft exists it is reopened with its stored flag. Otherwise a dialog offers four
     * starts: gallery pictures (1, true), gallery video (2, true), take photo (1, false) and
     * record video (2, false).
     */
    public static void share(final Activity activity) {
        if (isHaveSave()){//有草稿未保存
            openActivity(activity,flag);
        }else{
            new CommunityShareDialog(activity)
                    //选择照片
                    .setSDPictureButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(activity,1,true);
                        }
                    })
                    //选择视频
                    .setSDVideoButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(activity,2,true);
                        }
                    })
                    //拍照
                    .setCameraButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(activity,1,false);
                        }
                    })
                    //视频
                    .setVideoButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openActivity(activity,2,false);
                        }
                    })
                    .show();
        }
    }


    /**
     * The back key is consumed and sent to the same keep-or-discard prompt as the top-bar back
     * button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty draft finishes at once. Otherwise, "keep" finishes with the static fields intact so
     * share can reopen them, and "discard" clears text, location and media before finishing.
     */
    private void showBackTip() {
        if (TextUtils.isEmpty(word)&&pictureList.isEmpty()){
            finish();
        }else {
            new PublicSureDialog(getActivity())
                    .setTitle("提示")
                    .setMsg("是否保留当前编辑？")
                    .setSureButton("保留", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setCancelButton("放弃", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            word=null;
                            addressBean=null;
                            pictureList.clear();
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after each destruction. Cached media are removed only when no attachments remain,
        // so a kept draft still has its files.
        clearCache();
    }

    /**
     * Deletes MediaManager's cache on a new background thread, but only when pictureList is empty,
     * for example after a discard or a successful upload.
     */
    public static void clearCache(){
        if (pictureList ==null||pictureList.isEmpty()){//草稿【放弃】,清除存在的本地文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaManager.clearCache();
                    Logutil.i("清除成功！");
                }
            }).start();
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        // Handles clicks for the four views registered in initView.
        switch (v.getId()){
            case R.id.nav_left_region:
                showBackTip();
                break;
            case R.id.tvRelease://发布
                // Text is checked first. An empty or null word stops here before any attachment
                // check.
                if (TextUtils.isEmpty(word)){
                    Global.showToast("先写点什么吧！");
                    return;
                }
                // Text-only posts are refused: a post needs text and at least one attachment.
                if (flag==TYPE_WORD||pictureList.isEmpty()){
                    Global.showToast("暂不支持发布纯文字！");
                    return;
                }
                if (flag==TYPE_PICTURE&&pictureList.isEmpty()){
                    Global.showToast("不先添加张图片么？");
                    return;
                }
                if (flag==TYPE_VIDEO&&pictureList.isEmpty()){
                    Global.showToast("你的视频还没添加哦！");
                    return;
                }
                submitInformation();
                break;
            case R.id.tvLocation:
                // Starts the location picker with request code 5; onActivityResult reads the
                // answer when the result code is also 5.
                MyAddressActivity.openActivity(getActivity(),5);
                break;
            case R.id.imgCloseLocation:
                // Removing the location only clears the static field and resets the label, so no
                // coordinates are sent.
                addressBean=null;
                showLocation();
                break;
        }
    }
    //发布
    private void submitInformation() {
        // Builds three parts of the request. contentParams holds the text as text/plain,
        // infoParams holds type plus optional lon and lat, and part holds the files.
        HashMap<String, RequestBody> contentParams=new HashMap<>();
        HashMap<String, Object> infoParams=new HashMap<>();
        List<MultipartBody.Part> part=new ArrayList<>();
        File file;
        RequestBody fileBody;
        try {
            String fileUri;
            // Each picture adds one mediaFile part from its cover path. The video adds a coverFile
            // part from its cover and a videoFile part from its video path. For example, two
            // pictures give two mediaFile parts, and one video gives a coverFile part and a
            // videoFile part.
            for (int i = 0; i <pictureList.size() ; i++) {
                if (flag== TYPE_PICTURE){//图片
                    file=new File(pictureList.get(i).getCover());
                    fileBody = RequestBody.create(MediaType.parse("image/*"),file);
                    // File names are URI-encoded before being used as the multipart filename, so
                    // names with spaces or non-ASCII characters travel as percent escapes.
                    fileUri = Uri.encode(file.getName());
                    part.add(MultipartBody.Part.createFormData("mediaFile", fileUri, fileBody));
                }else if (flag== TYPE_VIDEO){//视频
                    file=new File(pictureList.get(i).getCover());//封面图片
                    fileBody = RequestBody.create(MediaType.parse("image/*"),file);
                    fileUri = Uri.encode(file.getName());
                    part.add(MultipartBody.Part.createFormData("coverFile", fileUri, fileBody));

                    file=new File(pictureList.get(i).getVideoPath());//视频文件
                    Logutil.i("videoPath:"+file.getName());
                    fileBody = RequestBody.create(MediaType.parse("video/*"),file);
                    fileUri = Uri.encode(file.getName());
                    part.add(MultipartBody.Part.createFormData("videoFile", fileUri, fileBody));
                }
            }
            contentParams.put("content", RequestBody.create(MediaType.parse("text/plain"),word));
            infoParams.put("type",flag);
            if (addressBean!=null){
                infoParams.put("lon",addressBean.getLon());
                infoParams.put("lat",addressBean.getLat());
            }
        }catch (Exception e){
            Global.showToast(getActivity(),"出错了，再试试吧？");
            return;
        }
        // The current time in milliseconds is sent as a string alongside the session id.
        final long timestamp=System.currentTimeMillis();
        // The release button stays disabled, and a loading dialog is shown, until one of the
        // callbacks below re-enables it. This keeps a second upload from starting while one is in
        // flight.
        tvRelease.setEnabled(false);
        showLoading("动态上传中...",false);
        RetrofitFactory.request(RetrofitFactory.getInstanceLoad().release(LoginModel.getSessionId(), "" + timestamp,contentParams,infoParams,part),
                new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onHandleSuccess(ResultEntity response) {
                        tvRelease.setEnabled(true);
                        hideLoading();
                        Global.showToast("发布成功");
                        word=null;
                        addressBean=null;
                        pictureList.clear();
                        finish();
                        EventBus.getDefault().post("REFRESH_STATUS_NEWS");
                    }

                    @Override
                    protected void onHandleError(String errorMessage) {
                        super.onHandleError(errorMessage);
                        tvRelease.setEnabled(true);
                        hideLoading();
                    }
                });
    }
    private void toChooseMedia(boolean this_select) {
        // MediaManager is created once and reused. Its callback ignores an empty result. Otherwise
        // it appends the returned items and sets flag from the first one's type (0 picture, 1
        // video). Items whose first type is neither are not added.
        if (mediaManager ==null) {
            mediaManager =new MediaManager(getActivity(), new MediaManager.OnCallback() {
                @Override
                public void result(List<MediaBean> pictureList) {
                    hideLoading();
                    if (pictureList.isEmpty()){
                        return;
                    }
                    if (pictureList.get(0).getType()==0){//图片
                        ReleaseNewsActivity.pictureList.addAll(pictureList);
                        flag=TYPE_PICTURE;
                    }else if (pictureList.get(0).getType()==1){//视频
                        ReleaseNewsActivity.pictureList.addAll(pictureList);
                        flag=TYPE_VIDEO;
                    }
                    refreshRecyclerView();
                }
            });
        }
        if (this_select) {
            // Remaining room, computed from what is already attached. For example, 4 pictures give
            // maxPhoto 5 and maxVideo -3; the check below then zeroes maxVideo. With nothing
            // attached and flag TYPE_PICTURE, the limits are 9 photos and 0 videos.
            int maxPhoto=9-pictureList.size();
            int maxVideo=1-pictureList.size();
            // flag is re-derived from the first attachment, so the limits always match what is
            // already in the list.
            if ((!pictureList.isEmpty())){
                if (pictureList.get(0).getType()==0){
                    flag=TYPE_PICTURE;
                }else if (pictureList.get(0).getType()==1){
                    flag=TYPE_VIDEO;
                }
            }
            if (flag== TYPE_PICTURE){
                maxVideo=0;
            }else   if (flag== TYPE_VIDEO){
                maxPhoto=0;
            }
            Logutil.i("flag:"+flag,"maxPhoto:"+maxPhoto,"maxVideo:"+maxVideo);
            mediaManager.getSelectSet().setMaxPhoto(maxPhoto).setMaxVideo(maxVideo);
            mediaManager.select();
        }else{
            // The camera path takes one photo or records one video, depending on flag. TYPE_WORD
            // starts nothing.
            switch (flag){
                case TYPE_PICTURE:
                    mediaManager.takePhoto();
                    break;
                case TYPE_VIDEO:
                    mediaManager.takeVideo();
                    break;
            }
        }
    }
    private void refreshRecyclerView() {
        // The adapter and its 3-column grid are set up on the first call only. Later calls just
        // adjust the footer tile and notify the adapter.
        if (adapter1==null){
            adapter1 = new BaseRecyclerAdapter1<MediaBean>(getActivity(), R.layout.item_pictrue_list, pictureList) {
                @Override
                protected void setView(View view, MediaBean data) {
                    final MediaBean mediaBean=data;
                    view.findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting an item removes that bean from the shared list. When the
                            // list becomes empty, flag returns to TYPE_WORD so the add dialog
                            // offers both kinds again.
                            ReleaseNewsActivity.pictureList.remove(mediaBean);
                            if (ReleaseNewsActivity.pictureList.isEmpty()){
                                flag=TYPE_WORD;
                            }
                            refreshRecyclerView();
                        }
                    });
                    final ImageView imgPortrait=view.findViewById(R.id.imgPortrait);
                    if (!TextUtils.isEmpty(mediaBean.getCover())){
                        Global.setGlideCirRetangeImg(ReleaseNewsActivity.this.getActivity(),imgPortrait,mediaBean.getCover());
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored while MyUtils reports a fast click.
                            if (MyUtils.isFastClick()){
                                return;
                            }
                            // Pictures open in the image viewer with a shared-element transition
                            // on the thumbnail, named "imgPortrait0". Videos open the player with
                            // their path and cover. A missing path shows a toast instead.
                            if (mediaBean.getType()==0){
                                Pair[] pairs0=new Pair[1];
                                pairs0[0]=new Pair<>(imgPortrait,"imgPortrait0");
                                Bundle options2 = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pairs0).toBundle();
                                if (!TextUtils.isEmpty(mediaBean.getCover())){
                                    PublicPageImageActivity.openActivity(ReleaseNewsActivity.this.getActivity(),mediaBean.getCover(),options2);
                                }else{
                                    Global.showToast("文件资源丢失了！");
                                }
                            }else if (mediaBean.getType()==1){
                                if (!TextUtils.isEmpty(mediaBean.getVideoPath())){
                                    PublicVideoActivity.openActivity(ReleaseNewsActivity.this.getActivity(),mediaBean.getVideoPath(),mediaBean.getCover());
                                }else{
                                    Global.showToast("文件资源丢失了！");
                                }
                            }
                        }
                    });
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),3));
            recyclerView.setAdapter(adapter1);
        }
        // The "add" footer tile is hidden once a video is attached, shown while fewer than nine
        // items exist, and hidden at nine. For example, 8 pictures show it and 9 hide it.
        if (flag== TYPE_VIDEO&&pictureList.size()>=1){//添加按钮
            adapter1.clearFoot();
        }else if (pictureList.size()<9){//添加按钮
            adapter1.addFoot(R.layout.item_pictrue_list, new BaseRecyclerAdapter1.OnSetFootView() {
                @Override
                public void setView(View view, int position) {
                    ImageView imgAdd=view.findViewById(R.id.imgPortrait);
                    imgAdd.setImageResource(R.mipmap.icon_release_add);
                    imgAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showGetFile();
                        }
                    });
                }
            });
        }else{
            adapter1.clearFoot();
        }
        adapter1.notifyDataSetChanged();
    }

    private void showGetFile() {
        // The choices depend on the draft. With pictures attached, the dialog offers gallery and
        // camera photos. With a video attached, it offers gallery and record video. When empty, it
        // offers all four, and each gallery button first sets flag to its kind.
        PublicSelectDialog selectDialog = new PublicSelectDialog(getActivity());
        if (!pictureList.isEmpty()&&flag==TYPE_PICTURE){
            selectDialog.addButton("照片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toChooseMedia(true);
                }
            });
        }else if (!pictureList.isEmpty()&&flag==TYPE_VIDEO){
            selectDialog.addButton("视频", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toChooseMedia(true);
                }
            });
        }else{
            selectDialog.addButton("照片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag=TYPE_PICTURE;
                    toChooseMedia(true);
                }
            });
            selectDialog.addButton("视频", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag=TYPE_VIDEO;
                    toChooseMedia(true);
                }
            });
        }
        // The photo camera is offered only when nothing is attached or the draft already holds
        // pictures. The same rule for video applies to the next button.
        if (pictureList.isEmpty()||flag==TYPE_PICTURE){//显示拍照
            selectDialog.addButton("拍照", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag=TYPE_PICTURE;
                    toChooseMedia(false);
                }
            });
        }
        if (pictureList.isEmpty()||flag==TYPE_VIDEO){//显示拍摄
            selectDialog.addButton("拍摄", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flag=TYPE_VIDEO;
                    toChooseMedia(false);
                }
            });
        }
        selectDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dialog is reopened only when the permissions were granted and the request code is 2,
        // 3 or 4, so the user can repeat the choice.
        if (Permission_Z.checkPermissionResult(getActivity(), permissions, grantResults, false)){
            if (requestCode == 2||requestCode == 3||requestCode == 4){
                showGetFile();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MediaManager gets every result first, so its picker and camera callbacks can fire. After
        // that, the location answer is handled.
        if (mediaManager!=null){
            mediaManager.onActivityResult(getActivity(),requestCode,resultCode,data);
        }
        if (requestCode == 5 && resultCode == 5) {//选择位置返回
            // The chosen location arrives as the serializable extra "addressBean" and replaces any
            // earlier choice.
            addressBean = (AddressBean) data.getSerializableExtra("addressBean");
            showLocation();
        }
    }

    private void showLocation() {
        // Without a location, the label shows a placeholder, is not selected, and the close icon
        // is hidden. With one, it shows the place name, is selected, and the close icon is
        // visible.
        if (addressBean==null){
            tvLocation.setText("你的位置");
            tvLocation.setSelected(false);
            imgCloseLocation.setVisibility(View.GONE);
        }else{
            tvLocation.setSelected(true);
            tvLocation.setText(addressBean.getName());
            imgCloseLocation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_news;
    }

    @Override
    protected void onEventBus(String msg) {
    }

}
