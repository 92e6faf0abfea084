/*
 * Binds one post row in a feed: author avatar, name, time, distance, text, read, comment and like
 * counts, an online badge, and a media grid of up to nine images or one video. setView wires the
 * clicks for each row: avatar to the author's profile, row to the post detail, like count to a
 * like request, gift icon to GivePresentDialog, and media cells to a video player or image pager.
 * The isPrise flag is shared by all rows this callback binds, and the handlers cast the context to
 * Activity. Long text starts at two lines, and the 全文 button grows it one line at a time through
 * setOpen.
 */
package com.example.moliao.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.activity.CommunityDetailActivity;
import com.example.moliao.activity.PublicCacheVideoActivity;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.adapter.CommunityImgsAdapter;
import com.example.moliao.bean.ImagsBean;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.CommunityAllEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.widget.GivePresentDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerAdapter;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.utils.z_utils.MyUtils;
import com.vd.mediaz.activity.PublicPageImageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class CommunityHolderCallback implements RecyclerViewz.OnCallback<CommunityAllEntity.DataBean> {

    /**
     * True while a like request is in flight. One flag serves every row, so a pending like on any
     * post turns taps on all like counts into a toast.
     */
    private boolean isPrise = false;
    private Context context;

    public CommunityHolderCallback(Context context) {
        this.context = context;
    }

    @Override
    public void setView(View view, CommunityAllEntity.DataBean dataBean, int i) {
        ImageView imgPortrait = (ImageView) view.findViewById(R.id.imgPortrait);
        ImageView imgPraise = (ImageView) view.findViewById(R.id.imgPraise);
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
        TextView tvDistance = (TextView) view.findViewById(R.id.tvDistance);
        TextView tvWord = (TextView) view.findViewById(R.id.tvWord);
        TextView tvOpenMore = (TextView) view.findViewById(R.id.tvOpenMore);
        TextView tvRead = (TextView) view.findViewById(R.id.tvRead);
        TextView tvComment = (TextView) view.findViewById(R.id.tvComment);

        TextView tvPraise = (TextView) view.findViewById(R.id.tvPraise);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        View layoutGroup = (View) view.findViewById(R.id.layoutGroup);
        TextView tvOnline = (TextView) view.findViewById(R.id.tvOnline);

        Global.setGlideCirImg(context, imgPortrait, dataBean.getAvatarUrl());
        tvName.setText(dataBean.getNickname());
        tvTime.setText(dataBean.getReleaseTime());

        // Empty distance shows nothing; otherwise it is prefixed with "| ".
        tvDistance.setText(TextUtils.isEmpty(dataBean.getDis()) ? "" : "| " + dataBean.getDis());
        tvWord.setText(dataBean.getContent());
        tvRead.setText(String.valueOf(dataBean.getReadNum()));
        tvComment.setText(String.valueOf(dataBean.getCommentNum()));
        tvPraise.setText(String.valueOf(dataBean.getLikeNum()));
        tvPraise.setSelected(dataBean.getLike());

        //获取用户是否在线
        int onlineResource = R.mipmap.icon_online_on;
        // The badge defaults to online. The current user's own posts show online. For other users,
        // getOnline 0 clears the badge with a transparent color, 1 shows online, and any other
        // value shows busy.
        if (!TextUtils.isEmpty(dataBean.getUserIds()) && LoginModel.getMyAppuserId().equals(dataBean.getUserIds())) {
            onlineResource = R.mipmap.icon_online_on;
        } else {
            if(dataBean.getOnline() == 0){
                onlineResource = R.color.transparent_base;
            }else if(dataBean.getOnline() == 1){
                onlineResource = R.mipmap.icon_online_on;
            }else{
                onlineResource = R.mipmap.icon_online_busy;
            }
        }
        tvOnline.setBackgroundResource(onlineResource);


        imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.openActivity((Activity) context, dataBean.getUserIds());
            }
        });
        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityDetailActivity.openActivity((Activity) context, dataBean.getUserIds(), dataBean.getUserStatusIds(), 0);
            }
        });

        //点赞
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPrise) {
                    Global.showToast("赞！");
                    return;
                }
                isPrise = true;
                // The flag is cleared in both the success and the error callback, so a failed
                // request does not block further likes.
                RetrofitFactory.request(RetrofitFactory.getInstance().statusLike(dataBean.getUserStatusIds()), new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                    @Override
                    protected void onHandleSuccess(ResultEntity resultEntity) {
                        isPrise = false;
                        // Success toggles the local like state and adjusts the count by one,
                        // reading nothing from the response. For example, 5 likes not liked
                        // becomes 6 liked, and a second tap gives 5 not liked.
                        boolean isLike = !dataBean.getLike();
                        int likeNum = dataBean.getLikeNum();
                        if (isLike) {
                            likeNum += 1;
                        } else {
                            likeNum -= 1;
                        }
                        dataBean.setLikeNum(likeNum);
                        dataBean.setLike(isLike);
                        tvPraise.setText("" + likeNum);
                        tvPraise.setSelected(isLike);
                    }

                    @Override
                    protected void onHandleError(String msg) {
                        super.onHandleError(msg);
                        isPrise = false;
                    }
                });
            }
        });

        imgPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GivePresentDialog(context, String.valueOf(dataBean.getUserId()), dataBean.getUserStatusIds()).show();
            }
        });

        // A non-null image list takes priority. Non-empty images fill the grid; otherwise a video
        // URL makes a single cell; otherwise the grid is hidden. A null image list hides the grid
        // even when a video exists.
        CommunityImgsAdapter adapter = null;
        List<ImagsBean> listAll = new ArrayList<>();
        if (dataBean.getImgs() != null) {
            List<String> list = dataBean.getImgs();
            if (!list.isEmpty()) {
                recyclerView.setVisibility(View.VISIBLE);

                for (int index = 0; index < list.size(); index++) {
                    ImagsBean imagsBean = new ImagsBean();
                    imagsBean.setImgUrl(list.get(index));
                    imagsBean.setType(0);
                    listAll.add(imagsBean);

                    // Stops after nine cells, so further images are dropped.
                    if (listAll.size() >= 9) break;
                }
                adapter = new CommunityImgsAdapter(context, R.layout.item_pictures_list, listAll);
                // Columns follow the original image count capped at three: 1 image gives 1 column,
                // 2 give 2, and 4 or more give 3.
                recyclerView.setLayoutManager(new GridLayoutManager(context, Math.min(list.size(), 3)));
                recyclerView.setAdapter(adapter);
            } else if (!TextUtils.isEmpty(dataBean.getVideo())) {

                recyclerView.setVisibility(View.VISIBLE);

                ImagsBean imagsBean = new ImagsBean();
                imagsBean.setVideoUrl(dataBean.getVideo());
                imagsBean.setImgUrl(dataBean.getCover());
                // Type 1 marks a video cell; its image URL holds the cover.
                imagsBean.setType(1);
                listAll.add(imagsBean);

                adapter = new CommunityImgsAdapter(context, R.layout.item_pictures_list, listAll);
                recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
                recyclerView.setAdapter(adapter);
            } else {
                recyclerView.setVisibility(View.GONE);
            }

            if (adapter != null && !listAll.isEmpty()) {
                // A final copy, since adapter is reassigned above and the inner class can only
                // capture effectively final locals.
                CommunityImgsAdapter finalAdapter = adapter;
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        if (MyUtils.isFastClick()) return;
                        ImagsBean imagsBean = listAll.get(position);
                        if (imagsBean.getType() == 1) {
                            if (!TextUtils.isEmpty(imagsBean.getVideoUrl())) {
                                PublicCacheVideoActivity.openActivity((Activity) context, imagsBean.getVideoUrl(), imagsBean.getImgUrl());
                            } else {
                                Global.showToast("视频路径不存在！");
                            }
                        } else {
                            if (!TextUtils.isEmpty(imagsBean.getImgUrl())) {
                                // The tapped cell is the shared element for the transition, named
                                // "imgPortrait" plus the position. The pager gets every cell URL
                                // and opens at the tapped one.
                                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, new Pair<>(view, "imgPortrait" + position)).toBundle();
                                ArrayList<CharSequence> imgs = new ArrayList<>();
                                for (int i = 0; i < listAll.size(); i++) {
                                    imgs.add(listAll.get(i).getImgUrl());
                                }
                                PublicPageImageActivity.openActivity((Activity) context, imgs, position, bundle);
                                // CommunityImgsHolder sets isLoaded to 3 after its retries run
                                // out. Rebinding the cell starts a fresh load.
                                if (imagsBean.isLoaded == 3) {
                                    finalAdapter.notifyItemChanged(position);
                                }
                            } else {
                                Global.showToast("图片路径不存在！");
                            }
                        }
                    }
                });
            }
            // A tap that reaches the grid's own touch listener and moves less than 16 pixels on
            // both axes between down and up opens the post, like a tap on the row. Other touches
            // are left unconsumed.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                float startY = 0;
                float startX = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startY = event.getY();
                            startX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (Math.abs(event.getY() - startY) < 16 && Math.abs(event.getX() - startX) < 16) {
                                layoutGroup.performClick();
                                return true;
                            }
                    }
                    return false;
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        //判断显示 查看全文
        tvWord.setMaxLines(2);
        tvOpenMore.setText("全文");
        tvOpenMore.setVisibility(View.GONE);
        tvOpenMore.setOnClickListener(null);
        if (!TextUtils.isEmpty(dataBean.getContent())) {
            // Posted so the check runs after the TextView has had a chance to lay out the text.
            // Any failure, such as a missing layout, lands in the catch and hides the button.
            tvWord.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int max = 2;
                        Layout l = tvWord.getLayout();
                        // An ellipsis on the second line (index max - 1) means the text needs more
                        // than two lines.
                        int l_2 = l.getEllipsisCount(max - 1);
                        if (l_2 > 0) {
                            tvOpenMore.setVisibility(View.VISIBLE);
                            tvOpenMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setOpen(max, tvWord, tvOpenMore);
                                }
                            });
                        } else {
                            tvOpenMore.setVisibility(View.GONE);
                            tvOpenMore.setOnClickListener(null);
                        }
                    } catch (Exception e) {
                        tvOpenMore.setVisibility(View.GONE);
                        tvOpenMore.setOnClickListener(null);
                    }
                }
            });
        }
    }

    /**
     * Grows tvWord one line per step. Each step runs 1 ms later on the view's message queue and
     * checks whether the last shown line is still ellipsized; if so, it adds a line and schedules
     * the next step. For example, text needing 5 lines goes from 2 to 3 to 4 to 5, then finds no
     * ellipsis and hides the button.
     */
    private void setOpen(int max, TextView tvWord, TextView tvOpenMore) {
        tvWord.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int lines = max;
                    int l_2 = tvWord.getLayout().getEllipsisCount(lines - 1);
                    // Once 20 lines is reached, growth stops and the button switches to 查看更多,
                    // whose tap only shows a toast.
                    if (lines < 20) {
                        if (l_2 > 0) {
                            lines++;
                            tvWord.setMaxLines(lines);
                            setOpen(lines, tvWord, tvOpenMore);
                        } else {
                            tvOpenMore.setVisibility(View.GONE);
                        }
                    } else {
                        tvOpenMore.setText("查看更多");
                        tvOpenMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Global.showToast("查看更多");
                            }
                        });
                    }
                } catch (Exception e) {
                    // A failed check, such as no layout yet, hides the button and ends the growth.
                    tvOpenMore.setVisibility(View.GONE);
                }
            }
        }, 1);
    }
}
