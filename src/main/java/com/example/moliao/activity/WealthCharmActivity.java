/*
 * Shows the user's wealth and charm levels on two pages (wealth first, charm second), switched by
 * two tab views above a pager. On start it reads the page to open from the "flag" extra, builds
 * the pager, then requests level data once. It hands the data to each fragment by retrying until
 * the fragment accepts it, and keeps the explanation texts for the help dialog of the current
 * page. Static helpers show a level-up dialog from any base activity: this activity reuses its own
 * dialog, while others get a new one guarded by a static flag that blocks a second dialog until
 * the first is dismissed.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.example.moliao.fragment.CharmFragment;
import com.example.moliao.fragment.WealthFragment;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.LevelEntity;
import com.example.moliao.rongyun.sendIntercept.MySingleCallActivity;
import com.example.moliao.widget.PublicHelpDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.scollpage.MyFragmentPagerAdapter;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/*
 *财富魅力等级
 */
public class WealthCharmActivity extends BaseAppCompatActivity {
    /**
     * Current page, 0 for wealth and 1 for charm; checkNav keeps it equal to the pager's item, and
     * showHelp reads it to pick the text.
     */
    private int pageIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> navList = new ArrayList<>();
    private WealthFragment wealthFragment;
    private CharmFragment charmFragment;

    private MyFragmentPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private PublicHelpDialog helpDialog;
    private PublicHelpDialog dialog;  //展示财富/魅力升级dialog
    /**
     * Both explanation fields stay null until refreshData succeeds with non-null data, and the
     * help button is only made visible at that point.
     */
    private String wealthExplain;   //财富说明
    private String charmExplain;   //魅力说明
    private View viewBack;

