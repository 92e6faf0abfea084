/*
 * Lets the user pick device photos or videos from a four-column grid and returns the picks to the
 * activity that started it. openActivity passes a MediaManager.SelectSet that decides which kinds
 * may be picked and how many, and initView fills the grid once permission is available. Taps build
 * mediaBeanList in tap order, with type 0 for photos and type 1 for videos. All picks must share
 * one type. On confirm, items over the size limits are compressed one after another, and the list
 * is sent back under MEDIA_BUILDER with result code 10101.
 */
package com.vd.mediaz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;

import com.iceteck.silicompressorr.SiliCompressor;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.dialog.AlertDialog;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.mediaz.R;
import com.vd.mediaz.bean.MediaBean;
import com.vd.mediaz.util.MediaManager;
import com.vd.mediaz.util.MediaPermission;
import com.vd.mediaz.util.MediaUtil;
import com.vincent.videocompressor.VideoCompress;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**********************************************************
 ** 功能描述:图片/视频选择
 **********************************************************/
public class ChooseActivity extends BaseAppCompatActivity {
    private RecyclerViewz<MediaBean> recyclerViewz;
    /**
     * Every item shown in the grid: videos first, then photos.
     */
    private List<MediaBean> beanList = new ArrayList<>();
    /**
     * Selected items in the order they were picked. An item's position here plus one is the number
     * shown on its badge.
     */
    private List<MediaBean> mediaBeanList = new ArrayList<>();
    private MediaManager.SelectSet selectSet;
    /**
     * Intent extra key used both for the incoming SelectSet and for the returned selection list.
     */
    public static final String MEDIA_BUILDER = "mediaBuilder";

