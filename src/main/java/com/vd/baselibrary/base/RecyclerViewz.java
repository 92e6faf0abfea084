/*
 * Wraps a RecyclerView and a centred empty-state TextView in one FrameLayout, with optional
 * swipe-down refresh and bottom-of-list paging. setAdapterz must be called first: it builds a
 * BaseRecyclerAdapterz over the shared dataList and passes each bound item to the OnCallback.
 * setPullRefresh moves this view inside a new SwipeRefreshLayout. From then on, a swipe-down or
 * reaching the bottom asks the RefreshListener for a page number, and the caller answers with
 * refreshData on success or refreshErr on failure. curIndex, lastIndex and onRefresh are shared by
 * all these paths to track the page in flight and block overlapping requests.
 */
package com.vd.baselibrary.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vd.baselibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  : 快速RecyclerView+适配器+下拉刷新ui封装！可以自定义样式~
 */
public class RecyclerViewz<T> extends FrameLayout {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapterz<T> adapterz;
    private OnCallback<T> onCallback;
    private RecyclerView.LayoutManager layoutManager;
    private TextView textView;
    /**
     * First page number. It is static, so every instance shares it, and refreshData clears the
     * list only when a page equal to it arrives.
     */
    private static int minIndex = 1;// 开始页码
    /**
     * curIndex is the page most recently requested. lastIndex keeps the value it had before that
     * request, so refreshErr can roll back to it.
     */
    private int curIndex = minIndex;
    private int lastIndex = minIndex;
    /**
     * Set to true when a page is requested and cleared in closeRefresh. While true, the swipe
     * handler and the bottom-scroll handler send no further request.
     */
    private boolean onRefresh = false;//上拉加载或者下拉刷新状态，防止重复加载
    private int pageSize = 10;//每页数据量
    /**
     * The adapter is built on this same list object, so changes made here appear once
     * notifyDataSetChanged runs.
     */
    private List<T> dataList = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;// 刷新
    private RefreshListener refreshListener;
    private String bottomText = "你已触及我的底线！";
    /**
     * A colour resource id that is read only inside setNoDataView, so a new value takes effect on
     * the next setNoDataView call.
     */
    private int noDataTextColor = R.color.base_main;

    public RecyclerViewz(Context context) {
        super(context);
        init();
    }

    public RecyclerViewz(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewz(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In a constructor no layout params are set yet, so this falls back to -1 by -1, which is
        // MATCH_PARENT in both directions.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-1, -1);
        }
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(layoutParams);
        addView(recyclerView);
        //设置不更新避免闪现效果
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //无数据时距背景
        textView = new TextView(getContext());
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParams1);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        // This default icon and text are applied during init, so they use the default
        // noDataTextColor.
        setNoDataView(R.mipmap.icon_no_data, "暂无内容");
        addView(textView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseRecyclerAdapterz<T> getAdapterz() {
        return adapterz;
    }

    public TextView getTextView() {
        return textView;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public interface OnCallback<T> {
        void setView(View itemV, T data, int position);
    }

    public void setAdapterz(final int mLayoutId, RecyclerView.LayoutManager layoutManager, OnCallback<T> onCallback) {
        this.onCallback = onCallback;
        this.layoutManager = layoutManager;
        adapterz = new BaseRecyclerAdapterz<T>(getContext(), mLayoutId, dataList) {
            @Override
            protected void setView(View itemV, T data) {
                if (RecyclerViewz.this.onCallback != null) {
                    // The position comes from indexOf, which finds the first equal element and
                    // scans the whole list on each bind; duplicate items all report the first
                    // index.
                    RecyclerViewz.this.onCallback.setView(itemV, data, RecyclerViewz.this.dataList.indexOf(data));
                }
            }
        };
        adapterz.setFullHead();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterz);
    }

    // 刷新数据
    public synchronized void refreshData(int page, List<T> newList) {
        if (page == minIndex) {
            dataList.clear();
        }
        int oldSize = dataList.size();
        if (newList != null && !newList.isEmpty()) {// 刷新数据
            // Worked example with pageSize 10: page 3 with 10 new items and 25 existing items
            // inserts them at index 20; a short page, such as 4 items, is appended at the end
            // instead.
            if (newList.size() == pageSize && dataList.size() >= (page - 1) * pageSize) {// 在中间位置插入
                dataList.addAll((page - 1) * pageSize, newList);
            } else {// 在尾部下拉刷新
                dataList.addAll(newList);
            }
        }
        // The footer and empty view are chosen from the updated list size before the adapter is
        // notified.
        closeRefresh();
        if (page == minIndex) {
            notifyDataSetChanged();
        } else {
            // A later page triggers a redraw only if it actually added items, so an empty or null
            // page changes nothing on screen.
            if (dataList.size() > oldSize) {
                notifyDataSetChanged();
            }
        }
    }

    // 设置底部距提示
    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    //设置无数据时文本颜色
    public void setNoDataTextColor(int colorId) {
        noDataTextColor = colorId;
    }

    // 刷新错误
    public void refreshErr() {
        // Restores the page number from before the failed request, so the next bottom scroll asks
        // for that page again.
        curIndex = lastIndex;
        closeRefresh();
    }

    private void closeRefresh() {
        onRefresh = false;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            // Footers appear only after setPullRefresh, and adapterz must already be set. size /
            // curIndex is an integer average per page: 25 items on page 3 gives 8, which is below
            // 10, so the end-of-list text shows; 30 items on page 3 gives 10, so the "load more"
            // prompt shows.
            if (!dataList.isEmpty() && (dataList.size() / curIndex) < pageSize) {
                adapterz.addFoot(R.layout.layout_foot_bottom_view, new BaseRecyclerAdapterz.OnSetFootView() {
                    @Override
                    public void setView(View footView, int position) {
                        TextView textView = footView.findViewById(R.id.tvBottom);
                        textView.setText(bottomText);
                    }
                });
            } else if (dataList.isEmpty()) {
                adapterz.addFoot(R.layout.layout_foot_bottom_view, new BaseRecyclerAdapterz.OnSetFootView() {
                    @Override
                    public void setView(View footView, int position) {
                        TextView textView = footView.findViewById(R.id.tvBottom);
                        textView.setText("下拉刷新↓");
                    }
                });
            } else {
                adapterz.addFoot(R.layout.layout_foot_bottom_view, new BaseRecyclerAdapterz.OnSetFootView() {
                    @Override
                    public void setView(View footView, int position) {
                        TextView textView = footView.findViewById(R.id.tvBottom);
                        textView.setText("上拉加载更多↑");
                    }
                });
            }
        }
        // The empty view follows the list alone and is shown whenever dataList is empty, whether
        // or not pull refresh is enabled.
        textView.setVisibility(dataList.isEmpty() ? VISIBLE : GONE);
    }


