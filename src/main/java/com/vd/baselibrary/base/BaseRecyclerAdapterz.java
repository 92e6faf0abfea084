/*
 * Shows a list of items that can be wrapped by up to four extra rows. In position order these are
 * a pull-to-refresh head row, a custom head row, the items, a custom foot row and a
 * pull-to-refresh foot row. Four counts, each 0 or 1, drive getItemCount, getItemViewType and the
 * offset that maps a position back to an index in listBeans. setPullListener turns on both refresh
 * rows and installs a touch listener that resizes them while dragging, using the refresh views
 * captured in onCreateViewHolder. The isRefresh flag is shared by that listener and disRefresh and
 * blocks new pulls until the rows are collapsed. Subclasses bind each item in setView.
 */
package com.vd.baselibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vd.baselibrary.R;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.List;

public abstract class BaseRecyclerAdapterz<V>  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    protected final int resource;
    protected final  List<V> listBeans;
    //RefreshType
    private static final int headRefreshType=10;
    private static final int footRefreshType=20;
    //addListView
    private static final int footType=30;
    private static final int headType=40;
    /**
     * Layout resources inflated for the custom head and foot rows, stored by addHead and addFoot.
     */
    private int headViewId;
    private int footViewId;
    private OnSetHeadView onSetHeadView;
    private OnSetFootView onSetFootView;

    /**
     * All four counts are added to listBeans.size() in getItemCount, and each one shifts the
     * positions that come after its row.
     */
    private int head=0;//head的数目
    private int foot=0;//foot的数目
    private int headRefresh=0;//刷新head的数目
    private int footRefresh=0;//刷新foot的数目
    /**
     * Kept from onCreateViewHolder so the touch listener and disRefresh1 can change the heights of
     * these views directly.
     */
    private View headRefreshView;
    private View footRefreshView;
    /**
     * Becomes true on a release past the threshold and returns to false in disRefresh1. While it
     * is true, move events resize nothing and release events trigger nothing.
     */
    private boolean isRefresh=false;
    /**
     * Read only when the adapter or a view attaches, so setFullHead must be called before the
     * adapter is set on the RecyclerView for the grid span lookup to be installed.
     */
    private boolean isFullHead=false;


    /**
     * The custom head row sits at position headRefresh, directly after the head refresh row when
     * that row is on.
     */
    public void addHead(int viewId,OnSetHeadView setHeadView){
        headViewId=viewId;
        onSetHeadView=setHeadView;
        head=1;
    }
    public boolean haveHead(){
        return head>0;
    }
    public boolean haveFoot(){
        return foot>0;
    }
    public void clearHead(){
        head=0;
    }
    public void clearFoot(){
        foot=0;
    }

    public void addFoot(int viewId,OnSetFootView setFootView){
        footViewId=viewId;
        onSetFootView=setFootView;
        // Head + headRefresh + size is the slot the foot occupies. For example, headRefresh 0,
        // head 1 and 3 items give position 4. A new foot is inserted there, an existing one changed.
        if(foot>0){
            notifyItemChanged(head+headRefresh+ listBeans.size());
        }else{
            foot=1;
            notifyItemInserted(head+headRefresh+ listBeans.size());
        }
    }
    /**
     * Turns on both refresh rows and attaches the drag handler to the given RecyclerView.
     */
    public void setPullListener(RecyclerView recyclerView, OnPullListener onPullListener){
        setPullListener1(recyclerView,onPullListener);
    }
    /**
     * Collapses both refresh rows and clears isRefresh; this is the call that ends a refresh
     * started through onPull.
     */
    public void disRefresh(){
        disRefresh1(true);
        disRefresh1(false);
    }
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemLongClickListener onItemLongClickListener;
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * listBeans is stored as passed, so later changes to that list appear after a notify call.
     */
    public BaseRecyclerAdapterz(Context context, int resource, List<V> listBeans) {
        this.context=context;
        this.resource=resource;
        this.listBeans=listBeans;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(viewType==footRefreshType){
            view= LayoutInflater.from(context).inflate(R.layout.layout_foot_view,parent,false);
            footRefreshView=view;
        }else if(viewType==headRefreshType){
            view= LayoutInflater.from(context).inflate(R.layout.layout_head_view,parent,false);
            headRefreshView=view;
        }else if(viewType==footType){
            view= LayoutInflater.from(context).inflate(footViewId,parent,false);
        }else if(viewType==headType){
            view= LayoutInflater.from(context).inflate(headViewId,parent,false);
        }
        else{
            view= LayoutInflater.from(context).inflate(resource,parent,false);
        }
        RecyclerView.ViewHolder holder=new RecyclerView.ViewHolder(view) {};
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if(position<headRefresh){
            return headRefreshType;
        }else if(position<headRefresh+head){
            return headType;
        }else if(position>=headRefresh+head+foot+listBeans.size()){
            return footRefreshType;
        }else if(position>=headRefresh+head+listBeans.size()){
            return footType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position<listBeans.size()+headRefresh+footRefresh+head+foot){
            if(getItemViewType(position)==headType){
                //headView
                if(onSetHeadView!=null){
                    onSetHeadView.setView(holder.itemView,position);
                }
            }else if(getItemViewType(position)==footType){
                //footView
                if(onSetFootView!=null){
                    onSetFootView.setView(holder.itemView,position);
                }
            }else if(getItemViewType(position)!=footRefreshType&&getItemViewType(position)!=headRefreshType){
                // Leading rows are subtracted from the position: with headRefresh 1 and head 1,
                // position 2 binds listBeans.get(0).
                setView(holder.itemView,listBeans.get(position-headRefresh-head));
            }else{
                // Refresh rows get no binding here, because their height is set only by the touch
                // listener and disRefresh1.
                Logutil.i("RefreshType:"+getItemViewType(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return listBeans.size()+headRefresh+footRefresh+head+foot;
    }
    protected abstract void setView(View view,V v);

    public void setFullHead() {
        isFullHead = true;
    }
    //GridLayoutManager下头尾及刷新视图占满整行
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if(!isFullHead){
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == headRefreshType
                            || getItemViewType(position) == footRefreshType
                            || getItemViewType(position) == footType
                            || getItemViewType(position) == headType)
                            ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(!isFullHead){
            return;
        }
        if (isStaggeredGridLayout(holder)) {
            handleLayoutIfStaggeredGridLayout(holder, holder.getLayoutPosition());
        }
    }

    private boolean isStaggeredGridLayout(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            return true;
        }
        return false;
    }

    protected void handleLayoutIfStaggeredGridLayout(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position)==headRefreshType
                || getItemViewType(position)==footRefreshType
                || getItemViewType(position)==footType
                || getItemViewType(position)==headType) {
            //占满整行
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            p.setFullSpan(true);
        }
    }
    //head&foot view class

    public interface OnSetHeadView{
        void setView(View view,int position);
    }
    public interface OnSetFootView{
        void setView(View view,int position);
    }
    public interface OnPullListener{//上拉或下啦执行的监听
        void onPull(boolean isHead);//isHead:true表面是下拉
    }
    public interface OnItemClickListener{
        void onClick(View view, int position);

    }
    public interface OnItemLongClickListener{
        void onLongClick(View view, int position);

    }

    //Refresh class


    public static final int REFRESH_HIGH=80;//下拉多少时触发刷新
    private void addHeadRefresh(){
        headRefresh=1;
    }
    private void addFootRefresh(){
        footRefresh=1;
    }
    private void setPullListener1(RecyclerView recyclerView, OnPullListener onPullListener){
        // Both rows are switched on and notifyDataSetChanged then creates them, which fills
        // headRefreshView and footRefreshView. The listener returns false, so the RecyclerView
        // still gets every event and keeps scrolling.
        addHeadRefresh();
        addFootRefresh();
        notifyDataSetChanged();
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            // Gesture state lives in this listener instance, so it carries over from one event of
            // a drag to the next.
            private float dis=0;
            private float startY=0;
            private boolean isDown=false;
            private boolean noScroll=false;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE://滑动

                        // A startY of 0 means no ACTION_DOWN was seen; the first move then only
                        // records the baseline.
                        if(startY==0){
                            startY=event.getRawY();
                            break;
                        }
                        boolean top = !v.canScrollVertically(-1);//判断是否滑到顶部
                        boolean bottom = !v.canScrollVertically(1);//判断是否滑到底部
                        float nowY=event.getRawY();
                        // Dividing by 3 damps the pull, so a raw downward drag of 150 px gives dis
                        // 50.
                        dis=(nowY-startY)/3;//滑动的距离
                        noScroll=false;
                        // At the top and pulling down, the head row's height follows dis up to 80.
                        // noScroll turns true once 80 is reached, and isDown records which row to
                        // collapse later.
                        if(top&&dis>=1&&!isRefresh){//滑到顶部 并且向下滑动
                            Logutil.i("onLayoutHead.nowY:"+nowY,"startY:"+startY,"dis."+dis);
                            noScroll=(dis>=REFRESH_HIGH);
                            if(dis>=REFRESH_HIGH) dis = REFRESH_HIGH;//头刷新最大滑动距离
                            ViewGroup.LayoutParams headRefreshParams= headRefreshView.getLayoutParams        ();
                            headRefreshParams.height=(int) dis;
                            headRefreshView.setLayoutParams(headRefreshParams);
                            isDown=true;
                        }else if(bottom&&dis<=-1&&!isRefresh){//滑到底部
                            noScroll=(dis<=-REFRESH_HIGH);
                            if(dis<=-REFRESH_HIGH) dis = REFRESH_HIGH;//尾刷新最大滑动距离
                            Logutil.i("onLayoutFoot.nowY:"+nowY,"startY:"+startY,"dis."+dis);
                            ViewGroup.LayoutParams footRefreshParams= footRefreshView.getLayoutParams();
                            footRefreshParams.height=Math.abs((int) dis);
                            footRefreshView.setLayoutParams(        footRefreshParams);
                            isDown=false;
                        }else{
                            Logutil.i("onLayoutNone.nowY:"+nowY,"startY:"+startY,"dis."+dis);
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        dis=0;
                        startY=event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // With a listener, the row stays open and isRefresh stays true, so new
                        // pulls and taps are ignored until disRefresh() is called. Without one,
                        // the row collapses at once.
                        if(Math.abs(dis)>=REFRESH_HIGH&&noScroll&&!isRefresh){//松开刷新
                            isRefresh=true;
                            Logutil.i("ACTION_UP1");
                            if(onPullListener!=null){
                                onPullListener.onPull(isDown);//回调刷新函数
                            }else{
                                disRefresh1(isDown);
                            }
                        }else if(!isRefresh){
                            Logutil.i("ACTION_UP2");
                            // A pull that stopped short is undone on release by collapsing the row
                            // it opened.
                            disRefresh1(isDown);
                        }
                        break;

                }
                return false;
            }
        });
    }
    /**
     * Only the row named by isDown shrinks, to a height of 1. The null checks skip a row whose
     * view has not been created yet.
     */
    private void disRefresh1(boolean isDown){//刷新完成，收起刷新布局
        isRefresh=false;
        Logutil.i("disRefresh1");
        if(isDown&&headRefreshView!=null){
            ViewGroup.LayoutParams headRefreshParams= headRefreshView.getLayoutParams();
            headRefreshParams.height=1;
            headRefreshView.setLayoutParams(headRefreshParams);
        }
        if(!isDown&&footRefreshView!=null){
            ViewGroup.LayoutParams headRefreshParams= footRefreshView.getLayoutParams();
            headRefreshParams.height=1;
            footRefreshView.setLayoutParams(headRefreshParams);
        }
    }
}
