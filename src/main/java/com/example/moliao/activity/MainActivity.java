/*
 * Hosts the four main tabs in a pager that cannot be swiped, with the nav views tv1 to tv4 matched
 * to the fragments by list index. checkNav is the one place that changes tab: it marks the chosen
 * nav view selected and moves the pager. Event-bus messages from other screens switch tabs through
 * it. On creation the screen also starts the version check, the gift files and the HMS check, plus
 * either the task guide or the task work, and onDestroy stops that task work.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.fragment.CommunityFragment;
import com.example.moliao.fragment.MessageFragment;
import com.example.moliao.fragment.MoliaoFragment;
import com.example.moliao.fragment.MyFragment;
import com.example.moliao.rongyun.RongyunManager;
import com.example.moliao.utils.GiftCacheUtil;
import com.example.moliao.utils.TaskWorkManager;
import com.example.moliao.widget.NewVersionDialog;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.widget.scollpage.MyFragmentPagerAdapter;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: four tabs (meet people, community, messages, me) over a pager. On start it runs the
 * after-login prompts, the version check, the gift download and the HMS check.
 */
public class MainActivity extends BaseAppCompatActivity {
    /**
     * Indices follow the order in which initPageView adds the fragments; the fourth tab (me, index
     * 3) has no constant.
     */
    public static final int TAB_MOLIAO = 0, TAB_COMMUNITY = 1, TAB_MESSAGE = 2;

    /**
     * Tab to show, first applied in the posted checkNav call once initPageView has finished.
     */
    private int pageIndex = 0;
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> navList = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;

    /**
     * Brings the main screen back to the top when it is open, closing the screens above it.
     */
    public static void openActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A context that is not an activity, such as the application, has no task to start into,
        // so NEW_TASK is needed there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTopBarColor(true, R.color.transparent_base);
        initPageView();

        // These start on each creation of the screen, after the pager is built.
        NewVersionDialog.cheakNewVersion(getActivity());
        GiftCacheUtil.readyGiftFile();
        RongyunManager.checkHMSCore(getActivity());
        // The guide is shown once per user; closing it runs doWord.
        if (SystemParams.getInstance().getBoolean(Config.getUserConfig("TASK_GUID_MATCH"))) {
            TaskWorkManager.doWord(getActivity());
        } else {
            TaskWorkManager.guideMatch(getActivity());
        }
    }

    private void initPageView() {
        viewPager = findViewById(R.id.viewPager);
        navList.add(findViewById(R.id.tv1));
        navList.add(findViewById(R.id.tv2));
        navList.add(findViewById(R.id.tv3));
        navList.add(findViewById(R.id.tv4));

        fragments.add(new MoliaoFragment());
        fragments.add(new CommunityFragment());
        fragments.add(new MessageFragment());
        fragments.add(new MyFragment());

        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all four fragments alive, so switching tabs never
        // rebuilds them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Posted so that the first tab selection runs after initView has returned and the pager
        // has its adapter.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                checkNav(pageIndex);
            }
        });

        for (int i = 0; i < navList.size(); i++) {
            // The loop index is copied into a final local because the anonymous listener can only
            // capture final variables.
            final int finalI = i;
            navList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkNav(finalI);
                }
            });
        }
    }

    /**
     * Shows tab index; a tab's fragment loads its data the first time it is shown.
     */
    private void checkNav(int index) {
        this.pageIndex = index;
        for (int i = 0; i < navList.size(); i++) {
            navList.get(i).setSelected(pageIndex == i);
        }
        // False switches pages without the smooth-scroll animation.
        viewPager.setCurrentItem(pageIndex, false);
    }

    @Override
    protected void onEventBus(String msg) {
        // Both the text and the video results lead to the meet-people tab; any other message is
        // ignored.
        switch (msg) {
            case "RESULT_TO_TEXT":
            case "RESULT_TO_VIDEO":
                checkNav(TAB_MOLIAO);
                break;
            case "RESULT_TO_COMMUNITY":
                checkNav(TAB_COMMUNITY);
                break;
            case "RESULT_TO_MESSAGE":
                checkNav(TAB_MESSAGE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the task work started from initView, so that it does not outlive this screen.
        TaskWorkManager.destroyTask();
    }
}
