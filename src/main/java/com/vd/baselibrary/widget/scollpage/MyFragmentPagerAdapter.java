package com.vd.baselibrary.widget.scollpage;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.vd.baselibrary.base.BaseFragment;

import java.util.List;

/**
 * One page per fragment of the given list, in list order. The page shown is told it is shown
 * (BaseFragment.onUserClickNav), so each page loads its data the first time it is seen.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof BaseFragment) {
            ((BaseFragment) object).onUserClickNav();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
