/*
 * Hosts four community feed pages (nearby, friends, quality, new) in a NoScrollViewPager that is
 * moved only through tab views and an "all" button. checkNav is the single place that moves the
 * pager and syncs the selected state of the tabs, the "all" button and its group. pageIndex
 * records the current page and lastAllIndex the last non-nearby tab, so the "all" button can
 * return there. Tapping the nearby tab also runs a location permission check. A static helper
 * opens MyGuardActivity.
 */
package com.example.moliao.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.example.moliao.activity.CommunityPraiseActivity;
import com.example.moliao.activity.MyGuardActivity;
import com.example.moliao.activity.ReleaseNewsActivity;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.utils.permissionutils.Permission_Z;
import com.vd.baselibrary.widget.scollpage.MyFragmentPagerAdapter;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区 的fragmnet，他有一个可以横向滑动的viewpager填充页面fragment
 */

public class CommunityFragment extends BaseFragment {
    /**
     * These values match the order in which initPageView fills fragments and navList; this file
     * does not read them.
     */
    public static final int TYPE_NEARBY = 0;
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_QUALITY = 2;
    public static final int TYPE_NEW = 3;
    private NoScrollViewPager viewPager;
    private View groupAll, tvAll;

    private MyFragmentPagerAdapter pagerAdapter;
    private int pageIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> navList = new ArrayList<>();
    /**
     * Starts at 2, so before any tab is tapped the "all" button leads to the quality page.
     */
    private int lastAllIndex = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView() {
        groupAll = view.findViewById(R.id.groupAll);
        (tvAll = view.findViewById(R.id.tvAll)).setOnClickListener(this);
        view.findViewById(R.id.imgShare).setOnClickListener(this);
        view.findViewById(R.id.imgPraise).setOnClickListener(this);

        initPageView();
    }

    @Override
    protected void onFistVisible() {
        super.onFistVisible();
    }

    /**
     * 下面几个页面把他们添加到fragmentList
     */
    private void initPageView() {
        viewPager = view.findViewById(R.id.viewPager);
        // navList and fragments must be filled in the same order, because tab index i selects
        // pager page i.
        navList.add(view.findViewById(R.id.tvNearBy));
        navList.add(view.findViewById(R.id.tvFriend));
        navList.add(view.findViewById(R.id.tvNice));
        navList.add(view.findViewById(R.id.tvNew));

        fragments.add(new CommunityNearbyFragment());
        fragments.add(new CommunityFriendFragment());
        fragments.add(new CommunityNiceFragment());
        fragments.add(new CommunityNewFragment());

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeps all four pages alive, so switching tabs does not destroy their loaded lists.
        viewPager.setOffscreenPageLimit(fragments.size());

        // Posted so the first selection runs after the view is attached; the fragment opens on
        // page 2, not page 0.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                checkNav(2);
            }
        });
        for (int i = 0; i < navList.size(); i++) {
            final int finalI = i;
            navList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNav(finalI);
                    // Tapping nearby (index 0) leaves lastAllIndex unchanged, so "all" still
                    // returns to the last other tab.
                    if (finalI != 0)
                        lastAllIndex = finalI;
                    if (finalI == 0)
                        getLocation();
                }
            });
        }
    }

    /**
     * 检查位置权限
     */
    private void getLocation() {
        // The location dialog is shown only when getPermissionOne returns true.
        if (Permission_Z.getPermissionOne(((Activity) context), 1, Manifest.permission.ACCESS_FINE_LOCATION)) {
            TaskWorkManager.getLocationDialog(((Activity) context), "开启了才能发现附近的用户哦！");
        }
    }

    /**
     * 点击导航栏滑动页的状态
     * @param index 滑动页位置
     */
    private void checkNav(int index) {
        pageIndex = index;
        for (int i = 0; i < navList.size(); i++) {
            navList.get(i).setSelected(pageIndex == i);
        }
        // The "all" group is hidden on the nearby page, and the "all" button is selected on every
        // other page.
        tvAll.setSelected(pageIndex != 0);
        groupAll.setVisibility(pageIndex == 0 ? View.GONE : View.VISIBLE);

        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.imgShare:
                ReleaseNewsActivity.share((Activity) context);
                break;
            case R.id.imgPraise:
                CommunityPraiseActivity.openActivity((Activity) context);
                break;
            case R.id.tvAll:
                // Does nothing when the remembered page is already showing.
                if (lastAllIndex != pageIndex)
                    checkNav(lastAllIndex);
                break;
        }
    }

    @Override
    protected void onEventBus(String type) {
    }

    /**
     * Static helper that starts MyGuardActivity; it uses no state of this fragment.
     */
    public static void openActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MyGuardActivity.class);
        context.startActivity(intent);
    }
}
