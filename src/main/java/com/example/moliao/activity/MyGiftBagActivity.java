/*
 * Hosts two fragment pages, MyGiftBagFragment and MyDaojuBagFragment, and uses two header labels
 * as tabs. initPageView fills navList and fragments in the same order, so label i always selects
 * page i. checkNav keeps the selected label and the shown page in step. The layout is the same one
 * MyGuardActivity uses, and this screen sets the two labels' text itself.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.example.moliao.fragment.MyDaojuBagFragment;
import com.example.moliao.fragment.MyGiftBagFragment;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.scollpage.MyFragmentPagerAdapter;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyGiftBagActivity extends BaseAppCompatActivity{

    private int pageIndex=0;
    private List<Fragment> fragments=new ArrayList<>();
    private List<View> navList=new ArrayList<>();
    private NoScrollViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;


    public static void openActivity(Activity act){
        Intent intent=new Intent();
        intent.setClass(act,MyGiftBagActivity.class);
        act.startActivity(intent);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        initPageView();
        setTopBarColor(true, R.color.transparent_base);
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }


    private void initPageView(){
        viewPager=findViewById(R.id.viewPager);
        ((TextView)findViewById(R.id.tv1)).setText("礼物背包");
        ((TextView)findViewById(R.id.tv2)).setText("道具背包");

        navList.add(findViewById(R.id.tv1));
        navList.add(findViewById(R.id.tv2));

        fragments.add(new MyGiftBagFragment());
        fragments.add(new MyDaojuBagFragment());

        pagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either one.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Posting defers the first selection to a later pass of the message queue, after initView
        // has returned and the adapter is set.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                checkNav(0);
            }
        });

        for (int i = 0; i < navList.size(); i++) {
            // The loop index is copied into a final local because the anonymous listener can only
            // capture final values.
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
     * Example: checkNav(1) sets pageIndex to 1, deselects tv1, selects tv2 and shows
     * MyDaojuBagFragment.
     */
    private void checkNav(int index){
        this.pageIndex=index;
        for (int i = 0; i < navList.size(); i++) {
            navList.get(i).setSelected(pageIndex==i);
        }
        viewPager.setCurrentItem(pageIndex);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_guard;
    }

    @Override
    protected void onEventBus(String type) {

    }
}
