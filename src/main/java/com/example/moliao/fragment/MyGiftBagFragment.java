/*
 * Lists the gift items the user holds as a four-column grid. initView configures the list, then
 * triggers its first refresh. The pull-refresh listener calls refreshData, which requests giftGet
 * and hands the result or an error back to the list.
 */
package com.example.moliao.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;

/**
 * Describe：我的礼物列表
 */
public class MyGiftBagFragment extends BaseFragment {
    /**
     * Generic list widget that owns paging, pull-to-refresh and the empty view. This fragment
     * supplies only the request and the row binding.
     */
    private RecyclerViewz<GiveGetEntity.DataBean.BagsDTO> recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerViewz);
        // Setup comes first, so the adapter and the pull-refresh listener that loads data exist
        // before the first refresh is triggered.
        initRecyclerView();
        recyclerView.refresh();
    }

    @Override
    public void refresh() {
        super.refresh();
        recyclerView.refresh();
    }

    private void initRecyclerView() {
        // Grid of four items per row using the gift cell layout; onCallback binds each cell.
        recyclerView.setAdapterz(R.layout.item_gift_bag_list, new GridLayoutManager(getActivity(), 4), onCallback);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setBottomText("");
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无礼物");
    }

    private void refreshData(int curIndex) {
        // The gift request takes no page argument, so curIndex is only passed back to the list
        // with the result.
        RetrofitFactory.request(RetrofitFactory.getInstance().giftGet(), new RetrofitFactory.Subscribea<GiveGetEntity>(getActivity()) {
            @Override
            protected void onHandleSuccess(GiveGetEntity data) {
                // Missing data or a missing gift list is passed to the list as null rather than
                // being skipped.
                if (data.getData() != null && data.getData().getUserGifts() != null)
                    recyclerView.refreshData(curIndex, data.getData().getUserGifts());
                else
                    recyclerView.refreshData(curIndex, null);
            }

            @Override
            protected void onHandleError(String msg) {
                // Runs the base error handling first, then puts the list into its error state.
                super.onHandleError(msg);
                recyclerView.refreshErr();
            }
        });
    }

    @Override
    protected void onEventBus(String action) {

    }

    /**
     * RecycleView回调
     */
    private final RecyclerViewz.OnCallback<GiveGetEntity.DataBean.BagsDTO> onCallback = new RecyclerViewz.OnCallback<GiveGetEntity.DataBean.BagsDTO>() {
        @Override
        public void setView(View itemView, GiveGetEntity.DataBean.BagsDTO dataBean, final int position) {
            ImageView imgPortrait = itemView.findViewById(R.id.imgPortrait);
            TextView tvCount = itemView.findViewById(R.id.tvCount);
            TextView tvName = itemView.findViewById(R.id.tvName);
            TextView tvNumber = itemView.findViewById(R.id.tvNumber);
            itemView.findViewById(R.id.layoutGroup);

            Global.setGlideImg(context, imgPortrait, dataBean.getImage());
            tvName.setText(dataBean.getName());
            // Quantity is prefixed with "x", so a count of 3 shows "x3".
            tvNumber.setText("x" + dataBean.getNum());
        }
    };
}