    /**
     * Does nothing before setAdapterz, so it can be called safely during setup.
     */
    public void notifyDataSetChanged() {
        if (adapterz == null) {
            return;
        }
        adapterz.notifyDataSetChanged();
    }

    public void notifyItemChanged(int index) {
        if (adapterz == null) {
            return;
        }
        adapterz.notifyItemChanged(index);
    }

    //无数据时view
    public void setNoDataView(String string) {
        setNoDataView(0, string);
    }

    /**
     * An id of 0 removes the icon. Otherwise the drawable gets bounds of its intrinsic size,
     * because setCompoundDrawables draws using the bounds already set on it; the padding is 10 px
     * and the text size is 14 sp.
     */
    public void setNoDataView(int mipmapID, String string) {
        if (textView == null) {
            return;
        }
        if (mipmapID != 0) {
            Drawable drawable = getResources().getDrawable(mipmapID);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
            textView.setCompoundDrawablePadding(10);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(noDataTextColor));
        textView.setText(string);
    }

    //设置每页的数据量
    public int pageSize(int pageSize) {
        this.pageSize = pageSize;
        return pageSize;
    }

    // 刷新回调
    public interface RefreshListener {
        void refresh(int nextIndex);
    }

    // 外部调用触发重新加载（刷新）
    public void refresh() {
        onRefresh = true;
        lastIndex = curIndex;
        curIndex = minIndex;
        if (refreshListener != null) {
            refreshListener.refresh(curIndex);
        }
    }

    /**
     * 开启加载更多上拉刷新等功能
     **/
    public void setPullRefresh(RefreshListener onRefreshListener) {
        // This view must already have a ViewGroup parent, or getParent returns null and this
        // fails.
        refreshListener = onRefreshListener;
        ViewGroup parent = ((ViewGroup) this.getParent());
        // width holds this view's child index, so the SwipeRefreshLayout is inserted into the same
        // slot and keeps the sibling order.
        int width = parent.indexOfChild(this);
        parent.removeView(this);
        swipeRefresh = new SwipeRefreshLayout(getContext());//创建下拉刷新视图
        swipeRefresh.setLayoutParams(this.getLayoutParams());
        swipeRefresh.setColorSchemeResources(R.color.base_main);
        swipeRefresh.addView(this);
        parent.addView(swipeRefresh, width);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null && !onRefresh) {// 刷新数据
                    onRefresh = true;
                    lastIndex = curIndex;
                    curIndex = minIndex;// 刷新永远是回到第一页
                    refreshListener.refresh(curIndex);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {// 添加滚动事件
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //向上滚动
                boolean top = recyclerView.canScrollVertically(-1);
                // Swipe is disabled while the list can still scroll up, so a downward drag
                // mid-list scrolls rather than refreshing. It is turned back on at the top, and
                // the state is never changed while a refresh is running.
                if (top && swipeRefresh.isEnabled() && !swipeRefresh.isRefreshing()) {///中止刷新
                    swipeRefresh.setEnabled(false);
                } else if (!top && !swipeRefresh.isEnabled() && !swipeRefresh.isRefreshing()) {//开启刷新
                    swipeRefresh.setEnabled(true);
                }
                boolean canScrollDown = recyclerView.canScrollVertically(1);
                // A bottom load needs all of these: the list cannot scroll further, scrolling has
                // stopped, nothing is refreshing, and the pages loaded so far average at least
                // pageSize. For example, 20 items on page 2 gives 10, so page 3 is requested.
                if (!canScrollDown && ((dataList.size() / curIndex) >= pageSize) && newState == RecyclerView.SCROLL_STATE_IDLE && !swipeRefresh.isRefreshing()) {// 滚动到底部
                    if (refreshListener != null && !onRefresh) {// 刷新数据
                        onRefresh = true;
                        lastIndex = curIndex;
                        curIndex = curIndex + 1;
                        refreshListener.refresh(curIndex);
                    }
                }
            }
        });
    }


}
