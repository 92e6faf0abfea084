/*
 * Base holder that keeps the Context of its item view and leaves data binding to subclasses
 * through setView. getView inflates a layout from the parent's context without attaching it, so
 * RecyclerView can add it later.
 */
package com.vd.baselibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    protected BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    protected BaseRecyclerAdapter.OnLongItemClickListener onLongItemClickListener;
    public int mPosition = 0;
    public BaseRecyclerHolder(View view) {
        super(view);
        this.context=view.getContext();
    }

    public abstract void setView(T data);
    public static View getView(ViewGroup viewGroup, int layout) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
    }
    /**
     * The argument is sorted by its runtime type: one implementing both interfaces fills only the
     * click field, and one matching neither is ignored.
     */
    public   <T1>  void  setViewListener(T1 t1){
        if(t1 instanceof BaseRecyclerAdapter.OnItemClickListener){
            this.onItemClickListener= ( BaseRecyclerAdapter.OnItemClickListener) t1;
        }else if(t1 instanceof BaseRecyclerAdapter.OnLongItemClickListener){
            this.onLongItemClickListener= ( BaseRecyclerAdapter.OnLongItemClickListener) t1;
        }

    }

}