    public static void openActivity(Activity activity, int requestCode, MediaManager.SelectSet selectSet) {
        Intent intent = new Intent();
        intent.setClass(activity, ChooseActivity.class);
        intent.putExtra(MEDIA_BUILDER, selectSet);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.md_activity_refresh_recyclerviewz;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a SelectSet nothing can be checked or loaded, so the screen shows a data error
        // and closes.
        selectSet = (MediaManager.SelectSet) getIntent().getSerializableExtra(MEDIA_BUILDER);
        if (null == selectSet) {
            Global.showToastDataError();
            finish();
            return;
        }
        setTopBarColor(true, R.color.transparent_base);
        // The title is the verb plus each allowed kind, so a set allowing both reads photos then
        // videos.
        String titile = "选择";
        if (selectSet.isGetPhoto()) {
            titile += "图片";
        }
        if (selectSet.isGetVideo()) {
            titile += "视频";
        }
        setTitileText(titile);
        recyclerViewz = findViewById(R.id.recyclerViewz);
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        setRightTitile(R.color.blue_base);
        setRightTitile("选择", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select();
            }
        });
        // When getSelect returns false, the grid stays empty here and is filled from
        // onRequestPermissionsResult instead.
        if (!MediaPermission.getSelect(getActivity())) {
            return;
        }
        refreshData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads media only when the permission result check passes; otherwise the grid stays
        // empty.
        if (Permission_Z.checkPermissionResult(getActivity(), permissions, grantResults, false)) {
            refreshData();
        }
    }

    private void select() {
        if (mediaBeanList.isEmpty()) {
            Global.showToast("你还没有选择哦！");
            return;
        }
        boolean noyasuo = true;
        // First pass loads covers for videos with a nonzero cover id and checks every pick against
        // its size limit. If none is over, the list is returned at once.
        for (MediaBean temp : mediaBeanList) {
            if (temp.getType() == 1 && temp.getIdCover() != 0) {
                temp.setCover(MediaUtil.getVideoCover(temp.getVideoPath()));
            }
            if (temp.getType() == 1 && temp.getSize() > MediaManager.MAX_VIDEO_SIZE) {
                noyasuo = false;
            }
            if (temp.getType() == 0 && temp.getSize() > MediaManager.MAX_PHOTO_SIZE) {
                noyasuo = false;
            }
        }
        if (noyasuo) {//不需要压缩
            result();
        } else {
            // All picks share one type, so the first item's type decides between video and photo
            // compression. Photo compression runs on a new thread.
            if (mediaBeanList.get(0).getType() == 1) {
                showLoading("读取视频中...");
                compressVideo(0);
            } else if (mediaBeanList.get(0).getType() == 0) {
                showLoading("读取图片中...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        compressPhoto(0);
                    }
                }).start();
            }
        }
    }

    /**
     * Walks the list recursively by index. Items within MAX_VIDEO_SIZE are skipped. Larger ones
     * are compressed to a new path, and the next index starts only from onSuccess, so videos
     * compress one at a time. When the index reaches the list size, the result is returned. On
     * failure the chain stops and the screen stays open, though items already compressed keep
     * their new paths.
     */
    private void compressVideo(final int count) {
        if (count < mediaBeanList.size()) {
            if (mediaBeanList.get(count).getSize() <= MediaManager.MAX_VIDEO_SIZE) {
                compressVideo(count + 1);
            } else {
                final String out = MediaUtil.getVideoNewPath();
                VideoCompress.compressVideoMedium(mediaBeanList.get(count).getVideoPath(), out, new VideoCompress.CompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        hideLoading();
                        // Points the item at the compressed file so the returned list carries the
                        // smaller video.
                        mediaBeanList.get(count).setVideoPath(out);
                        compressVideo(count + 1);
                    }

                    @Override
                    public void onFail() {
                        hideLoading();
                        Logutil.e("压缩视频失败");
                        Global.showToast("读取视频失败了！换个选择试试？");
                    }

                    @Override
                    public void onProgress(float percent) {
                        // Scales progress by position in the list. For example, the first of two
                        // videos at 50 shows ((0 * 100 + 50) / 2) = 25%.
                        showLoading((int) ((count * 100 + percent) / mediaBeanList.size()) + "%");
                    }
                });
            }
        } else {
            result();
        }
    }

    /**
     * Same index walk as compressVideo but synchronous, on the thread started by select. Each
     * oversize photo is compressed into its own folder named after its index under the photo
     * folder, and its cover becomes the new file path. Any throwable ends the walk with a toast
     * naming the failing index, and no result is sent.
     */
    private void compressPhoto(final int count) {
        if (count < mediaBeanList.size()) {
            if (mediaBeanList.get(count).getSize() <= MediaManager.MAX_PHOTO_SIZE) {
                compressPhoto(count + 1);
                // Runs after the recursive call returns, so it logs only after every later item
                // has been handled.
                Logutil.i("no yasuo:" + mediaBeanList.get(count).getCover());
            } else {
                try {
                    File out = new File(MediaUtil.getPhotoFolder() + "/" + count);
                    if (!out.exists()) {
                        out.mkdirs();
                    }
                    String newFile = SiliCompressor.with(getActivity()).compress(mediaBeanList.get(count).getCover(), out);
                    Logutil.i("yasuo:" + newFile);
                    mediaBeanList.get(count).setCover(newFile);
                    compressPhoto(count + 1);
                } catch (Throwable e) {
                    hideLoading();
                    Logutil.e("压缩图片失败");
                    Global.showToast("读取图片" + count + "失败了！换个选择试试？");
                }
            }
        } else {
            result();
        }
    }

    /**
     * Returns the selection only when it is non-empty; with an empty list the activity neither
     * sets a result nor finishes.
     */
    private void result() {
        Intent intent = new Intent();
        if (!mediaBeanList.isEmpty()) {
            // mediaBeanList is always the ArrayList created at its declaration, so the cast to
            // Serializable holds.
            intent.putExtra(MEDIA_BUILDER, (Serializable) mediaBeanList);
            setResult(10101, intent);
            finish();
        }
    }

    private void refreshData() {
        // Binds each cell: selection state, a pause icon for videos, the 1-based pick number, and
        // a cover from Glide for photos or from the video cover id.
        recyclerViewz.setAdapterz(R.layout.md_item_media_list, new GridLayoutManager(getActivity(), 4), new RecyclerViewz.OnCallback<MediaBean>() {
            @Override
            public void setView(View view, final MediaBean bean, int position) {
                ImageView imgPortrait = view.findViewById(R.id.imgPortrait);
                ImageView imgPause = view.findViewById(R.id.imgPause);
                View layoutSelect = view.findViewById(R.id.layoutSelect);
                TextView tvSelect = view.findViewById(R.id.tvSelect);
                tvSelect.setSelected(bean.isSelect);
                imgPause.setVisibility(bean.getType() == 1 ? View.VISIBLE : View.GONE);
                // Cells rebound after a deselection pick up their new number here.
                if (mediaBeanList.contains(bean)) {
                    tvSelect.setText(mediaBeanList.indexOf(bean) + 1 + "");
                } else {
                    tvSelect.setText(null);
                }
                if (bean.isPicture() && bean.getCover() != null) {
                    Global.setGlideImg(getActivity(), imgPortrait, bean.getCover(), R.drawable.glide_err_retange);
                } else if (bean.isVideo() && bean.getIdCover() != 0) {
                    //视频封面
                    imgPortrait.setImageBitmap(MediaUtil.getVideoCover(bean.getIdCover()));
                }
                layoutSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run only when selecting; unselecting is always allowed.
                        if (!bean.isSelect) {
                            // Rejects a pick whose type differs from the first pick, which keeps
                            // the whole list one type.
                            if (!mediaBeanList.isEmpty() && mediaBeanList.get(0).getType() != bean.getType()) {
                                Global.showToast("不能同时选择两种类型哦");
                                return;
                            }
                            if (!selectSet.isGetPhoto() && bean.getType() == 0) {
                                Global.showToast("只能选择视频");
                                return;
                            }
                            if (!selectSet.isGetVideo() && bean.getType() == 1) {
                                Global.showToast("只能选择图片");
                                return;
                            }
                            // Counts all picks against the photo limit. This holds because, after
                            // the type check above, the list can only contain photos here.
                            if (selectSet.isGetPhoto() && bean.getType() == 0 && mediaBeanList.size() >= selectSet.getMaxPhoto()) {
                                Global.showToast("选择图片不能大于" + selectSet.getMaxPhoto());
                                return;
                            }
                            if (selectSet.isGetVideo()) {
                                if (bean.getType() == 1 && mediaBeanList.size() >= selectSet.getMaxVideo()) {
                                    Global.showToast("选择视频不能大于" + selectSet.getMaxVideo());
                                    return;
                                }
                                // A video is refused only when it is over both MAX_VIDEO_SIZE and
                                // MAX_VIDEO_LENGTH. One over size but within length is accepted
                                // and compressed on confirm. The length limit is divided by 1000
                                // to show it in seconds.
                                if (bean.getType() == 1 && bean.getSize() > MediaManager.MAX_VIDEO_SIZE && bean.getLenth() > MediaManager.MAX_VIDEO_LENGTH) {
                                    Global.showToast("暂不支持超过" + MediaManager.MAX_VIDEO_LENGTH / 1000 + "秒的视频");
                                    return;
                                }
                            }
                        }
                        bean.isSelect = !bean.isSelect;
                        tvSelect.setSelected(bean.isSelect);
                        if (bean.isSelect) {
                            mediaBeanList.add(bean);
                            tvSelect.setText(mediaBeanList.indexOf(bean) + 1 + "");
                        } else {
                            mediaBeanList.remove(bean);
                            tvSelect.setText(null);
                            // Renumbers the remaining picks. Removing the first of A, B, C makes B
                            // and C rebind as 1 and 2, each located by its index in the adapter's
                            // data list.
                            for (int i = 0; i < mediaBeanList.size(); i++) {
                                recyclerViewz.notifyItemChanged(recyclerViewz.getDataList().indexOf(mediaBeanList.get(i)));
                            }
                        }
                    }
                });
                // Tapping the thumbnail previews the item instead of selecting it. Photos open
                // with a shared-element transition named imgPortrait0.
                imgPortrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops repeated taps inside the fast-click window so only one preview
                        // opens.
                        if (MyUtils.isFastClick()) {
                            return;
                        }
                        if (bean.getType() == 0) {
                            Pair p1 = new Pair<View, String>(imgPortrait, "imgPortrait0");
                            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), p1).toBundle();
                            PublicPageImageActivity.openActivity(getActivity(), bean.getCover(), bundle);
                        } else {
                            PublicVideoActivity.openActivity(getActivity(), bean.getVideoPath(), "");
                        }
                    }
                });
            }

        });
        // Cleared first so a repeat call does not duplicate items.
        beanList.clear();
        if (selectSet.isGetVideo()) {
            beanList.addAll(MediaUtil.getVideos(getActivity()));
        }
        if (selectSet.isGetPhoto()) {
            beanList.addAll(MediaUtil.getPhotos(getActivity()));
        }
        recyclerViewz.setNoDataTextColor(R.color.blue_base);
        recyclerViewz.setNoDataView("暂无内容");
        recyclerViewz.refreshData(1, beanList);
    }

    @Override
    protected void onEventBus(String event) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        // Both the toolbar back region and the hardware back key go through checkBack.
        if (v.getId() == R.id.nav_left_region) {//返回
            checkBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                checkBack();
                // Returning true consumes the key so default back handling does not also finish
                // the activity.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkBack() {
        // Asks for confirmation only when picks exist; confirming finishes without setting a
        // result.
        if (!mediaBeanList.isEmpty()) {
            new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("确定要放弃你的选择吗？")
                    .setPositiveButton("确认退出", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setNegativeButton("点错了", null).show();
        } else {
            finish();
        }
    }
}
