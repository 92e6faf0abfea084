/*
 * Builds a four-column grid list for one page of catalogue gifts and forwards item clicks to the
 * caller's listener, with the position offset by the page index. The page index, list and listener
 * are fixed at construction, and initView sets the layout params, the grid manager and a
 * GiftAdapter over that list. refresh redraws through the same adapter.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.adapter.GiftAdapter;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

public class GivePresentRecyclerView extends RecyclerView {
    private Context context;
    private GiftAdapter giftAdapter;
    private List<GiveGetEntity.DataBean.GiftsDTO> giftLists;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    private int index;

    public GivePresentRecyclerView(Context context, int index, List<GiveGetEntity.DataBean.GiftsDTO> giftLists, BaseRecyclerAdapter.OnItemClickListener onItemClickListener){
        super(context);
        this.context = context;
        this.index = index;
        this.giftLists = giftLists;
        this.onItemClickListener = onItemClickListener;
        initView();
    }

    private void initView() {
        // With a null list no adapter is created, so a later refresh does nothing.
        if(giftLists==null){
            return;
        }
        // If no params are set yet, new ones are created; either way the list fills the width and
        // wraps its height.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if(layoutParams == null){
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(layoutParams);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4);
        this.setLayoutManager(gridLayoutManager);
        giftAdapter = new GiftAdapter(context, R.layout.item_present_list,giftLists);
        giftAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                if(onItemClickListener != null){
                    // Turns a page-local position into a list index as if each page held eight
                    // items. For example, page 2 and item 3 report 2*8+3 = 19.
                    onItemClickListener.onClick(view,index*8+position);
                }
            }
        });
        this.setAdapter(giftAdapter);
    }

    public void refresh(){
        if(giftAdapter!=null){
            giftAdapter.notifyDataSetChanged();
        }
    }
}
