/*
 * Lists people to make friends with in a paged RecyclerViewz, filtered by the age, gender and
 * distance settings held in Config. Before any network reply arrives, the first page saved from
 * the last successful load is read from SystemParams and shown at once. Each successful, non-empty
 * page-1 reply then overwrites that cache as JSON. The row binder shows profile details and a
 * button that follows the user or, once they are followed, opens a chat after caching their name
 * and avatar for RongIM. Tapping the rest of the row opens the profile.
 */
package com.example.moliao.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.activity.ConversationActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.MakeFriendEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.rongyun.RongyunManager;
import com.example.moliao.utils.TaskWorkManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseFragment;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.utils.fileutil.SystemParams;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.List;

public class MoliaoFriendFragment extends BaseFragment {

    private RecyclerViewz<MakeFriendEntity.DataBean> recyclerView;

    /**
     * Held in a field and passed to setAdapterz. It runs for each bound row and sets every view
     * from the bean, so recycled rows carry no stale values.
     */
    private final RecyclerViewz.OnCallback<MakeFriendEntity.DataBean> onCallback = new RecyclerViewz.OnCallback<MakeFriendEntity.DataBean>() {
        @Override
        public void setView(final View view, final MakeFriendEntity.DataBean bean, final int position) {
            ImageView imgPortrait = (ImageView) view.findViewById(R.id.imgPortrait);
            ImageView imgGender = (ImageView) view.findViewById(R.id.imgGender);

            TextView tvName = (TextView) view.findViewById(R.id.tvName);
            TextView tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            TextView tvAge = (TextView) view.findViewById(R.id.tvAge);
            TextView tvSign = (TextView) view.findViewById(R.id.tvSign);
            TextView tvFollow = (TextView) view.findViewById(R.id.tvFollow);

            View imgCard = view.findViewById(R.id.imgCard);
            View imgVip = view.findViewById(R.id.imgVip);

            View layoutGroup = view.findViewById(R.id.layoutGroup);
            TextView tvOnline = (TextView) view.findViewById(R.id.tvOnline);
            View imgRealPerson = view.findViewById(R.id.imgRealPerson);

            Global.setGlideCirImg(context, imgPortrait, bean.getAvatarUrl());

            tvName.setText(bean.getNickname());
            tvAddress.setText(TextUtils.isEmpty(bean.getRegion()) ? "未知" : bean.getRegion());
            tvAge.setText(bean.getAge() + "岁");
            tvSign.setText(TextUtils.isEmpty(bean.getSignature()) ? "这个人很懒，未填写签名哦~" : bean.getSignature());
            imgVip.setVisibility(bean.getIsVip() == 1 ? View.VISIBLE : View.GONE);
            imgCard.setVisibility(bean.getRealname() ? View.VISIBLE : View.GONE);

            // Follow state drives both the selected state and the text. An unfollowed user gets a
            // selected button labelled for following; a followed user gets an unselected,
            // unlabelled button that opens the chat.
            tvFollow.setSelected(!bean.getFollow());
            tvFollow.setText(bean.getFollow() ? "" : "关注");

            // Gender 2 selects the alternate gender icon; every other value shows the default one.
            imgGender.setSelected(bean.getGender() == 2);
            imgRealPerson.setVisibility(bean.isRealPeople() ? View.VISIBLE : View.GONE);

            // Online status maps 0 to a transparent background, 1 to the online icon, and anything
            // else to the busy icon.
            tvOnline.setBackgroundResource(bean.getOnline() == 0 ? R.color.transparent_base : (bean.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy));

            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean's follow flag is read at tap time, so after a successful follow the
                    // next tap opens the chat without a rebind.
                    if (bean.getFollow()) { //去聊天
                        //设置用户信息到缓存中供聊天会话用
                        RongyunManager.refreshUserInfo_NoEvent(RongyunManager.builUserInfo(bean.getUserIds(), bean.getNickname(), bean.getAvatarUrl()));

                        ConversationActivity.openActivity(context, bean.getUserIds(), bean.getNickname());
                    } else { //请求关注接口
                        // On success the flag on the bean is flipped and the same button is
                        // updated in place. Only the success handler is overridden here, so a
                        // failed request leaves the button as it was.
                        RetrofitFactory.request(RetrofitFactory.getInstance().followOperation(bean.getUserIds()), new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                            @Override
                            protected void onHandleSuccess(ResultEntity t) {
                                bean.setFollow(!bean.getFollow());

                                tvFollow.setSelected(!bean.getFollow());
                                tvFollow.setText(bean.getFollow() ? "" : "关注");

                                // The reply is passed to showTaskReward together with a title and
                                // message for the follow task.
                                TaskWorkManager.showTaskReward(context,t,"任务奖励","完成关注任务");
                            }
                        });
                    }
                }
            });

            layoutGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailsActivity.openActivity((Activity) context, bean.getUserIds());
                }
            });
        }
    };

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerViewz);
        initRecyclerView();
        recyclerView.refresh();
    }

    @Override
    protected void onFistVisible() {
        super.onFistVisible();
    }

    @Override
    public void refresh() {
        super.refresh();

        recyclerView.refresh();
    }

    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_people_list, new LinearLayoutManager((Activity) context), onCallback);
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataView("暂无内容,下拉刷新");

        //先加载缓存中的内容
        try {
            // Reads the first page saved by the last successful load; an empty string means
            // nothing was saved. Any parse failure is caught and ignored, so a bad cache cannot
            // stop the screen from building.
            String catchStr = SystemParams.getInstance().getString("SAVE_FIRST_PAGE_ENTITY");
            if (!TextUtils.isEmpty(catchStr)) {
                Gson gson = new Gson();
                List<MakeFriendEntity.DataBean> list = gson.fromJson(catchStr, new TypeToken<List<MakeFriendEntity.DataBean>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    Logutil.i("initRecyclerView:" + list.size());
                    // Loaded as page 1, the same page index whose replies are saved into this
                    // cache.
                    recyclerView.refreshData(1, list);
                }
            }
        } catch (Throwable e) {
        }
    }

    private void refreshData(final int curIndex) {
        // Filter values equal to their defaults are sent as empty strings: min age 18, max age 50,
        // gender 0 and distance 0. For example, an age range of 20 to 50 sends "20" as min and ""
        // as max.
        String minAge = Config.getOldMin() != 18 ? (Config.getOldMin() + "") : "";
        String maxAge = Config.getOldMax() != 50 ? (Config.getOldMax() + "") : "";
        String gender = Config.getGender() != 0 ? (Config.getGender() + "") : "";
        String dis = Config.getDis() != 0 ? (Config.getDis() + "") : "";

        RetrofitFactory.request(RetrofitFactory.getInstance().getJiaoYouUser(minAge, maxAge, gender, dis, curIndex, recyclerView.pageSize(10)), new RetrofitFactory.Subscribea<MakeFriendEntity>((Activity) context) {
            @Override
            protected void onHandleSuccess(MakeFriendEntity t) {
                recyclerView.refreshData(curIndex, (List) t.getData());

                // Only a non-empty first page is cached, so an empty reply or a later page never
                // overwrites the saved list.
                if (curIndex == 1 && t.getData() != null && !t.getData().isEmpty()) {
                    try {
                        Gson gson = new Gson();
                        String str = gson.toJson(t.getData());
                        SystemParams.getInstance().setString("SAVE_FIRST_PAGE_ENTITY", str);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            protected void onHandleError(String msg) {
                // Base error handling runs first, and then the list is told that the load failed.
                super.onHandleError(msg);
                recyclerView.refreshErr();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recyclerviewz;
    }

    @Override
    protected void onEventBus(String text) {

    }
}
