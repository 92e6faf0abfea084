/*
 * Adapter that lays out, in order, headRefresh refresh rows, an optional head view, the data
 * items, an optional foot view and footRefresh refresh rows. getItemViewType maps each position to
 * one of these blocks and onCreateViewHolder inflates the matching layout. onBindViewHolder sends
 * head and foot rows to their callbacks and data rows to the abstract setView, using the item at
 * the position minus the leading rows. Head and foot are each zero or one row.
 */
package com.vd.baselibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vd.baselibrary.R;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.List;

public abstract class BaseRecyclerAdapter1<V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final int resource;
    protected final List<V> listBeans;
    /**
     * Type codes for the extra rows; data rows keep the default type 0, so these codes must stay
     * distinct from 0 and from each other.
     */
    private static final int headRefreshType = 10;
    private static final int footRefreshType = 20;
    private static final int footType = 30;
    private static final int headType = 40;

    public BaseRecyclerAdapter1(Context context, int viewId, List<V> list) {
        this.context = context;
        this.resource = viewId;
        listBeans = list;
    }

    private int head = 0;
    private int headViewId;
    private OnSetHeadView onSetHeadView;

    /**
     * Sets the single head row; calling again replaces its layout and callback, and this does not
     * notify the RecyclerView.
     */
    public void addHead(int headViewId, OnSetHeadView onSetHeadView) {

        this.headViewId = headViewId;
        this.onSetHeadView = onSetHeadView;
        head = 1;
    }

    public boolean haveHead() {
        return head > 0;
    }

    public boolean haveFoot() {
        return foot > 0;
    }

    public void clearHead() {
        // Only the count is reset; the layout id and callback stay set but go unused while the
        // count is 0.
        head = 0;
    }

    public void clearFoot() {
        foot = 0;
    }

    private int foot = 0;
    private int footViewId;
    private OnSetFootView onSetFootView;

    public void addFoot(int footViewId, OnSetFootView onSetFootView) {
        this.footViewId = footViewId;
        this.onSetFootView = onSetFootView;
        foot = 1;
    }

    private int headRefresh = 0;

    private int footRefresh = 0;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == footRefreshType) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_foot_view, parent, false);
            footRefreshView = view;
        } else if (viewType == headRefreshType) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_head_view, parent, false);
            headRefreshView = view;
        } else if (viewType == footType) {
            view = LayoutInflater.from(context).inflate(footViewId, parent, false);
        } else if (viewType == headType) {
            view = LayoutInflater.from(context).inflate(headViewId, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        // ViewHolder is abstract, so an empty anonymous subclass wraps each inflated view; the
        // refresh layouts are also kept in footRefreshView and headRefreshView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Blocks are tested from the top down. Example with no refresh rows, a head, a foot and 3
        // items: position 0 is headType, 1 to 3 are data rows, and 4 is footType since 4 ≥ 0+1+3
        // but below 0+1+1+3.
        if (position < headRefresh) {
            return headRefreshType;
        }
        if (position < headRefresh + head) {
            return headType;
        }
        // The foot-refresh test must precede the foot test because every position past the foot
        // would also pass the foot test.
        if (position >= headRefresh + head + foot + listBeans.size()) {
            return footRefreshType;
        }
        if (position >= headRefresh + head + listBeans.size()) {
            return footType;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions at or past getItemCount are ignored; refresh rows are only logged, so their
        // views stay as inflated.
        if (position < listBeans.size() + headRefresh + footRefresh + head + foot) {
            if (getItemViewType(position) == headType) {
                if (onSetHeadView != null) {
                    onSetHeadView.setView(holder.itemView, position);
                }
            } else if (getItemViewType(position) == footType) {
                if (onSetFootView != null) {
                    onSetFootView.setView(holder.itemView, position);
                }
            } else if (!(getItemViewType(position) == footRefreshType || getItemViewType(position) == headRefreshType)) {
                // The data index subtracts the leading rows: with a head and no refresh rows,
                // position 1 binds item 0.
                setView(holder.itemView, listBeans.get(position - headRefresh - head));
            } else {
                Logutil.i("RefreshType:" + getItemViewType(position));
            }
        }
    }


    private View footRefreshView;
    private View headRefreshView;


    @Override
    public int getItemCount() {
        return listBeans.size() + headRefresh + footRefresh + head + foot;
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    protected abstract void setView(View view, V v);


    public interface OnItemLongClickListener {
        void onLongClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnSetHeadView {
        void setView(View itemView, int position);
    }

    public interface OnSetFootView {
        void setView(View itemView, int position);
    }
}
