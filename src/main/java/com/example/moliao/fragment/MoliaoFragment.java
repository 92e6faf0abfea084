/*
 * Builds the main discovery screen: three tabs for friend-making, recommended and nearby users in
 * a non-swiping pager, plus header buttons for filtering, search, video matching, a guess-you-like
 * list and a first-recharge offer. checkNav is the one place that syncs the selected label,
 * pageIndex and the pager page. Taps, the initial post and event-bus messages all go through it.
 * Opening the nearby tab also checks location permission. Event-bus messages can switch tabs,
 * refresh only the visible tab, or hide the recharge button once a payment is reported.
 */
package com.example.moliao.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.example.moliao.activity.GuessLikeActivity;
import com.example.moliao.activity.MyGuardActivity;
import com.example.moliao.activity.RechargeDiamondActivity;
import com.example.moliao.activity.ScreeningActivity;
import com.example.moliao.activity.SearchActivity;
import com.example.moliao.activity.VideoMatchActivity;
import com.example.moliao.utils.TaskWorkManager;
import com.example.moliao.widget.FirstRechargeDialog;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.widget.scollpage.MyFragmentPagerAdapter;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MoliaoFragment extends BaseFragment {

    /**
     * These values line up with the pager positions built in initPageView, which are the same
     * numbers that checkNav and pageIndex use.
     */
    public static final int TYPE_FRIEND = 0;
    public static final int TYPE_RECOM = 1;
    public static final int TYPE_NEARBY = 2;

    /**
     * Current tab position. The filter screen receives it, and refresh events use it to pick the
     * visible page.
     */
    private int pageIndex = 0;

    private MyFragmentPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private List<View> navList = new ArrayList<>();

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyGuardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        initPageView();

        view.findViewById(R.id.imgSet).setOnClickListener(this);
        view.findViewById(R.id.imgSearch).setOnClickListener(this);
        view.findViewById(R.id.imgVideoMatch).setOnClickListener(this);
        view.findViewById(R.id.imgGuessLike).setOnClickListener(this);
        // The task button is shown only while checkFistRecharge is false. When it is true, the
        // button is hidden and gets no click listener.
        if (TaskWorkManager.checkFistRecharge()) {
            view.findViewById(R.id.imgTask).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.imgTask).setVisibility(View.VISIBLE);
            view.findViewById(R.id.imgTask).setOnClickListener(this);
        }
    }

    private void initPageView() {
        viewPager = view.findViewById(R.id.viewPager);

        navList.add(view.findViewById(R.id.tv1));
        navList.add(view.findViewById(R.id.tv2));
        navList.add(view.findViewById(R.id.tv3));

        Fragment fragment1 = new MoliaoFriendFragment();//好友
        Fragment fragment2 = new MoliaoRecommendFragment();//推荐
        Fragment fragment3 = new MoliaoNearByFragment();

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so all three pages stay created and keep their
        // state while switching.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Posted so the first tab is selected once the pager has been laid out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                checkNav(0);
            }
        });

        for (int i = 0; i < navList.size(); i++) {
            final int finalI = i;
            navList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNav(finalI);

                    // Index 2 is the nearby tab, which needs location, so the permission check
                    // runs on every tap of it.
                    if (finalI == 2) {
                        getLocation();
                    }
                }
            });
        }
    }

    private void getLocation() {
        // Request code 1 is passed with the fine-location permission. When getPermissionOne
        // returns true, a dialog explaining that location is needed to find nearby users is shown.
        if (Permission_Z.getPermissionOne((Activity) context, 1, Manifest.permission.ACCESS_FINE_LOCATION)) {//需要申请定位权限
            TaskWorkManager.getLocationDialog((Activity) context, "开启了才能发现附近的用户哦！");
        }
    }

    private void checkNav(int index) {
        this.pageIndex = index;

        for (int i = 0; i < navList.size(); i++) {
            navList.get(i).setSelected(pageIndex == i);
        }

        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    protected void onEventBus(String text) {
        // Tab-switching events: one message selects tab 0 and the other selects tab 1.
        if (text.equals("RESULT_TO_TEXT")) {
            checkNav(0);
        }else if (text.equals("RESULT_TO_VIDEO")) {
            checkNav(1);
        }else if (text.equals("REFRESH_MOLIAO_VIEW") || text.equals("REFRESH_FIRST_LOCATION")) {//刷新
            // Only the fragment at pageIndex is refreshed, and only if it is a BaseFragment. The
            // loop stops after it, so hidden tabs keep their data. For example, pageIndex 2
            // refreshes the nearby page alone.
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof BaseFragment) {
                    if (i == pageIndex) {
                        ((BaseFragment) fragments.get(i)).refresh();
                        break;
                    }
                }
            }
        } else if (text.equals("PAY_SUCESS") || text.equals("HAVE_RECHARGE")) {
            // Records the recharge with TaskWorkManager and removes the offer button from the
            // header.
            TaskWorkManager.chargeEd();
            view.findViewById(R.id.imgTask).setVisibility(View.GONE);
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        // Clicks arrive here through the base class's noFastClick and are dispatched by view id.
        switch (v.getId()) {
            case R.id.imgGuessLike:
                GuessLikeActivity.openActivity((Activity) context); //猜你喜欢
                break;
            case R.id.imgSearch:
                SearchActivity.openActivity((Activity) context);//搜索
                break;
            case R.id.imgSet:
                // The filter screen is passed the current tab index.
                ScreeningActivity.openActivity((Activity) context, pageIndex); //筛选
                break;
            case R.id.imgTask:
                // The dialog's confirm button opens the diamond recharge screen.
                new FirstRechargeDialog((Activity) context, R.layout.layout_first_recharge_dialog).setSureButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RechargeDiamondActivity.openActivity((Activity) context);
                    }
                }).show();
                break;
            case R.id.imgVideoMatch:
                VideoMatchActivity.openActivity((Activity) context);//视频匹配
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_moliao_page;
    }
}
