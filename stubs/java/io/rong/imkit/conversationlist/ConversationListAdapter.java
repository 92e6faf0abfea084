/*
 * Stand-in for RongCloud's IM kit (client side): the conversation list's adapter. Each row is
 * drawn by the first provider of RongConfigCenter.conversationListConfig() that takes it (else
 * the first provider); with no rows, the empty view's layout fills the list.
 */
package io.rong.imkit.conversationlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.provider.PrivateConversationProvider;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int EMPTY_VIEW = -1;
    protected List<BaseUiConversation> mDataList = new ArrayList<>();
    private int emptyLayoutId;
    private OnItemClickListener itemClickListener;
    private IViewProviderListener<BaseUiConversation> providerListener;

    /** Row clicks, with the row's position in the data. */
    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position);

        boolean onItemLongClick(View view, ViewHolder holder, int position);
    }

    public void setListeners(OnItemClickListener itemClickListener, IViewProviderListener<BaseUiConversation> providerListener) {
        this.itemClickListener = itemClickListener;
        this.providerListener = providerListener;
    }

    public void setDataCollection(List<BaseUiConversation> data) {
        mDataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public BaseUiConversation getItem(int position) {
        return mDataList.get(position);
    }

    public void setEmptyView(int layoutId) {
        emptyLayoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return mDataList.isEmpty() && emptyLayoutId != 0 ? 1 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList.isEmpty()) {
            return EMPTY_VIEW;
        }
        List<PrivateConversationProvider> providers = RongConfigCenter.conversationListConfig().getProviderManager().getProviders();
        for (int i = 0; i < providers.size(); i++) {
            if (providers.get(i).isItemViewType(mDataList.get(position))) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return new ViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false));
        }
        return RongConfigCenter.conversationListConfig().getProviderManager().getProviders().get(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mDataList.isEmpty()) {
            return;
        }
        int type = getItemViewType(position);
        RongConfigCenter.conversationListConfig().getProviderManager().getProviders().get(type)
                .bindViewHolder(holder, mDataList.get(position), position, mDataList, providerListener);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v ->
                itemClickListener != null && itemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition()));
    }
}
