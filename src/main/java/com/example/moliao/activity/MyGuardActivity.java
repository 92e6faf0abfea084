/*
 * Hosts two fragment pages, MyGuardFragment and MyGuardMeFragment, switched by the header labels
 * tv1 and tv2. initPageView builds navList and fragments in matching order, so label i selects
 * page i. checkNav keeps the selected label and the visible page in step. Unlike the gift-bag
 * screen that shares this layout, the labels keep the text the layout gives them.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.example.moliao.R;
import com.example.moliao.fragment.MyGuardFragment;
import com.example.moliao.fragment.MyGuardMeFragment;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.scollpage.MyFragmentPagerAdapter;
import com.vd.baselibrary.widget.scollpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyGuardActivity extends BaseAppCompatActivity{


    private int pageIndex=0;
    private List<Fragment> fragments=new ArrayList<>();
    private List<View> navList=new ArrayList<>();
    private NoScrollViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;


    public static void openActivity(Activity act){
        Intent intent=new Intent();
        intent.setClass(act,MyGuardActivity.class);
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
        navList.add(findViewById(R.id.tv1));
        navList.add(findViewById(R.id.tv2));

        fragments.add(new MyGuardFragment());
        fragments.add(new MyGuardMeFragment());

        pagerAdapter=new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count, here 2, keeps both fragments attached while the other
        // one is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The first tab is selected only once the posted runnable runs, after initView has
        // finished and the adapter is set.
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
     * pageIndex records the last choice. For example, index 0 selects tv1, deselects tv2 and shows
     * MyGuardFragment.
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
