/*
 * Wheel-style picker built on a RecyclerView. build installs a vertical list whose data rows are
 * padded above and below by addItem invisible spacer rows, so the centered row can reach every
 * item. onMeasure sizes the view to an odd number of rows, and onLayout and onDraw mark the center
 * row with two lines. task polls the scroll offset every 30 ms until it stops changing, snaps to
 * the nearest row and, once aligned, reports the centered data index.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.List;

public class MyScrollPicker<T> extends RecyclerView {

    private int width;
    private int height;
    /**
     * Y positions of the lines above and below the center row, recomputed on each layout.
     */
    private int line0Y;
    private int line1Y;
    private Canvas canvas;
    private Paint paint;
    private int layoutId;
    private List<T> dataList;

    /**
     * Size of the first measured row, cached once. The snapping and offset math treat every row as
     * this size.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;

    private OnPickerCallback<T> onPickerCallback;
    /**
     * Number of spacer rows on each side; together with the center row it sets the visible row
     * count.
     */
    private int addItem;
    private int initialY = 0;

    public MyScrollPicker(Context context) {
        super(context);
        init();
    }

    public MyScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyScrollPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measures rows with an effectively unbounded AT_MOST height so the first child gets its
        // natural size; the result is replaced just below.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        measureSize();
        // With addItem 2 and 40 px rows, the view is 200 px tall and shows five rows with the
        // middle one centered.
        setMeasuredDimension(mItemWidth, mItemHeight * (addItem * 2 + 1));
    }

    private void measureSize() {
        if (getChildCount() > 0) {
            if (mItemHeight == 0) {
                mItemHeight = getChildAt(0).getMeasuredHeight();
            }

            if (mItemWidth == 0) {
                mItemWidth = getChildAt(0).getMeasuredWidth();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        width = r - l;
        height = b - t;

        if (getChildCount() > 0) {
            // For a 200 px view and 40 px rows, the lines sit at 80 and 120, bounding the center
            // row.
            line0Y = height / 2 - getChildAt(0).getMeasuredHeight() / 2;
            line1Y = height / 2 + getChildAt(0).getMeasuredHeight() / 2;
        }
    }

    private void init() {
        paint = new Paint();
        paint.setColor(0xff808080);

        // Runs before build, when there is no layout manager, so the offset reads 0 and this first
        // pass ends at the zero row-height check.
        task();
    }

    /**
     * Sets everything the adapter reads; until this runs there is no adapter and the list is
     * empty.
     */
    public void build(int addItem, int layoutId, List<T> dataList, OnPickerCallback<T> onPickerCallback) {
        this.addItem = addItem;
        this.layoutId = layoutId;
        this.dataList = dataList;
        this.onPickerCallback = onPickerCallback;
        PickerAdapter pickerAdapter = new PickerAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(linearLayoutManager);
        setAdapter(pickerAdapter);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.canvas = canvas;

        drawLine(0);
        drawLine(1);
    }

    private void drawLine(int flag) {
        if (getChildCount() > 0) {
            canvas.drawLine(0, flag == 0 ? line0Y : line1Y, width, flag == 0 ? line0Y : (line1Y + 1), paint);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        Logutil.i("state:" + state);
        // State 0 is SCROLL_STATE_IDLE. Each stop, including the one after a snap scroll, starts a
        // new polling pass.
        if (state == 0) {
            task();
        }
    }

    private void task() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                //获取滚动距离
                int scrollYDistance = getScrollYDistance();
                // A change in offset between two checks 30 ms apart means the list is still
                // moving, so the new value is stored and checked again.
                if (initialY != scrollYDistance) {//当滚动距离变化时，证明在滚动
                    //重新获取滚动距离，作为比较
                    initialY = getScrollYDistance();
                    task();
                } else {
                    if (mItemHeight <= 0) {
                        return;
                    }
                    //求出余数
                    int i = initialY % mItemHeight;
                    // The remainder is how far the list sits past a row boundary. With 40 px rows,
                    // an offset of 95 gives 15, which is below half, so the list scrolls back to
                    // 80. An offset of 110 gives 30 and scrolls forward 10 to 120. Aligned offsets
                    // report at once.
                    if (i == 0) {
                        getGoal();
                    } else {
                        if (i >= mItemHeight / 2) {
                            smoothScrollBy(0, mItemHeight - i);
                        } else if (i < mItemHeight / 2) {
                            smoothScrollBy(0, -i);
                        }
                    }

                }
            }
        }, 30);
    }

    private void getGoal() {
        // With addItem spacers at the top, the first visible adapter position equals the data
        // index of the centered row once aligned.
        int firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        Logutil.i("change:" + firstVisibleItemPosition);
        if (onPickerCallback != null) {
            onPickerCallback.change(firstVisibleItemPosition);
        }
    }

    /**
     * * 获取ScrollY方向滚动的偏移距离
     */
    private int getScrollYDistance() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemHeight = firstVisibleChildView.getHeight();
        // For position 2, a height of 40 and a top of -15, this gives 95.
        return (position) * itemHeight - firstVisibleChildView.getTop();
    }

    public interface OnPickerCallback<T> {
        void setView(View view, T data);

        void change(int position);
    }

    private class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int addItemType = 2;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            boolean addItem = viewType == addItemType;
            View view = addItem ? LayoutInflater.from(getContext())
                    .inflate(layoutId, parent, false)
                    : LayoutInflater.from(getContext())
                    .inflate(layoutId, parent, false);

            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public int getItemViewType(int position) {
            // With addItem 2 and three items, positions 0, 1, 5 and 6 are spacers, and positions 2
            // to 4 are data rows.
            return position >= addItem && position < dataList.size() + addItem ? super.getItemViewType(position) : addItemType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int itemViewType = getItemViewType(position);
            boolean isAddItem = itemViewType == addItemType;
            if (isAddItem) {//添加的空View
                holder.itemView.setVisibility(INVISIBLE);
            } else {
                holder.itemView.setVisibility(VISIBLE);
                if (onPickerCallback != null) {
                    // Subtracts the top spacer count, so with addItem 2, position 2 binds data
                    // item 0.
                    onPickerCallback.setView(holder.itemView, dataList.get(position - addItem));
                }
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size() + addItem * 2;
        }
    }
}
