/*
 * Shows an app-update prompt and, on confirmation, downloads and launches installation of the new
 * package. The static cheakNewVersion requests version info and, when an update is flagged, builds
 * the dialog from the returned download URL and force flag, then fills in the title and message.
 * The confirm button hides itself, shows the progress bar and calls load, which saves the file
 * under a name taken from the URL. Progress updates go to the bar on the UI thread. On success an
 * install intent is started; on failure the confirm button returns so the user can retry.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.NewVersionEntity;
import com.example.moliao.utils.LoadFileUtil;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.File;

public class NewVersionDialog extends Dialog {

    private Context context;
    private String url;
    private boolean isForceUpdate;

    /**
     * url and isForceUpdate must be assigned before init runs, because init(View) reads
     * isForceUpdate and the confirm listener later reads url from the field.
     */
    public NewVersionDialog(Context context, String url, boolean isForceUpdate) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.url = url;
        this.isForceUpdate = isForceUpdate;
        init(context);
    }

    /**
     * Back-key and outside-touch cancelling are off even for optional updates, so the dialog
     * closes only through the cancel button or dismiss().
     */
    private void init(Context context) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = View.inflate(context, R.layout.layout_new_version_dialog, null);
        setContentView(view);
        init(view);
    }

    private View tvSure;
    private View tvCancel;
    private TextView tvVersion;
    private TextView tvMsg;
    private ProgressBar progressBar;
    /**
     * Caches the views, makes the window full width and centred with a scale animation, then wires
     * both buttons.
     */
    private void init(View view) {
        tvSure = view.findViewById(R.id.tvSure);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvVersion =  view.findViewById(R.id.tvVersion);
        tvMsg =  view.findViewById(R.id.tvMsg);
        progressBar = view.findViewById(R.id.progressBar);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.gravity = Gravity.CENTER;
            lp.alpha = 1.0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.anim_popup_scale);
        }

        // A forced update removes the cancel button entirely; otherwise the cancel button gets a
        // null listener, so it only dismisses.
        if (isForceUpdate){
            tvCancel.setVisibility(View.GONE);
        }else {
            tvCancel.setVisibility(View.VISIBLE);
            setCancelButton(null);
        }
        // Hiding the confirm button first keeps a second tap from starting another download. An
        // empty URL shows a toast and closes the dialog instead.
        setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSure.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(url)) {
                    load();
                }else {
                    Global.showToast("参数异常，下载失败！");
                    dismiss();
                }
            }
        });
    }

    // Only dismiss while the host activity is still alive
    @Override
    public void dismiss() {
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }

    /**
     * Sends the request asynchronously. Errors are ignored, and a null data payload shows nothing.
     * The title falls back to a fixed text when versionNo is null; for example, versionNo "2.0"
     * becomes "陌撩 2.0".
     */
    public static void cheakNewVersion(Activity activity){
        RetrofitFactory.request(RetrofitFactory.getInstance().versionUpdate("1.0.9", 2), new RetrofitFactory.Subscribea<NewVersionEntity>(activity) {
            @Override
            protected void onHandleSuccess(NewVersionEntity ol) {
                if (ol.getData()==null)return;
                if (ol.getData().isUpdate()) {
                    NewVersionDialog dialog = new NewVersionDialog(activity,ol.getData().getDownloadUrl(),ol.getData().isForceUpdate());
                    dialog.setVersion(ol.getData().getVersionNo()==null?"陌撩新版本":("陌撩 "+ol.getData().getVersionNo())).setMsg(ol.getData().getUpdateContent()).show();
                }
            }
            @Override
            protected void onHandleError(String msg) {
            }
        });
    }

    /**
     * Uses the app-specific external Downloads directory when external storage is mounted,
     * otherwise the internal files directory.
     */
    private File getFile(){
        File file;
        // 判断外部存储设备是否可用
        boolean sdcardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);

        if (sdcardExist) {
            file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } else {
            file = context.getFilesDir();
        }
        return file;
    }
    /**
     * Keeps only the text after the last '/', so "a/b/v2.apk" resolves to "<dir>/v2.apk". An empty
     * name returns the directory itself. load and onDone both call this with url, so they resolve
     * to the same file.
     */
    private File getPathFile(String name){
        String fileName;
        if (!TextUtils.isEmpty(name)) {
            String[] strs = name.split("/");
            fileName = strs[strs.length-1];
            return new File(getFile()+"/"+fileName);
        }
        return getFile();
    }

    private void load(){
        LoadFileUtil.loadFile(url, getPathFile(url), new LoadFileUtil.OnCallback() {
            @Override
            public void onRun(final int cur) {
                // The bar is updated through runOnUiThread, and updates are dropped once the host
                // activity is finishing.
                Logutil.i("cur:" + cur);
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(cur);
                            }
                        });
                    }
                }
            }

            @Override
            public void onDone(boolean isDone, String path) {
                // On success, builds an ACTION_VIEW intent with the APK MIME type. NEW_TASK is
                // added so the installer starts as its own task.
                if (isDone) {
                    Global.showToast((Activity) context, "下载完成！");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory("android.intent.category.DEFAULT");
                        File file = getPathFile(url);
                        Uri uri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            String authority = context.getApplicationContext().getPackageName() + ".file.fileprovider";
                            uri = FileProvider.getUriForFile(context, authority, file);
                        } else {
                            uri = Uri.fromFile(file);
                        }
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    } catch (Throwable t) {
                        Global.showToast((Activity) context, "已下载，安装失败！");
                    }
                } else {
                    // Restores the confirm button and hides the progress bar so the user can start
                    // the download again.
                    Logutil.showToast("下载失败", path);
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                                tvSure.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns this so calls can be chained, as cheakNewVersion does with setVersion, setMsg and
     * show.
     */
    public NewVersionDialog setVersion(String version) {
        this.tvVersion.setText(version);
        return this;
    }

    public NewVersionDialog setMsg(String msg) {
        this.tvMsg.setText(msg);
        return this;
    }

    /**
     * Replaces the listener on the confirm button, including the download listener set in init. A
     * null listener makes the button do nothing, and the dialog is not dismissed.
     */
    public NewVersionDialog setSureButton(final View.OnClickListener listener) {
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    /**
     * The caller's listener runs first, then the dialog dismisses whether or not a listener was
     * given.
     */
    public NewVersionDialog setCancelButton(final View.OnClickListener listener) {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }
}
