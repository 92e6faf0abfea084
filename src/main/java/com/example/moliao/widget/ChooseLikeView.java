/*
 * Shows a stack of swipeable profile cards, built from three recycled card views inside a
 * FrameLayout. initView adds the cards, and each card asks the outer OnCheck for its next profile
 * through getChildBean and fills its layout with it. A card leaves either by a drag past a
 * distance threshold or by chooseLike. In both cases a stepped slide animation ends in
 * onCheckChild.onOut, which moves that card to the bottom of the stack, reloads it, clears onAnim
 * and reports the user id with a like value of 1 or 0. initView has to run before chooseLike,
 * which casts the topmost child.
 */
package com.example.moliao.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.activity.UserDetailsActivity;
import com.example.moliao.model.moliao.CaiYouLikeEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerAdapter1;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.util.ArrayList;
import java.util.List;

public class ChooseLikeView extends FrameLayout {

    private Context context;
    /**
     * Outer listener; it stays null until initView, and while it is null the cards load no data.
     */
    private OnCheck<CaiYouLikeEntity.DataBean> onCheck;
    /**
     * True while the top card is being sent out, either by a tap on a button or by a fling.
     */
    private boolean onAnim = false;

    /**
     * 当前顶部View的信息回调
     */
    private final OnCheck<Object> onCheckChild = new OnCheck<Object>() {
        // Runs for the card that just finished sliding out, which is still the last child at this
        // point. Re-adding it at index 0 puts it under the other two and makes it load the next
        // profile, so three views cycle through any number of profiles.
        @Override
        public void onOut(String userId, int like) {
            ChildView topView = (ChildView) getChildAt(getChildCount() - 1);
            removeView(topView);
            setBottomView(topView);
            onAnim = false;
            if (onCheck != null) {
                onCheck.onOut(userId, like);
            }
        }

        @Override
        public Object getChildBean() {
            if (onCheck != null) {
                return onCheck.getChildBean();
            }
            return null;
        }
    };

    public ChooseLikeView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ChooseLikeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ChooseLikeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 初始化底层的view。一共三个view
     *
     * @param onCheck 顶部View的信息回调
     */
    public void initView(OnCheck<CaiYouLikeEntity.DataBean> onCheck) {
        // Assigned before the loop because setBottomView makes each new card call getChildBean at
        // once. Each card goes in at index 0, so the first card added ends up on top and shows the
        // first profile.
        this.onCheck = onCheck;
        for (int i = 0; i < 3; i++) {
            setBottomView(new ChildView(context, onCheckChild));
        }
    }

    /**
     * 顶部View选择是否喜欢
     *
     * @param isLike1 true表示喜欢，false表示不喜欢
     */
    public void chooseLike(boolean isLike1) {
        // Taps that arrive while a card is still flying out are dropped. The flag is set by taps
        // and by swipes that send a card out, and cleared only in onCheckChild.onOut.
        if (onAnim) {
            return;
        }
        onAnim = true;
        // The last child is drawn on top, so that is the card the user sees.
        ChildView topView = (ChildView) getChildAt(getChildCount() - 1);
        topView.isLike1(isLike1);
    }

    /**
     * 将需要处理的view添加到底层
     *
     * @param childView 需要处理的View
     */
    public void setBottomView(ChildView childView) {
        // Index 0 is the bottom of the FrameLayout's drawing order, so the card goes behind the
        // others before setView fills it.
        addView(childView, 0);
        childView.setView();
    }

    /**
     * 封装的view，使其拥有处理触摸事件能力。滑动
     */
    private static class ChildView extends FrameLayout {
        private Context context;
        /**
         * 记录初始值的坐标
         */
        private int baseX;
        /**
         * baseX and baseY are the card's rest margins. baseX is the leftMargin of a fresh
         * LayoutParams, which is 0, and baseY equals the dp_33 top margin set in init.
         */
        private int baseY;
        /**
         * 记录触摸的时候位置
         */
        private float startX;
        /**
         * Raw screen coordinates at ACTION_DOWN. Raw values are used because the card itself moves
         * during the drag, which would shift view-relative coordinates.
         */
        private float startY;
        /**
         * Holds onCheckChild when the card is built by ChooseLikeView. The AttributeSet
         * constructors leave it null, and then setView and the end of slide skip it.
         */
        private OnCheck<CaiYouLikeEntity.DataBean> onCheck;
        private View view;

        /**
         * Set in setView from the current profile; sent with onOut and used to open the details
         * screen on a tap.
         */
        private String userId;
        private String imgUrl;

        public ChildView(@NonNull Context context, OnCheck onCheck) {
            super(context);
            this.context = context;
            this.onCheck = onCheck;
            init();
        }

        public ChildView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            init();
        }

