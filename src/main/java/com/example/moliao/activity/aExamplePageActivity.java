/*
 * Template for a two-tab paged screen: two nav views select between two pages of a pager, and a
 * click updates the stored index, moves the pager and refreshes the tab selection. Both pages are
 * plain empty fragments, and the screen inflates activity_public_fragment_page with a transparent
 * top bar.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.scollpage.MyFragmentPagerAdapter;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class aExamplePageActivity extends BaseAppCompatActivity {
    private int pageIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> navList = new ArrayList<>();

    private MyFragmentPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;


    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, aExamplePageActivity.class);
        activity.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_fragment_page;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initPageView();
        setTopBarColor(true, R.color.transparent_base);
    }

    @Override
    protected void onEventBus(String message) {
    }

    private void initPageView() {
        viewPager = findViewById(R.id.viewPager);
        navList.add(findViewById(R.id.tv1));
        navList.add(findViewById(R.id.tv2));
        // Two empty fragments fill the pages so the pager and the two tabs have matching counts.
        fragments.add(new Fragment());
        fragments.add(new Fragment());
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so neither page is destroyed when switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Marks tab 0 selected and shows page 0, since pageIndex starts at 0.
        checkNav();
        viewPager.setCurrentItem(pageIndex);
        for (int i = 0; i < navList.size(); i++) {
            final int finalI = i;
            navList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order on click: store the index, move the pager, then refresh which tab
                    // looks selected.
                    pageIndex = finalI;
                    viewPager.setCurrentItem(pageIndex);
                    checkNav();
                }
            });
        }
    }

    /**
     * 刷新导航选中状态
     */
    private void checkNav() {
        // Only the selected state changes; unlike WealthCharmActivity, no typeface or background
        // is touched.
        for (int i = 0; i < navList.size(); i++) {
            navList.get(i).setSelected(pageIndex == i);
        }
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);

    }
}
