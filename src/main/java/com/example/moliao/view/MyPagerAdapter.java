/*
 * Splits a list of gift entries into pages of eight and shows each page as a prebuilt
 * GivePresentRecyclerView in a ViewPager. The constructor builds every page view once. getCount,
 * instantiateItem and destroyItem only attach and detach those same views. refreshData asks each
 * page to refresh its slice.
 */
package com.example.moliao.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.example.moliao.model.moliao.GiveGetEntity;
import com.example.moliao.widget.GivePresentRecyclerView;
import com.vd.baselibrary.base.BaseRecyclerAdapter;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    private List<GivePresentRecyclerView> views = new ArrayList<>();
    private Context context;
    private List<GiveGetEntity.DataBean.GiftsDTO> dataBean;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;

    public static final int pageNum = 8;//每页条目数量

    public MyPagerAdapter(Context context, List<GiveGetEntity.DataBean.GiftsDTO> dataBean, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.dataBean = dataBean;
        this.onItemClickListener = onItemClickListener;
        // Full pages and leftover count. For example, 19 entries give hang = 2 and yu = 3, so the
        // pages cover 0-8, 8-16 and 16-19. An empty list creates no pages and getCount returns 0.
        int hang = dataBean.size() / pageNum;
        int yu = dataBean.size() % pageNum;
        Logutil.i("size:" + dataBean.size(), "hang:" + hang, "yu:" + yu);
        //每页八个
        for (int i = 0; i < hang; i++) {
            // subList returns a view backed by dataBean rather than a copy, so each page reads its
            // slice from the caller's list.
            views.add(new GivePresentRecyclerView(context, i, dataBean.subList(i * pageNum, i * pageNum + pageNum), onItemClickListener));
        }
        if (yu > 0) {
            views.add(new GivePresentRecyclerView(context, hang, dataBean.subList(hang * pageNum, hang * pageNum + yu), onItemClickListener));
        }
    }

    public int getPagerSize(){
        if (views!=null){
            return views.size();
        }else {
            return 0;
        }
    }

    /**
     * 刷新每个页面的数据
     */
    public void refreshData() {
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) != null) {
                views.get(i).refresh();
            }
        }
    }

    //页面的数目
    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    //销毁itemView
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (views.isEmpty()||position>=views.size()){
            return;
        }
        container.removeView(views.get(position));
    }

    //创建ItemView
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions outside the prebuilt pages add nothing and return null.
        if (views.isEmpty()||position>=views.size()){
            return null;
        }
        container.addView(views.get(position));
        return views.get(position);
    }

}