        public ChildView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context = context;
            init();
        }

        /**
         * 初始化
         */
        private void init() {
            // The card is dp_250 wide, centred horizontally and pushed down by dp_33; these are
            // the margins that the drag and slide code later change and restore.
            int dp33 = (int) context.getResources().getDimension(R.dimen.dp_33);
            LayoutParams layoutParams = new LayoutParams((int) context.getResources().getDimension(R.dimen.dp_250), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = dp33;
            setLayoutParams(layoutParams);
            addView(getView());

            baseX = new LayoutParams((int) context.getResources().getDimension(R.dimen.dp_250), ViewGroup.LayoutParams.WRAP_CONTENT).leftMargin;
            baseY = dp33;
        }

        private View getView() {
            // Inflated once, so setView rewrites the same layout each time the card is recycled.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.group_like_view, null);
                LayoutParams layoutParams = new LayoutParams((int) context.getResources().getDimension(R.dimen.dp_250), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                view.setLayoutParams(layoutParams);
            }
            return view;
        }

        /**
         * 设置当前界面的数据
         */
        private void setView() {
            if (onCheck == null) {
                return;
            }
            CaiYouLikeEntity.DataBean bean = onCheck.getChildBean();
            // When the outer listener runs out of profiles, the card keeps what it showed before
            // and only a toast appears.
            if (bean == null) {
                Global.showToast("没有咯！");
                return;
            }
            List<String> imgList = bean.getStatusImgs();

            String nickName = bean.getNickname();
            String sign = bean.getSignature();
            List<CaiYouLikeEntity.DataBean.HeartTypeBean> list = bean.getHeartType();
            if (list == null) {
                list = new ArrayList<>();
            }
            // Each of these three inserts at index 0, so the last one inserted ends up first. The
            // tags read age, constellation and distance, then the heart types, then the labels
            // appended below.
            if (!TextUtils.isEmpty(bean.getDis())) {
                list.add(0, new CaiYouLikeEntity.DataBean.HeartTypeBean(bean.getDis(), true));
            }
            if (!TextUtils.isEmpty(bean.getConstellation())) {
                list.add(0, new CaiYouLikeEntity.DataBean.HeartTypeBean(bean.getConstellation(), true));
            }
            if (bean.getAge() != 0) {
                list.add(0, new CaiYouLikeEntity.DataBean.HeartTypeBean(bean.getAge() + "岁", true));
            }
            if (bean.getLabel() != null && !bean.getLabel().isEmpty()) {
                for (int i = 0; i < bean.getLabel().size(); i++) {
                    list.add(new CaiYouLikeEntity.DataBean.HeartTypeBean(bean.getLabel().get(i).getName(), true));
                }
            }
            userId = bean.getUserIds();

            ImageView img0 = view.findViewById(R.id.imgPortrait);
            ImageView img1 = view.findViewById(R.id.img1);
            ImageView img2 = view.findViewById(R.id.img2);
            ImageView img3 = view.findViewById(R.id.img3);
            TextView tvName = view.findViewById(R.id.tvName);
            TextView tvOnline = view.findViewById(R.id.tvOnline);
            TextView tvSign = view.findViewById(R.id.tvSign);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

            imgUrl = bean.getAvatarUrl();

            Global.setGlideCirRetangeImgobj1((Activity) context, img0, bean.getAvatarUrl(), 15, R.drawable.aml_round_retange_gray_err_r15);
            // Up to three status pictures fill img1 to img3, and slots without a picture are
            // hidden; a list of two shows img1 and img2 and hides img3.
            if (imgList.size() > 0) {
                Global.setGlideCirImg((Activity) context, img1, imgList.get(0));
                img1.setVisibility(VISIBLE);
            } else {
                img1.setVisibility(GONE);
            }
            if (imgList.size() > 1) {
                Global.setGlideCirImg((Activity) context, img2, imgList.get(1));
                img2.setVisibility(VISIBLE);
            } else {
                img2.setVisibility(GONE);
            }
            if (imgList.size() > 2) {
                Global.setGlideCirImg((Activity) context, img3, imgList.get(2));
                img3.setVisibility(VISIBLE);
            } else {
                img3.setVisibility(GONE);
            }

            tvName.setText(nickName);
            // An online value of 0 clears the badge, 1 shows the online icon, and any other value
            // shows the busy icon.
            tvOnline.setBackgroundResource(bean.getOnline() == 0 ? R.color.transparent_base : bean.getOnline() == 1 ? R.mipmap.icon_online_on : R.mipmap.icon_online_busy);
            tvSign.setText(TextUtils.isEmpty(sign) ? "这个人很懒，未填写签名哦~" : sign);

            BaseRecyclerAdapter1<CaiYouLikeEntity.DataBean.HeartTypeBean> adapter = new BaseRecyclerAdapter1<CaiYouLikeEntity.DataBean.HeartTypeBean>(context, R.layout.item_like_type, list) {
                @Override
                protected void setView(View inflate, CaiYouLikeEntity.DataBean.HeartTypeBean item) {
                    TextView tvType = inflate.findViewById(R.id.tvType);
                    tvType.setText(item.getName());
                    tvType.setSelected(item.isSelect);
                }
            };
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
            recyclerView.setAdapter(adapter);
            // Touches over the tag grid are forwarded to the card's own handler, so the card can
            // still be dragged from there. Returning false leaves the grid free to handle the
            // event too.
            recyclerView.setOnTouchListener(new OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onTouchEvent(event);
                    return false;
                }
            });
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            switch (event.getAction()) {
                // Returning true on ACTION_DOWN is what makes the card receive the MOVE and UP
                // events that follow.
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getRawX();
                    float moveY = event.getRawY();

                    // The margin is the rest position plus the finger's total travel since
                    // ACTION_DOWN, not a running sum of deltas, so missed move events cause no
                    // drift.
                    layoutParams.leftMargin = baseX + (int) (moveX - startX);
                    layoutParams.topMargin = baseY + (int) (moveY - startY);

                    setLayoutParams(layoutParams);
                    break;
                case MotionEvent.ACTION_UP:
                    int dx = layoutParams.leftMargin;
                    int dy = layoutParams.topMargin;
                    // d is how far the card sits from rest, and speed counts how many dp_12
                    // lengths fit in that distance. x and y are per-step offsets back toward rest,
                    // each about one dp_12 long. Example with dp_12 as 36 px: a drag of 360 px to
                    // the right gives d 360, speed 10, y -36 and x 0.
                    double d = Math.sqrt(Math.pow(dx - baseX, 2) + Math.pow(dy - baseY, 2));
                    double speed = d / getResources().getDimension(R.dimen.dp_12);
                    int x = (int) ((baseY - dy) / speed);
                    int y = (int) ((baseX - dx) / speed);
                    // Past dp_100 the card is flung on. onAnim blocks button taps, and the negated
                    // steps carry the card further in the drag direction for 50 - speed steps; in
                    // the example that is 40 steps of 36 px to the right, after which onOut
                    // reports like 1. When speed is 50 or more the card still moves one step,
                    // because slide stops once the count is used up.
                    if (d > context.getResources().getDimension(R.dimen.dp_100)) {
                        ((ChooseLikeView) getParent()).onAnim = true;
                        slide(true, 50 - (int) speed, -y, -x);
                    } else {
                        // For a short drag, a move under 16 px on both axes counts as a tap and
                        // opens the profile. Every short drag then slides back in speed steps and
                        // snaps to rest: 120 px to the right gives speed 3.33, so 3 steps of -36
                        // px. With no movement d is 0, the steps are 0, and the card simply
                        // resets.
                        if (Math.abs(dy - baseY) < 16 && Math.abs(dx - baseX) < 16) {
                            UserDetailsActivity.openActivity((Activity) context, userId);
                        }
                        slide(false, (int) speed, y, x);
                    }
                    break;
            }
            return super.onTouchEvent(event);
        }

        /**
         * 选择是否喜欢的动画
         *
         * @param isLike1 true表示喜欢，false表示不喜欢
         */
        public void isLike1(boolean isLike1) {
            // A button choice slides the card sideways by dp_12 every 10 ms for 40 steps, to the
            // right for like and to the left for dislike; the sign of dx later becomes the like
            // value 1 or 0.
            int dp12 = (int) getResources().getDimension(R.dimen.dp_12);
            int dx;
            int dy = 0;
            dx = isLike1 ? dp12 : -dp12;
            slide(true, 40, dx, dy);
        }

        /**
         * 循环让滑动或者选择是否喜欢之后的动画
         *
         * @param isBack false表示不做任何处理，true表示回调。
         * @param count  移动次数，则回调
         * @param dx     每次移动x轴的距离
         * @param dy     每次移动y轴的距离
         */
        private void slide(boolean isBack, int count, float dx, float dy) {
            // Each step is posted 10 ms after the previous one and re-posts itself with one fewer
            // step, so count steps take about count × 10 ms.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                    layoutParams.leftMargin = (int) (layoutParams.leftMargin + dx);
                    layoutParams.topMargin = (int) (layoutParams.topMargin + dy);
                    setLayoutParams(layoutParams);
                    int remaining = count - 1;
                    // On the last step an outgoing card reports first, which re-stacks and reloads
                    // it, and then its margins return to rest so it sits in place at the bottom. A
                    // returning card only gets the reset. A purely vertical fling has dx 0 and is
                    // reported as 1.
                    if (remaining <= 0) {
                        if (isBack && onCheck != null) {
                            Logutil.i("userId", userId, "imgUrl", imgUrl);
                            onCheck.onOut(userId, dx < 0 ? 0 : 1);
                        }
                        layoutParams.leftMargin = baseX;
                        layoutParams.topMargin = baseY;
                        setLayoutParams(layoutParams);
                    } else {
                        slide(isBack, remaining, dx, dy);
                    }
                }
            }, 10);
        }
    }

    public interface OnCheck<T> {
        void onOut(String userId, int like);

        T getChildBean();
    }
}
