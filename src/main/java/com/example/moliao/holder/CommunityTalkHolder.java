/*
 * Builds the comment panel of a status post. It shows the signed-in user's avatar beside a comment
 * box and lists comments page by page for userStatusId. The user can like a comment or post a new
 * one. Loading follows the list's pull-refresh path: the callback passes a page index to
 * refreshData, which requests up to 10 comments and feeds them back. Each row binds its like state
 * and wires a like toggle. After layout it measures its text to decide whether an expand/collapse
 * toggle is shown. Sending is guarded by a fast-click check and the isComment flag.
 */
package com.example.moliao.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.CommentEntity;
import com.example.moliao.model.moliao.CommunityDetailEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import org.greenrobot.eventbus.EventBus;

public class CommunityTalkHolder implements View.OnClickListener {
    /**
     * Cast to Activity by every request subscriber in this class, so it must be an Activity.
     */
    private Context context;
    private View view;
    private String targetId;//用户ID
    /**
     * Post id used for all three requests: loading comments, liking a comment and posting a
     * comment.
     */
    private String userStatusId;//动态详情id
    private RecyclerViewz<CommentEntity.DataBean.Dio> recyclerView;
    private ImageView imgPortrait;
    private EditText etComment;
    private View layoutTalkSend;

    /**
     * Set when a send request starts and cleared in its success or error callback. While it is
     * set, further sends only show a toast, so one comment cannot be submitted twice.
     */
    private boolean isComment = false;//评论中

    public CommunityTalkHolder(Context context, String targetId, String userStatusId) {
        this.context = context;
        this.targetId = targetId;
        this.userStatusId = userStatusId;
        view = LayoutInflater.from(context).inflate(R.layout.layout_community_talk_holder, null);
        imgPortrait = view.findViewById(R.id.imgPortrait2);
        etComment = view.findViewById(R.id.etTalkContent);//编辑写说的话
        layoutTalkSend = view.findViewById(R.id.layoutTalkSend);//发送
        // Only the send button is routed to this class's onClick; row children get their own
        // listeners during binding.
        view.findViewById(R.id.tvSend).setOnClickListener(this);
        // The avatar is set only when main data exists and has a URL; otherwise the layout's
        // default image stays.
        if (LoginModel.getMainData() != null)
            if (!TextUtils.isEmpty(LoginModel.getMainData().getAvatarUrl())) {
                Global.setGlideCirImg(context, imgPortrait, LoginModel.getMainData().getAvatarUrl());
            }
        this.recyclerView = view.findViewById(R.id.recyclerViewz);
        recyclerView.setBottomText("暂无更多评论了");
        initRecyclerView();
        recyclerView.refresh();
    }

    public View getView() {
        return view;
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView.setAdapterz(R.layout.item_community_talk_list, new LinearLayoutManager(context), new RecyclerViewz.OnCallback<CommentEntity.DataBean.Dio>() {
            @Override
            public void setView(View view, final CommentEntity.DataBean.Dio bean, int index) {
                ImageView imgAvatar = view.findViewById(R.id.imgPortrait);//头像
                TextView tvName = view.findViewById(R.id.tvName);//昵称
                TextView tvTime = view.findViewById(R.id.tvTime);//时间
                final TextView tvCommentPraise = view.findViewById(R.id.tvCommentPraise);//点赞
                final TextView tvTalkContent = view.findViewById(R.id.tvTalkContent);//描述
                final TextView tvOpenMore = view.findViewById(R.id.tvOpenMore);//展开
                if (!TextUtils.isEmpty(bean.getAvatarUrl()))
                    Global.setGlideCirImg(context, imgAvatar, bean.getAvatarUrl());
                else
                    Global.clearClideImg(context, imgAvatar);
                tvName.setText(bean.getNickname());
                tvTime.setText(bean.getCommentTime());
                tvCommentPraise.setSelected(bean.getLike());
                // Concatenating with an empty string turns the like count into text before it
                // reaches setText.
                tvCommentPraise.setText("" + bean.getLikeNum());
                tvTalkContent.setText(bean.getContent());

//                评论点赞
                tvCommentPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The comment id is converted to a String the same way before it is sent
                        // with the post id.
                        RetrofitFactory.request(RetrofitFactory.getInstance().commentLike(userStatusId, bean.getStatusCommentId() + ""),
                                new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                            @Override
                            protected void onHandleSuccess(ResultEntity entity) {
                                // Nothing from the response is read; the bean is flipped locally.
                                // A liked comment with 5 likes becomes unliked with 4, and an
                                // unliked one with 5 becomes liked with 6. Because the bean is the
                                // list item, the new state survives a rebind.
                                bean.setLike(!bean.getLike());
                                bean.setLikeNum(bean.getLikeNum() + (bean.getLike() ? 1 : -1));
                                tvCommentPraise.setSelected(bean.getLike());
                                tvCommentPraise.setText("" + bean.getLikeNum());
                            }
                        });
                    }
                });

