/*
 * Runs the app's daily prompts and reward dialogs, and a background polling loop that can open an
 * incoming video call screen. doWord reads per-user markers from SystemParams and compares them
 * with Global.getToday(). From that it starts network requests or shows dialogs for sign-in, the
 * fate list, first recharge, a first prop, push notices, and either the guide-message dialog or
 * the registration red packet. Each "…Ed" method writes its marker so the matching prompt is
 * skipped until the date string changes. For gender 1, startMNVideoCount starts a chain on a
 * single-thread executor that sleeps delayTime, polls pushVideo and may open CallVideoActivity.
 * destroyTask sets isStopThread so the chain ends at its next check and clears isMNVideoRun.
 */
package com.example.moliao.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.activity.CallVideoActivity;
import com.example.moliao.activity.RealAuthActivity;
import com.example.moliao.activity.RechargeDiamondActivity;
import com.example.moliao.activity.UserLoginActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.FateEntity;
import com.example.moliao.model.moliao.FirstBloodEntity;
import com.example.moliao.model.moliao.GuideMsgEntity;
import com.example.moliao.model.moliao.LoginEntity;
import com.example.moliao.model.moliao.MnVideo1Entity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.ShowActivityEntity;
import com.example.moliao.model.moliao.SignV2GetEntity;
import com.example.moliao.rongyun.sendIntercept.MySingleCallActivity;
import com.example.moliao.widget.FateDialog;
import com.example.moliao.widget.PublicHelpDialog;
import com.example.moliao.widget.PublicSureDialog;
import com.example.moliao.widget.SignInDialog;
import com.google.gson.Gson;
import com.vd.baselibrary.AppManager;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.permissionutils.Permission_NotifyUtil;
import com.vd.baselibrary.utils.permissionutils.Permission_location;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.NotifyUtil_z;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class TaskWorkManager {
    /**
     * True from startMNVideoCount until MNVideoStop runs; doWord reads it to choose between
     * starting a new poll chain and just clearing the stop flag of the running one.
     */
    private static boolean isMNVideoRun;
    /**
     * Set by destroyTask and read through isMNVideoStop at every step of the poll chain, so a stop
     * takes effect at the next check, after any sleep already in progress.
     */
    private static boolean isStopThread;
    /**
     * Milliseconds between polls, shared by both poll methods: 60000 is 60 s by default, and a
     * server pushTime of 30 (seconds) becomes 30 * 1000 = 30000.
     */
    private static int delayTime = 60000;
    /**
     * A single worker thread runs the blocking Thread.sleep calls, so queued poll tasks run one
     * after another and never on the caller's thread.
     */
    private static final ExecutorService mnVideoPool;

    static {
        mnVideoPool = Executors.newSingleThreadExecutor();
    }

    /**
     * Stores today's date under the per-user SAVE_ENCOUNTER_NOTIP key; no method in this class
     * reads that key.
     */
    public static void encounterEd() {
        SystemParams.getInstance().
                setString(Config.getUserConfig("SAVE_ENCOUNTER_NOTIP"), Global.getToday());
    }

    /**
     * Stored as a boolean rather than a date, so it stays set across days.
     */
    public static void guideEd() {
        SystemParams.getInstance().
                setboolean(Config.getUserConfig("TASK_GUID_MATCH"), true);
    }

    /**
     * Writing today's date here makes doWord skip the first-recharge request for the rest of the
     * day; chargeEd later overwrites it with "true", which is permanent.
     */
    public static void chargeNoToday() {
        SystemParams.getInstance().
                setString(Config.getUserConfig("TASK_FIRST_CHARGE"), Global.getToday());
    }

    /**
     * The literal "true" is what doWord and checkFistRecharge test for to treat first recharge as
     * done for good.
     */
    public static void chargeEd() {
        SystemParams.getInstance().
                setString(Config.getUserConfig("TASK_FIRST_CHARGE"), "true");
    }

    /**
     * Sign-in marker: doWord compares it with Global.getToday() by equality, so the check runs
     * again as soon as the date string differs.
     */
    public static void signEd() {
        SystemParams.getInstance().
                setString(Config.getUserConfig("TASK_SIGN_DAY"), Global.getToday());
    }

    public static void fateEd() {
        SystemParams.getInstance().
                setString(Config.getUserConfig("TASK_FATE_DAY"), Global.getToday());
    }

    public static void replyEarnTipEd() {
        SystemParams.getInstance().
                setString(Config.getUserConfig("TASK_REPAY_EARN"), Global.getToday());
    }

    public static void realPersonEd() {
        SystemParams.getInstance().
                setString(Config.getUserConfig("TASK_REAL_PERSON"), Global.getToday());
    }

    public static void realMoreMMEd() {
        SystemParams.getInstance().
                setString(Config.getUserConfig("TASK_MORE_MM"), Global.getToday());
    }

    /**
     * Returns true only after chargeEd has stored "true"; a date written by chargeNoToday gives
     * false.
     */
    public static boolean checkFistRecharge() {
        return SystemParams.getInstance().
                getString(Config.getUserConfig("TASK_FIRST_CHARGE")).equals("true");
    }

    /**
     * Runs the prompt sequence and can be called repeatedly (guideMatch calls it again after two
     * seconds); prompts whose marker already equals today are skipped, and network-backed ones
     * write their marker only on the success paths of their own handlers.
     */
    public static void doWord(final Activity activity) {
        SystemParams.getInstance().
                getBoolean(Config.getUserConfig("TASK_GUID_MATCH"));
        String realMoreDay = SystemParams.getInstance().
                getString(Config.getUserConfig("TASK_MORE_MM"));
        String signDay = SystemParams.getInstance().
                getString(Config.getUserConfig("TASK_SIGN_DAY"));
        String charge = SystemParams.getInstance().
                getString(Config.getUserConfig("TASK_FIRST_CHARGE"));
        String fateDay = SystemParams.getInstance().
                getString(Config.getUserConfig("TASK_FATE_DAY"));
        String today = Global.getToday();

        // getSignData writes the marker only when the server reports the user already signed;
        // after showing SignInDialog it leaves the marker unchanged.
        if (!signDay.equals(today)) {
            getSignData(activity);
        }

        // The fate list is requested only for gender 1, and getFateData itself never calls fateEd.
        if (LoginModel.getGENDER() == 1) {
            if (!fateDay.equals(today)) {
                getFateData(activity);
            }
        }

        // Skipped when the marker is "true" (recharged) or today's date (chargeNoToday was called
        // today).
        if (!charge.equals(today) && !charge.equals("true")) {
            getFirstRecharge(activity);
        }
        // These two run on every call and guard themselves through their own stored values.
        checkFirstProp(activity);

        showPushTip(activity);

        // When a chain is already running, only the stop flag is cleared so that chain keeps
        // polling; calling startMNVideoCount again would start a second concurrent chain.
        if (LoginModel.getGENDER() == 1) {
            if (!isMNVideoRun) {
                startMNVideoCount();
            } else {
                isStopThread = false;
            }
        }

        // showMoreMMComeDialog calls showRedPack from both its success and error handlers, so the
        // red packet check happens on both branches, after the request on the first.
        if (LoginModel.getGENDER() == 1 && !realMoreDay.equals(today)) {
            showMoreMMComeDialog(activity);
        } else {
            showRedPack(activity);
        }
    }

    /**
     * Held only in memory, so ticking "don't remind" lasts while the process lives and resets to
     * true on the next start.
     */
    private static boolean isTipLocation = true;

    /**
     * If location is already enabled, it fetches the location and returns without a dialog;
     * otherwise it prompts unless the user ticked "don't remind" earlier in this process.
     */
    public static void getLocationDialog(final Activity activity, String msg) {
        if (Permission_location.isLocationEnabled(activity)) {
            LocationUtils.getLocation(activity);
            return;
        }
        if (isTipLocation) {
            PublicSureDialog dialog = new PublicSureDialog(activity);
            final TextView tvCheck = dialog.getView().findViewById(R.id.tvCheck);
            tvCheck.setText("此次登陆不再提醒");
            dialog.setTitle("你的定位开关未开启");
            dialog.setMsg(msg);
            dialog.setSureButton("确定开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks again because the user may have enabled location while the dialog was
                    // open.
                    if (!Permission_location.isLocationEnabled(activity)) {
                        Permission_location.openEnableLocation(activity);
                    }
                }
            });
            dialog.setDoNotTip(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tick state is mirrored into isTipLocation; it affects later calls only,
                    // since this dialog is already showing.
                    tvCheck.setSelected(!tvCheck.isSelected());
                    if (tvCheck.isSelected()) {
                        isTipLocation = false;
                    } else {
                        isTipLocation = true;
                    }
                }
            });
            dialog.setCancelButton("取消", null);
            dialog.show();
        }

    }

    /**
     * Shows a one-time prop notice from JSON stored under the plain SAVE_FIRST_USERPROP key, which
     * is not passed through Config.getUserConfig. The key is cleared after a successful parse,
     * whether or not a dialog was shown. If parsing throws, the clear is skipped and the same
     * string is tried again on the next doWord.
     */
    private static void checkFirstProp(Activity activity) {
        String userPropStr = SystemParams.getInstance().getString("SAVE_FIRST_USERPROP");
        if (!TextUtils.isEmpty(userPropStr)) {
            try {
                Gson gson = new Gson();
                final LoginEntity.DataBean.UserProp userProp = gson.fromJson(userPropStr, LoginEntity.DataBean.UserProp.class);
                if (userProp != null) {
                    if (!TextUtils.isEmpty(userProp.getName())) {
                        PublicHelpDialog dialog = new PublicHelpDialog(activity, R.layout.layout_userprop_dialog);
                        dialog.setTitle(userProp.getName());
                        dialog.setMsg("恭喜您获得" + userProp.getName() + "x" + userProp.getNum());
                        // Tapping the title shows the prop's detail text as a toast.
                        dialog.getView().findViewById(R.id.tvTitle).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Global.showToast(userProp.getDetail());
                            }
                        });
                        dialog.show();
                    }
                }
                SystemParams.getInstance().setString("SAVE_FIRST_USERPROP", "");
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Adds a full-window overlay to the decor view. setOnClickListener(null) still makes view1 and
     * view2 clickable, so taps on them are absorbed with no action. Only a touch down on view0
     * dismisses the overlay.
     */
    public static void guideMatch(Activity activity) {
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final View guideView = LayoutInflater.from(activity).inflate(R.layout.layout_guide_match, null);
        View guideView0 = guideView.findViewById(R.id.view0);
        View guideView1 = guideView.findViewById(R.id.view1);
        View guideView2 = guideView.findViewById(R.id.view2);
        guideView1.setOnClickListener(null);
        guideView2.setOnClickListener(null);
        guideView0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Removes the overlay, records the guide as seen, then reruns doWord 2000 ms
                    // later on the decor view's handler. Returning false leaves the event
                    // unconsumed.
                    decorView.removeView(guideView);
                    guideEd();
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doWord(activity);
                        }
                    }, 2000);
                }
                return false;
            }
        });
        decorView.addView(guideView);
    }

    /**
     * A server isFirstRecharge of false means the user has already recharged: chargeEd stores
     * "true" and "HAVE_RECHARGE" is posted on EventBus. While it is still true nothing is stored,
     * so the request repeats on the next doWord. Errors are ignored.
     */
    private static void getFirstRecharge(final Activity activity) {
        RetrofitFactory.request(RetrofitFactory.getInstance().firstRecharge(), new RetrofitFactory.Subscribea<FirstBloodEntity>(activity) {
            @Override
            protected void onHandleSuccess(FirstBloodEntity entity) {
                if (entity.getData() == null) {
                    return;
                }
                if (!entity.getData().isFirstRecharge()) {
                    chargeEd();
                    EventBus.getDefault().post("HAVE_RECHARGE");
                }
            }

            @Override
            protected void onHandleError(String msg) {

            }
        });
    }

    /**
     * Marks the day only when the server says the user already signed; otherwise it shows
     * SignInDialog with the returned data. Null data and errors do nothing.
     */
    public static void getSignData(final Activity activity) {
        RetrofitFactory.request(RetrofitFactory.getInstance().signV2Get(),
                new RetrofitFactory.Subscribea<SignV2GetEntity>(activity) {
                    @Override
                    protected void onHandleSuccess(SignV2GetEntity entity) {
                        if (entity.getData() == null) {
                            return;
                        }
                        if (entity.getData().isSign()) {
                            signEd();
                            return;
                        }
                        new SignInDialog(activity, entity.getData()).show();
                    }

                    @Override
                    protected void onHandleError(String msg) {
                    }
                });
    }

    /**
     * Shows FateDialog only for a non-null, non-empty list; the raw List cast hands the data over
     * without a type check.
     */
    public static void getFateData(final Activity activity) {
        RetrofitFactory.request(RetrofitFactory.getInstance().getSayHelloUser(), new RetrofitFactory.Subscribea<FateEntity>(activity) {
            @Override
            protected void onHandleSuccess(FateEntity entity) {
                if (entity.getData() == null || entity.getData().isEmpty()) {
                    return;
                }
                FateDialog fateDialog = new FateDialog(activity, (List) entity.getData());
                fateDialog.show();
            }

            @Override
            protected void onHandleError(String msg) {

            }
        });
    }

    /**
     * Shows the registration red packet when SAVE_FIRST_REG_COIN is non-zero, then resets it to 0
     * right after show(). The packet therefore appears once, even if closed without claiming. The
     * sure button does not dismiss the packet itself; the reward dialog it opens appears only for
     * positive counts, so a negative stored value gives the toast but no reward dialog.
     */
    private static void showRedPack(final Activity activity) {
        final int regCoin = SystemParams.getInstance().getInt("SAVE_FIRST_REG_COIN");
        if (regCoin != 0) {
            try {
                final PublicHelpDialog dialog = new PublicHelpDialog(activity, R.layout.layout_red_packet);
                dialog.setSureButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Global.showToast("领取成功！可以在钱包查看明细！");
                        showTaskReward(activity, regCoin, "任务奖励", "完成注册获得");
                    }
                });
                dialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                SystemParams.getInstance().setInt("SAVE_FIRST_REG_COIN", 0);
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Runs only for gender 2 when the reply-earn marker is not today. A false status, null data or
     * an error leaves the marker unset, so the request repeats on the next call. With a status of
     * true, a non-empty activity text selects the activity dialog showing "begin 至 end"; an empty
     * one falls back to showReplay.
     */
    public static void showReplyEarn(final Activity activity) {
        boolean replayEarn = LoginModel.getGENDER() == 2 &&
                !SystemParams.getInstance().getString(Config.getUserConfig("TASK_REPAY_EARN")).equals(Global.getToday());
        if (replayEarn) {
            RetrofitFactory.request(RetrofitFactory.getInstance().getIsShowActivity(), new RetrofitFactory.Subscribea<ShowActivityEntity>(activity) {
                @Override
                protected void onHandleSuccess(ShowActivityEntity entity) {
                    if (entity == null || entity.getData() == null || !entity.getData().isStatus()) {
                        return;
                    }
                    if (!TextUtils.isEmpty(entity.getData().getActivityContent())) {
                        // Overriding dismiss() records today on every close path that goes through
                        // dismiss().
                        PublicHelpDialog dialog = new PublicHelpDialog(activity, R.layout.layout_reply_award_dialog) {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                                replyEarnTipEd();
                            }
                        };
                        dialog.setTitle(entity.getData().getActivityContent());
                        dialog.setMsg(entity.getData().getBeginTime() + " 至 " + entity.getData().getEndTime());
                        dialog.setSureButton(null);
                        dialog.show();
                    } else {
                        showReplay(activity);
                    }
                }

                @Override
                protected void onHandleError(String msg) {
                }
            });
        }
    }

    /**
     * Both buttons route through the overridden dismiss(), so either one marks the reply-earn
     * prompt for today.
     */
    private static void showReplay(final Activity activity) {
        final PublicHelpDialog dialog = new PublicHelpDialog(activity, R.layout.layout_replay_earn) {
            @Override
            public void dismiss() {
                super.dismiss();
                replyEarnTipEd();
            }
        };

        dialog.setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * SAVE_PUSH_ENABLE means 0 = ask, 1 = user chose to enable, -1 = don't remind. The method
     * returns whether the dialog was shown. The sure button only stores 1, and ticking toggles
     * between -1 and 0.
     */
    public static boolean showPushTip(final Activity activity) {
        boolean needTip = SystemParams.getInstance().getInt("SAVE_PUSH_ENABLE") == 0;
        if (needTip) {
            PublicSureDialog dialog = new PublicSureDialog(activity);
            final TextView tvCheck = dialog.getView().findViewById(R.id.tvCheck);
            dialog.setTitle("温馨提示");
            dialog.setMsg("是否需要在退出App后仍能收到好友消息？请选择开启允许推送接收功能！");
            dialog.setSureButton("确定开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemParams.getInstance().setInt("SAVE_PUSH_ENABLE", 1);
                }
            });
            dialog.setDoNotTip(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvCheck.setSelected(!tvCheck.isSelected());
                    if (tvCheck.isSelected()) {
                        SystemParams.getInstance().setInt("SAVE_PUSH_ENABLE", -1);
                    } else {
                        SystemParams.getInstance().setInt("SAVE_PUSH_ENABLE", 0);
                    }
                }
            });
            dialog.setCancelButton("取消", null);
            dialog.show();
        }
        return needTip;
    }

    /**
     * Converts the data through its string form and truncates it. For example, 12.7 becomes
     * "12.7", then 12.7f, then 12. Non-numeric data throws NumberFormatException, which is logged;
     * null data does nothing.
     */
    public static void showTaskReward(Context context, ResultEntity entity, String title, String msg) {
        if (entity.getData() != null) {
            try {
                int count = (int) Float.parseFloat(entity.getData() + "");
                showTaskReward(context, count, title, msg);
            } catch (Throwable e) {
                Logutil.e("reward.err:", e);
            }
        }
    }

    private static void showTaskReward(Context context, int count, String title, String msg) {
        // Zero or negative counts show nothing. imgGift is selected for gender 2 after show(),
        // once the view is attached.
        if (count > 0) {
            PublicHelpDialog dialog = new PublicHelpDialog(context, R.layout.layout_follow_reward_list);
            dialog.setMsg(msg + " +" + count);
            dialog.show();
            dialog.getView().findViewById(R.id.imgGift).setSelected(LoginModel.getGENDER() == 2);
        }
    }

    /**
     * Has no remembered state, so it prompts on every call while the notification check fails.
     */
    public static void checkNotifyDialog(final Activity activity) {
        if (!Permission_NotifyUtil.check(activity)) {
            new PublicSureDialog(activity)
                    .setTitle("温馨提示")
                    .setMsg("你的通知开关未开启，会影响你接收消息哦！")
                    .setSureButton("前往开启", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NotifyUtil_z.getNotifySwitch(activity, true);
                        }
                    })
                    .setCancelButton("取消", null)
                    .show();
        }
    }

    /**
     * Only raises the stop flag; the executor is kept. A task sleeping in the pool finishes its
     * sleep before isMNVideoStop ends the chain.
     */
    public static void destroyTask() {
        if (mnVideoPool != null) {
            Logutil.i("mnVideoPool.destroy");
            isStopThread = true;
        }
    }

    /**
     * Starts the chain with one pushVideo request. Null data, push off or recharged ends it.
     * Otherwise delayTime is taken from pushTime and the loop begins. An error sleeps delayTime on
     * the pool and restarts here, and an exception during that sleep ends the chain.
     */
    public static void startMNVideoCount() {
        Logutil.i("mnVideo.start");
        isMNVideoRun = true;
        isStopThread = false;
        RetrofitFactory.request(RetrofitFactory.getInstance().pushVideo(), new RetrofitFactory.Subscribea<MnVideo1Entity>(true) {
            @Override
            protected void onHandleSuccess(MnVideo1Entity entity) {
                if (isMNVideoStop()) {
                    return;
                }
                if (entity.getData() == null || !entity.getData().isPush() || entity.getData().isRecharge()) {
                    MNVideoStop();
                    return;
                }
                // No zero check here, unlike startMnCount: a pushTime of 0 sets delayTime to 0, so
                // the loop polls without pause.
                delayTime = entity.getData().getPushTime() * 1000;
                startMnCount();
            }

            @Override
            protected void onHandleError(String msg) {
                if (isMNVideoStop()) {
                    return;
                }
                mnVideoPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(delayTime);
                            if (isMNVideoStop()) {
                                return;
                            }
                            startMNVideoCount();
                        } catch (Exception e) {
                            MNVideoStop();
                        }
                    }
                });
            }
        });
    }

    /**
     * Also clears isMNVideoRun when stopped, so a later doWord sees no running chain and starts a
     * fresh one.
     */
    private static boolean isMNVideoStop() {
        if (isStopThread) {
            MNVideoStop();
        }
        return isStopThread;
    }

    /**
     * Does not set isStopThread; the chain ends only because callers return without scheduling
     * another step.
     */
    private static void MNVideoStop() {
        Logutil.i("mnVideoStop");
        isMNVideoRun = false;
    }

    /**
     * Each round queues a sleep of delayTime, re-checks the stop flag, then polls. A non-zero
     * pushTime updates the delay for later rounds. On an error the retry task sleeps once and
     * calls this method, which sleeps again, so at the default delay the next poll comes about 2 ×
     * 60 s = 120 s later.
     */
    private static void startMnCount() {
        if (isMNVideoStop()) {
            return;
        }
        mnVideoPool.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(delayTime);
                    if (isMNVideoStop()) {
                        return;
                    }
                    RetrofitFactory.request(RetrofitFactory.getInstance().pushVideo(), new RetrofitFactory.Subscribea<MnVideo1Entity>(true) {
                        @Override
                        protected void onHandleSuccess(MnVideo1Entity entity) {
                            if (isMNVideoStop()) {
                                return;
                            }
                            if (entity.getData() != null && entity.getData().getPushTime() != 0) {
                                delayTime = entity.getData().getPushTime() * 1000;
                            }

                            if (entity.getData() != null && entity.getData().getUserInfo() != null) {
                                AppManager.getInstance();
                                // The call screen opens only while the app is in the foreground
                                // and the current activity is neither the single-call screen nor
                                // the login screen; otherwise polling continues.
                                if (AppManager.isForeground() &&
                                        !(AppManager.getCurrentActivity() instanceof MySingleCallActivity) &&
                                        !(AppManager.getCurrentActivity() instanceof UserLoginActivity)) {
                                    // Unlike the first request, push off or recharged does not end
                                    // the chain here; it just schedules the next round.
                                    if (!entity.getData().isPush() || entity.getData().isRecharge()) {
                                        startMnCount();
                                        return;
                                    }
                                    MnVideo1Entity.UserInfo userInfo = entity.getData().getUserInfo();
                                    CallVideoActivity.openActivity(AppManager.getCurrentActivity(), userInfo.getUserIds(),
                                            userInfo.getNickname(),
                                            userInfo.getAvatarUrl(),
                                            userInfo.getVideoUrl(),
                                            userInfo.getCover()
                                    );
                                    // After opening the call screen this chain schedules no
                                    // further poll and clears isMNVideoRun.
                                    MNVideoStop();
                                    return;
                                }
                            }
                            startMnCount();
                        }

                        @Override
                        protected void onHandleError(String msg) {
                            if (isMNVideoStop()) {
                                return;
                            }
                            mnVideoPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(delayTime);
                                        startMnCount();
                                    } catch (Exception e) {
                                        MNVideoStop();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    // An interrupted sleep or any other exception inside the task ends the chain.
                    MNVideoStop();
                }
            }
        });
    }

    /**
     * Shown once per day, with the marker written in dismiss(). The amount is realCount / 100 with
     * integer division: 550 gives 5 and 99 gives 0. The sure button opens RealAuthActivity.
     */
    public static void showRealPersonTip(final Activity activity, int realCount) {
        String tips = SystemParams.getInstance().
                getString(Config.getUserConfig("TASK_REAL_PERSON"));
        String today = Global.getToday();
        if (!tips.equals(today)) {
            PublicHelpDialog dialog = new PublicHelpDialog(activity, R.layout.layout_real_person_dialog) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    realPersonEd();
                }
            };
            int count = realCount / 100;
            dialog.setTitle("" + count);
            dialog.setMsg("认证再拿" + count + "元现金");
            dialog.setSureButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RealAuthActivity.openActivity(activity);
                }
            });
            dialog.show();
        }
    }

    /**
     * Does nothing for a null or finishing activity. The layout depends on whether first recharge
     * is recorded as "true". Recharge opens on AppManager's current activity rather than the
     * passed one, and cancel has an empty listener.
     */
    public static void showNoMoney(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int layout = checkFistRecharge() ?
                R.layout.layout_no_money_dialog : R.layout.layout_no_first_recharge_dialog;
        new PublicHelpDialog(activity, layout)
                .setSureButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RechargeDiamondActivity.openActivity(AppManager.getCurrentActivity());
                    }
                })
                .setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Shows the guide-message dialog when the server flag is set and the image string is
     * non-empty; that string is loaded into imgCancel through Global.setGlideImgNone. Closing the
     * dialog marks today, and the sure button posts "RESULT_TO_MESSAGE" on EventBus.
     */
    public static void showMoreMMComeDialog(Activity activity) {
        RetrofitFactory.request(RetrofitFactory.getInstance().isGuideMsg(), new RetrofitFactory.Subscribea<GuideMsgEntity>(activity) {
            @Override
            protected void onHandleSuccess(GuideMsgEntity entity) {
                if (entity.getData() != null && entity.getData().isShow() && !TextUtils.isEmpty(entity.getData().getIsGuideMsg())) {
                    PublicHelpDialog dialog = new PublicHelpDialog(activity, R.layout.layout_replay_activity_earn) {
                        @Override
                        public void dismiss() {
                            super.dismiss();
                            realMoreMMEd();
                        }
                    };
                    ImageView imgCancel = dialog.getView().findViewById(R.id.imgCancel);
                    Global.setGlideImgNone(activity, imgCancel, entity.getData().getIsGuideMsg());
                    dialog.setSureButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventBus.getDefault().post("RESULT_TO_MESSAGE");
                        }
                    });
                    dialog.show();
                }
                // Called after show(), so the red packet, if any, can appear together with the
                // guide-message dialog.
                showRedPack(activity);
            }

            @Override
            protected void onHandleError(String msg) {
                showRedPack(activity);
            }
        });

    }


}
