/*
 * Generic adapter over a list of V items whose holders, subclasses of BaseRecyclerHolder, take
 * care of binding, while the subclass only creates holders. The item count is the list size. Each
 * bound holder receives its item and both click listeners as they are, null if never set.
 */
package com.vd.baselibrary.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T extends BaseRecyclerHolder<V>, V> extends RecyclerView.Adapter<T> {

    public Context context;
    public int resource;
    public List<V> listBeans;

    public BaseRecyclerAdapter(Context context, int viewId, List<V> list) {
        this.context = context;
        this.resource = viewId;
        listBeans = list;
    }

    @Override
    public abstract T onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(T holder, int position) {
        // Binds only positions inside the list whose view type equals RecyclerView.Adapter's
        // default 0, so a subclass that returns another type for a row must bind that row itself.
        if (position < listBeans.size() && getItemViewType(position) == super.getItemViewType(position)) {
            holder.setView(listBeans.get(position));
            holder.setViewListener(onItemClickListener);
            holder.setViewListener(onLongItemClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }


    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected OnLongItemClickListener onLongItemClickListener;

    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    public interface OnLongItemClickListener {
        void onLongClick(View v, int position);
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

}