                // Saved on the row's first bind, before any expand, so it is the collapsed limit
                // that setOpen restores and that every bind starts from.
                if (tvTalkContent.getTag(R.id.tvTalkContent) == null)
                    tvTalkContent.setTag(R.id.tvTalkContent, tvTalkContent.getMaxLines());
                // Each bind starts collapsed, at the saved limit with the label reset to "展开",
                // whatever state the recycled row was left in.
                final int wordMaxLine = (Integer) tvTalkContent.getTag(R.id.tvTalkContent);
                tvTalkContent.setMaxLines(wordMaxLine);
                tvOpenMore.setText("展开");
                if (!TextUtils.isEmpty(bean.getContent())) {
                    // Ellipsis data exists only after the TextView is laid out, so the check is
                    // posted to run after layout rather than during binding.
                    tvTalkContent.post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                // Looks at the last visible line, index wordMaxLine - 1, and shows
                                // the toggle only when that line was cut. With a limit of 3 lines,
                                // line index 2 is checked.
                                if (tvTalkContent.getLayout().getEllipsisCount(wordMaxLine - 1) > 0) {//显示展开
                                    tvOpenMore.setVisibility(View.VISIBLE);
                                    tvOpenMore.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setOpen(tvTalkContent, tvOpenMore, wordMaxLine);
                                        }
                                    });
                                } else {//不可展开
                                    tvOpenMore.setVisibility(View.GONE);
                                    tvOpenMore.setOnClickListener(null);
                                }
                            }catch (Exception e){
                                tvOpenMore.setVisibility(View.GONE);
                                tvOpenMore.setOnClickListener(null);
                            }

                        }
                    });
                }
            }
        });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int curIndex) {
                refreshData(curIndex);
            }
        });
        recyclerView.setNoDataTextColor(R.color.white_base);
        recyclerView.setNoDataView("暂无评论");
    }

    /**
     * 展开按钮
     */
    private void setOpen(TextView tvContent, TextView tvOpen, int wordMaxLine) {
        // Any limit at or below the saved one counts as collapsed. With a saved limit of 3, a
        // first tap raises it to 20 and a second tap, since 20 > 3, brings it back to 3. The
        // scrolling movement method lets text longer than 20 lines scroll inside the view;
        // collapsing does not remove it.
        if (tvContent.getMaxLines() <= wordMaxLine) {
            tvContent.setMaxLines(20);
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvOpen.setText("收起");
        } else {
            tvContent.setMaxLines(wordMaxLine);
            tvOpen.setText("展开");
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData(final int curIndex) {
        RetrofitFactory.request(RetrofitFactory.getInstance().getComments(userStatusId, curIndex, recyclerView.pageSize(10)),
                new RetrofitFactory.Subscribea<CommentEntity>((Activity) context) {
                    @Override
                    protected void onHandleSuccess(CommentEntity entity) {
                        // A missing data object is replaced with an empty one so getComments() can
                        // still be called. The list then receives whatever an empty DataBean
                        // returns.
                        if (entity.getData() == null) {//兼容数据异常处理
                            entity.setData(new CommentEntity.DataBean());
                        }
                        recyclerView.refreshData(curIndex, entity.getData().getComments());
                    }

                    @Override
                    protected void onHandleError(String errorMsg) {
                        super.onHandleError(errorMsg);
                        recyclerView.refreshErr();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Taps that MyUtils.isFastClick reports as too quick are dropped before any other check.
        if (MyUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvSend: {//评论
                // Text is trimmed, so a whitespace-only comment counts as empty and gets the
                // prompt toast.
                String content = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Global.showToast("先写点什么吧！");
                    return;
                }
                if (isComment) {
                    Global.showToast("评论中，请勿重复操作！");
                    return;
                }
                // Set before the request is issued, so a second tap during the request hits the
                // check above.
                isComment = true;
                RetrofitFactory.request(RetrofitFactory.getInstance().statusComment(userStatusId, content),
                        new RetrofitFactory.Subscribea<CommunityDetailEntity>((Activity) context) {
                    @Override
                    protected void onHandleSuccess(CommunityDetailEntity entity) {
                        // The flag is cleared first so the user can send again. The box is then
                        // emptied, the list reloaded from its start, and a plain string event
                        // posted on the default EventBus.
                        isComment = false;
                        Global.showToast("评论成功");
                        etComment.setText("");
                        recyclerView.refresh();
                        EventBus.getDefault().post("REFRESH_COMMUNITY_BULLET");
                    }

                    @Override
                    protected void onHandleError(String errorMsg) {
                        super.onHandleError(errorMsg);
                        // Only the flag is reset on failure; the typed text stays in the box so it
                        // can be sent again.
                        isComment = false;
                    }
                });
            }
            break;
        }
    }
}
