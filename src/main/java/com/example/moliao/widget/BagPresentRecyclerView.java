/*
 * Shows one page of bag gifts in a four-column grid and reports clicks as positions in the whole
 * gift list rather than in this page. The constructor stores the page index, gift list and
 * listener, then builds the layout and adapter in one pass. refresh only asks the adapter to
 * redraw.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.adapter.BagAdapter;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 背包礼物分页列表，每页 4 列网格
 */
public class BagPresentRecyclerView extends RecyclerView {


    /**
     * Zero-based page number, used only to offset click positions.
     */
    private int index;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    private Context context;
    private BagAdapter bagAdapter;
    private List<GiveGetEntity.DataBean.BagsDTO> bagLists;

    public BagPresentRecyclerView(Context context, int index, List<GiveGetEntity.DataBean.BagsDTO> bagLists, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.index = index;
        this.bagLists = bagLists;
        this.onItemClickListener = onItemClickListener;
        initView();
    }

    private void initView() {
        // With a null list no layout manager or adapter is set, and bagAdapter stays null so
        // refresh does nothing.
        if (bagLists == null) {
            return;
        }

        // Forces full width and content height whether or not params already exist.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        setLayoutManager(new GridLayoutManager(context, 4));
        bagAdapter = new BagAdapter(context, R.layout.item_present_list, bagLists);
        bagAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // 换算为全部礼物中的位置，每页 8 个
                if (onItemClickListener != null) {
                    // Each page holds 8 items, two rows of 4; page 2, item 3 reports 2 * 8 + 3 =
                    // 19.
                    onItemClickListener.onClick(view, index * 8 + position);
                }
            }
        });

        setAdapter(bagAdapter);
    }


    /**
     * Call after changing the list the adapter shows, so the grid redraws.
     */
    public void refresh() {
        if (bagAdapter != null) {
            bagAdapter.notifyDataSetChanged();
        }
    }

}