    /**
     * flag selects the starting page: 0 opens wealth and 1 opens charm.
     */
    public static void openActivity(Activity activity, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, WealthCharmActivity.class);
        intent.putExtra("flag", flag);   //导航标识
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wealth_charm;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // With no extra the wealth page (0) opens.
        pageIndex = getIntent().getIntExtra("flag", 0);
        viewBack = findViewById(R.id.viewBack);
        setTopBarColor(true, R.color.transparent_base);
        initPageView();
        refreshData();
        findViewById(R.id.imgHelp).setOnClickListener(this);  //帮助按钮
    }

    @Override
    protected void onEventBus(String message) {
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.imgHelp) {
            showHelp();
        }
    }

    /**
     * 主布页面初始化
     */
    private void initPageView() {
        viewPager = findViewById(R.id.viewPager);
        navList.add(findViewById(R.id.tv1));
        navList.add(findViewById(R.id.tv2));
        wealthFragment = new WealthFragment();
        charmFragment = new CharmFragment();
        fragments.add(wealthFragment);
        fragments.add(charmFragment);
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count (2), so both fragments stay created while the user
        // switches, and the delayed refreshView calls can reach either one.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Posted so the first selection runs after the pager is attached; it jumps to the page
        // without animation, while tab clicks below scroll smoothly.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                checkNav(pageIndex, false);
            }
        });
        for (int i = 0; i < navList.size(); i++) {
            final int finalI = i;
            navList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNav(finalI, true);
                }
            });
        }
    }

    /**
     * 切换导航选中状态及页面
     *
     * @param index            页面下标
     * @param isPageNeedScroll 是否平滑滚动
     */
    private void checkNav(int index, boolean isPageNeedScroll) {
        // Each tab is marked selected and bold only when its index matches, and viewBack is
        // selected only on the wealth page so its background can follow the page.
        pageIndex = index;
        for (int i = 0; i < navList.size(); i++) {
            navList.get(i).setSelected(pageIndex == i);
            ((TextView) navList.get(i)).setTypeface(Typeface.defaultFromStyle(pageIndex == i ? Typeface.BOLD : Typeface.NORMAL));
        }
        viewPager.setCurrentItem(pageIndex, isPageNeedScroll);
        viewBack.setSelected(pageIndex == 0);
    }

    /**
     * 帮助信息
     */
    private void showHelp() {
        // Created once and reused; title, message and title colour are set again on every call
        // from the page shown at that moment.
        if (helpDialog == null) {
            helpDialog = new PublicHelpDialog(getActivity(), R.layout.layout_user_gift_help_dialog);
        }
        if (pageIndex == 0) {
            helpDialog.setTitle("财富等级说明").setMsg(wealthExplain);
            TextView tvTitle = helpDialog.getView().findViewById(R.id.tvTitle);
            tvTitle.setTextColor(getResources().getColor(R.color.wealth_back));
        } else if (pageIndex == 1) {
            helpDialog.setTitle("魅力等级说明").setMsg(charmExplain);
            TextView tvTitle = helpDialog.getView().findViewById(R.id.tvTitle);
            tvTitle.setTextColor(getResources().getColor(R.color.charm_back));
        }
        helpDialog.show();
    }

    /**
     * 展示财富/魅力升级dialog
     *
     * @param headPortrait 头像
     * @param grade        等级
     * @param privilege    特权
     * @param isWealth     是否已获得
     */
    private void showWealthCharmDialog(String headPortrait, String grade, String privilege, boolean isWealth) {
        if (dialog == null) {
            dialog = new PublicHelpDialog(getActivity(), R.layout.layout_wealth_charm_dialog);
        }
        // Passes the activity's own lazily created dialog to the shared static body, so repeated
        // level-ups here reuse one dialog and skip the isWCShow guard.
        showWealthCharmDialog(getActivity(), dialog, headPortrait, grade, privilege, isWealth);
    }

    //防止多次重复展示
    private static boolean isWCShow = false;

    /**
     * 展示财富/魅力升级dialog
     *
     * @param headPortrait 头像
     * @param grade        等级
     * @param privilege    特权
     * @param isWealth     是否已获得
     */
    public static void showWealthCharmDialog(Context context, String headPortrait, String grade, String privilege, boolean isWealth) {
        // Three cases: on this activity the instance dialog is used; on any other
        // BaseAppCompatActivity a fresh dialog is shown unless one is already open; for any other
        // context nothing happens.
        if (context instanceof WealthCharmActivity) {
            ((WealthCharmActivity) context).showWealthCharmDialog(headPortrait, grade, privilege, isWealth);
        } else if (context instanceof BaseAppCompatActivity) {
            if (isWCShow) return;
            Activity activity = (Activity) context;
            // Overriding dismiss clears the static flag, so the next level-up may open a dialog
            // again.
            PublicHelpDialog dialog = new PublicHelpDialog(activity, R.layout.layout_wealth_charm_dialog) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    isWCShow = false;
                }
            };
            showWealthCharmDialog(activity, dialog, headPortrait, grade, privilege, isWealth);
            // The flag is raised after the call, so if the shared body returned early the flag
            // still blocks later dialogs.
            isWCShow = true;
        }
    }

    private static void showWealthCharmDialog(Activity activity, PublicHelpDialog dialog, String headPortrait, String grade, String privilege, boolean isWealth) {
        // No dialog is shown for a null activity or dialog, or while the call screen is in front.
        if (activity == null) return;
        if (activity instanceof MySingleCallActivity) return;
        if (dialog == null) return;
        dialog.setSureButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setTitle(grade);
        dialog.setMsg(privilege);
        // isWealth only chooses between the two labels; grade and privilege are shown as given.
        dialog.setTotal(isWealth ? "恭喜获得" : "未获得");
        ImageView imageView = dialog.findViewById(R.id.imgPortrait);
        // The portrait is loaded only when the layout has that view and a non-empty URL was
        // passed.
        if (imageView != null && !TextUtils.isEmpty(headPortrait)) {
            Global.setGlideImgNone(activity, imageView, headPortrait);
        }
        //背景色旋转动画
        ImageView imgRotateBack = dialog.findViewById(R.id.imgRotateBack);
        // Linear interpolation keeps the background turning at a constant speed.
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_img);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        imgRotateBack.setAnimation(operatingAnim);

        if (dialog.getWindow() != null) {
            // Dims the screen behind to 0.8 and pins the dialog to the top.
            dialog.getWindow().setDimAmount(0.8f);
            dialog.getWindow().getAttributes().gravity = Gravity.TOP;
        }
        dialog.show();
    }

    /**
     * 获取个人等级
     */
    private void refreshData() {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().getLevel(), new RetrofitFactory.Subscribea<LevelEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(LevelEntity responseBean) {
                hideLoading();
                // With null data only the loading view is hidden; explanations stay null and
                // neither fragment is refreshed.
                if (responseBean.getData() == null) {
                    return;
                }
                wealthExplain = responseBean.getData().getWealthExplain();
                charmExplain = responseBean.getData().getCharmExplain();
                findViewById(R.id.imgHelp).setVisibility(View.VISIBLE);
                refreshView0(responseBean.getData());
                refreshView1(responseBean.getData());
            }

            @Override
            protected void onHandleError(String message) {
                super.onHandleError(message);
                hideLoading();
            }
        });
    }

    /**
     * 刷新财富等级信息
     *
     * @param data 等级数据
     */
    private void refreshView0(final LevelEntity.DataBean data) {
        // Retries every 100 ms until WealthFragment.refreshView returns true, stopping early once
        // the activity is finishing; imgHelp only serves as the view that posts the task.
        findViewById(R.id.imgHelp).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (wealthFragment != null) {
                    if (!wealthFragment.refreshView(data)) {
                        refreshView0(data);
                    }
                }
            }
        }, 100);
    }

    /**
     * 刷新魅力等级信息
     *
     * @param data 等级数据
     */
    private void refreshView1(final LevelEntity.DataBean data) {
        // Same retry loop for CharmFragment, posted at 101 ms so it runs just after the wealth
        // attempt.
        findViewById(R.id.imgHelp).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (charmFragment != null) {
                    if (!charmFragment.refreshView(data)) {
                        refreshView1(data);
                    }
                }
            }
        }, 101);
    }
}
