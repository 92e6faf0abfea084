/*
 * Shows the current user's invited apprentices as a paged list with pull refresh. Each row can
 * hold a nested list of that apprentice's own invitees, which grows one page at a time through
 * getTusunData. Both levels draw their rows with setTudiView, and tapping a row's income opens
 * PupilCoinDetailsActivity for that user. A single isLoadTusun flag, shared by every nested list,
 * lets only one nested page request run at a time.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.PulilDetailEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.Collection;
import java.util.List;

/**
 * 导师明细
 */
public class PupilDetailsActivity extends BaseAppCompatActivity {

    public RecyclerViewz<PulilDetailEntity.DataBean> recyclerViewz;

    public static void openActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PupilDetailsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pupil_refresh_recyclerviewz;
    }

    @Override
    protected void onEventBus(String s) {
    }


    @Override
    protected void initView(Bundle bundle) {
        setTitileText("邀请明细");
        setTopBarColor(true, R.color.transparent_base);

        recyclerViewz = findViewById(R.id.recyclerViewz);

        // initRecyclerView ends by calling refresh(), which loads the first page.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Rows are recycled, so each bind sets the nested list's visibility both ways and builds a
        // fresh adapter for it.
        recyclerViewz.setAdapterz(R.layout.item_pupil0_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.OnCallback<PulilDetailEntity.DataBean>() {
            @Override
            public void setView(View v, PulilDetailEntity.DataBean dataBean, int position) {
                setTudiView(v, dataBean);

                RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
                if (dataBean.getTusuns() == null || dataBean.getTusuns().isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    // The adapter is backed by the row's own tusuns list object, so items that
                    // getTusunData appends to that list show up after notifyDataSetChanged.
                    BaseRecyclerAdapter1<PulilDetailEntity.DataBean> adapter1 = new BaseRecyclerAdapter1<PulilDetailEntity.DataBean>
                            (getActivity(), R.layout.item_pupil0_list, dataBean.getTusuns()) {
                        @Override
                        protected void setView(View v, PulilDetailEntity.DataBean o) {
                            setTudiView(v, o);
                            // The gray background sets nested rows apart from the outer rows that
                            // share this layout.
                            v.findViewById(R.id.layoutBack).setBackgroundResource(R.color.gray_f4_base);
                        }
                    };
                    adapter1.addHead(R.layout.layout_head_textview, null);
                    adapter1.addFoot(R.layout.layout_foot_textview, new BaseRecyclerAdapter1.OnSetFootView() {
                        @Override
                        public void setView(View v, int pageIndex) {
                            TextView tvLookMore = v.findViewById(R.id.tvLookMore);
                            String tip = "";
                            // Compares the server's total with the number loaded: a total of 12
                            // with 10 loaded shows "查看更多>>", and 12 loaded shows "没有更多了". The
                            // footer stays clickable in both cases.
                            if(dataBean.getTusunCount() <= dataBean.getTusuns().size()){tip = "没有更多了";}else {tip = "查看更多>>";}
                            tvLookMore.setText(tip);
                            tvLookMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the same list and adapter, so the next page is
                                    // appended in place for this apprentice's id.
                                    getTusunData(adapter1, dataBean.getTusuns(),dataBean.getApprenticeUserId());
                                }
                            });
                        }
                    });
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(adapter1);
                }
            }
        });
        recyclerViewz.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curPageIndex) {
                refreshData(curPageIndex);
            }
        });
        recyclerViewz.setNoDataView(R.mipmap.img_no_data, "你还没有徒弟哦!");
        recyclerViewz.setBottomText("徒弟也是有底线的~");
        recyclerViewz.refresh();
    }

    /**
     * Binds one person into a row view; used by both the outer and the nested lists.
     */
    private void setTudiView(View v, PulilDetailEntity.DataBean dataBean) {
        int targetId = dataBean.getApprenticeUserId();
        String avatarUrl = dataBean.getAvatarUrl();
        String nickname = dataBean.getNickname();
        String invitationTime = dataBean.getInvitationTime();
        // The income is shown followed by the currency word.
        String inCom = dataBean.getIncome() + "撩币";

        ImageView imgPortrait = v.findViewById(R.id.imgPortrait);
        TextView tvName = v.findViewById(R.id.tvName);
        TextView tvTime = v.findViewById(R.id.tvTime);
        TextView tvDetail = v.findViewById(R.id.tvDetail);

        // The avatar is loaded only when a URL is present.
        if (!TextUtils.isEmpty(avatarUrl))
            Global.setGlideCirImg(getActivity(), imgPortrait, avatarUrl);
        tvName.setText(nickname);
        tvTime.setText(invitationTime);
        tvDetail.setText(inCom);
        // The click opens the coin details for this row's user; an id of 0 would make that screen
        // close straight away.
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PupilCoinDetailsActivity.openActivity(getActivity(), targetId);
            }
        });
    }

    private void refreshData(int curPageIndex) {
        // The loading indicator is hidden on both the success and the error path.
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().getUserInvitationInfo(
                curPageIndex, recyclerViewz.pageSize(10)),
                new RetrofitFactory.Subscribea<PulilDetailEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(PulilDetailEntity successBean) {
                        hideLoading();
                        // The page index is passed back unchanged so the widget knows which page
                        // the data belongs to.
                        recyclerViewz.refreshData(curPageIndex, (List) successBean.getData());
                    }

                    @Override
                    protected void onHandleError(String errMsg) {
                        super.onHandleError(errMsg);
                        hideLoading();
                        recyclerViewz.refreshErr();
                    }
                });
    }

    /**
     * Guards against overlapping nested-page requests; it is set before the request and cleared in
     * both callbacks.
     */
    private boolean isLoadTusun = false;
    /**
     * 获取徒孙列表
     */
    private void getTusunData(final BaseRecyclerAdapter1<PulilDetailEntity.DataBean> adapter1, final List<PulilDetailEntity.DataBean> tusunBeans, int targetId){
        if (isLoadTusun) {
            Global.showToast("客官别急，正努力加载中！");
            return;
        }
        int page = 1;
        // Pages hold 10 items, so the next page is the loaded count divided into pages of 10, plus
        // one: 10 loaded gives (9)/10+2 = 2, 20 loaded gives 19/10+2 = 3, and empty gives 1.
        if(tusunBeans.isEmpty()){page=1;}else {page=(tusunBeans.size()-1)/(10)+2;}
        showLoading("");
        isLoadTusun = true;
        RetrofitFactory.request(RetrofitFactory.getInstance().getTuSunUser(
                page, 10,targetId),
                new RetrofitFactory.Subscribea<PulilDetailEntity>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(PulilDetailEntity successBean) {
                        isLoadTusun = false;
                        hideLoading();
                        // A null or empty page leaves the list untouched and shows a "no more"
                        // toast.
                        if(successBean.getData()!=null&&!successBean.getData().isEmpty()){
                            tusunBeans.addAll((Collection) successBean.getData());
                            adapter1.notifyDataSetChanged();
                        }else {Global.showToast("没有更多了！");}
                    }

                    @Override
                    protected void onHandleError(String errMsg) {
                        super.onHandleError(errMsg);
                        // The flag is cleared on error as well, so the user can tap again.
                        isLoadTusun = false;
                        hideLoading();
                    }
                });
    }



    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
    }

}
