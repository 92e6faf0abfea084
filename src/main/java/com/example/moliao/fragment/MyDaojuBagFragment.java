/*
 * Lists the props in the user's package in a pull-to-refresh list, each with a use button that
 * opens VideoMatchActivity. The refresh listener calls refreshData, which fetches the whole
 * package and gives its props to the list as the page for the requested index. initView must run
 * before refresh, because both use the list field.
 */
package com.example.moliao.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.activity.VideoMatchActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.MyBagEntity;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;

public class MyDaojuBagFragment extends BaseFragment {
    private RecyclerViewz<MyBagEntity.DataBean.Prop> recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    protected void onEventBus(String event) {

    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerViewz);
        initRecyclerView();
        recyclerView.refresh();
    }


    @Override
    public void refresh() {
        super.refresh();
        // Reloads through the same listener and refreshData path as a pull-down.
        recyclerView.refresh();
    }

    private void initRecyclerView() {
        // The Activity cast here and in the request means the host must be an Activity.
        recyclerView.setAdapterz(R.layout.item_daoju_list, new LinearLayoutManager((Activity) context), onCallback);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        // The bottom text is set to empty, and the empty state shows an image with a no-props
        // message.
        recyclerView.setBottomText("");
        recyclerView.setNoDataView(R.mipmap.img_no_data, "暂无道具");
    }

    private void refreshData(final int curIndex) {
        // The request carries no page index, so every index receives the full prop list from the
        // same call.
        RetrofitFactory.request(RetrofitFactory.getInstance().myPackage(), new RetrofitFactory.Subscribea<MyBagEntity>((Activity) context) {
            @Override
            protected void onHandleSuccess(MyBagEntity myBagEntity) {
                // A missing data object or prop list is passed on as null for this page instead of
                // being dereferenced.
                if (myBagEntity.getData() != null && myBagEntity.getData().getProp() != null) {
                    recyclerView.refreshData(curIndex, myBagEntity.getData().getProp());
                }else{
                    recyclerView.refreshData(curIndex, null);
                }
            }

            @Override
            protected void onHandleError(String msg) {
                super.onHandleError(msg);
                recyclerView.refreshErr();
            }
        });
    }

    private final RecyclerViewz.OnCallback<MyBagEntity.DataBean.Prop> onCallback = new RecyclerViewz.OnCallback<MyBagEntity.DataBean.Prop>() {
        @Override
        public void setView(View viewItem, final MyBagEntity.DataBean.Prop bean, int position) {
            TextView tvName = viewItem.findViewById(R.id.tvName);
            TextView tvExperience = viewItem.findViewById(R.id.tvExperience);

            tvName.setText(bean.getName());
            // The button text is fixed. The click opens VideoMatchActivity without passing which
            // prop was chosen.
            tvExperience.setText("立即使用");

            tvExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoMatchActivity.openActivity((Activity) context);
                }
            });
        }
    };

}
