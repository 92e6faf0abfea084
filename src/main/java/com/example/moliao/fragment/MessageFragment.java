/*
 * Hosts a two-tab message screen inside a NoScrollViewPager: a conversation list page and a friend
 * list page, each opened by tapping its nav label. initView finds the pager and builds the tabs.
 * checkView is the single path that moves both the label selection and the visible page, so the
 * two stay in step. When the fragment first becomes visible, it asks TaskWorkManager to show its
 * reply prompt.
 */
package com.example.moliao.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.example.moliao.utils.TaskWorkManager;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.widget.scollpage.MyFragmentPagerAdapter;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {

    /**
     * Index of the tab last chosen through checkView. It matches positions in both navList and
     * fragments.
     */
    private int viewIndex = 0;

    private List<Fragment> fragments = new ArrayList<>();
    private List<View> navList = new ArrayList<>();

    private MyFragmentPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    @Override
    protected void initView() {
        viewPager = view.findViewById(R.id.viewPager);
        initPageView();
    }

    @Override
    protected void onFistVisible() {
        super.onFistVisible();

        TaskWorkManager.showReplyEarn((Activity) context);
    }

    private void initPageView() {
        navList.add(view.findViewById(R.id.tvConversationList));
        navList.add(view.findViewById(R.id.tvFriend));

        Fragment fragment1 = new MessageConversationListFragment();
        Fragment fragment2 = new MessageFriendFragment();

        fragments.add(fragment1);
        fragments.add(fragment2);

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either list.
        viewPager.setOffscreenPageLimit(2);

        // Posted so the first tab is selected after the pager is attached and laid out, giving
        // label and page a known starting state.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                checkView(0);
            }
        });

        for (int i = 0; i < navList.size(); i++) {
            // Copied into a final local because the anonymous listener can only capture
            // effectively final values, so each label opens its own page.
            final int finalI = i;
            navList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkView(finalI);
                }
            });
        }
    }


    private void checkView(int viewIndex) {
        this.viewIndex = viewIndex;

        for (int i = 0; i < navList.size(); i++) {
            navList.get(i).setSelected(this.viewIndex == i);
        }

        viewPager.setCurrentItem(this.viewIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onEventBus(String text) {

    }
}
