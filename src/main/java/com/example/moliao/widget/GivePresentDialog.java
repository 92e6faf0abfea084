/*
 * Bottom dialog for sending a gift to another user, either bought with diamonds from the gift tab
 * or taken from the user's bag tab. Building it inflates the layout, wires the views and then
 * loads the balance and both lists with giftGet. Each list gets its own pager, and a click on a
 * pager item stores the chosen item and its ID. The send button reads the shared tab, quantity and
 * selection fields, checks them, and calls giftSave, giftGiving or giftSend. On success it
 * dismisses, hands the item's animation or image URL to SVGAplayer.addPlay (or shows a toast), and
 * posts "REFRESH_GIFTS_VIEW" on EventBus.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import com.example.moliao.R;
import com.example.moliao.activity.RechargeDiamondActivity;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.view.MyPagerAdapter;
import com.example.moliao.view.MyPagerBagAdapter;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseRecyclerAdapter;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.utils.z_utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GivePresentDialog extends Dialog implements View.OnClickListener {
    /**
     * The two values recyclerIndex can hold; TYPE_GIVE shows ViewFlipper child 0 and TYPE_BAG
     * shows child 1.
     */
    private static final int TYPE_GIVE = 0;
    private static final int TYPE_BAG = 1;

    private Context context;
    private MyPagerAdapter mPagerAdapterGift;
    private MyPagerBagAdapter mPagerAdapterBag;
    private TextView tvGift;
    private TextView tvBag;
    private TextView tvNumber;
    private TextView tvRecharge;
    private TextView tvGiveCount;
    private TextView tvToGive;
    private ViewFlipper viewFlipper;
    private LinearLayout pointLayout;
    private View groupNum;
    private View layout1;
    private View layout10;
    private View layout77;
    private View layout188;
    private View layout365;


    /**
     * Current tab; it starts on the gift tab, and the send button uses it to decide which
     * selection and which request apply.
     */
    private int recyclerIndex = 0;
    /**
     * Zero means no gift has been picked yet; the send checks reject any ID of zero or below with
     * a toast.
     */
    private int giftId = 0;
    /**
     * ID of the chosen bag item, with the same zero-means-unselected rule as giftId.
     */
    private int bagGiftId = 0;
    private String receivingUserId = "";
    /**
     * Quantity to send; it starts at 1 and is changed only by setGiveCount, so it is one of 1, 10,
     * 77, 188 or 365.
     */
    private int num = 1;
    private String userStatusId = "";

    /**
     * Balance taken from giftGet; only gift-tab sends are checked against it, while bag sends skip
     * the check.
     */
    private int diamonds = 0;//我的金额
    /**
     * These list instances are cleared and refilled in place, and the pager adapters and click
     * handlers index into them by position.
     */
    private List<GiveGetEntity.DataBean.GiftsDTO> giftsDTOList = new ArrayList<>();
    private List<GiveGetEntity.DataBean.BagsDTO> bagsDTOList = new ArrayList<>();

    /**
     * Item behind the current selection; it supplies the price and the animation and image URLs at
     * send time.
     */
    private GiveGetEntity.DataBean.GiftsDTO giftsDTO;
    private GiveGetEntity.DataBean.BagsDTO bagsDTO;

    /**
     * When true, gift-tab sends go to giftSave without userStatusId instead of giftGiving; bag
     * sends are not affected.
     */
    private boolean isGuard = false;    //是否守护礼物

    /**
     * Dot views under the pagers, kept in step with pointLayout's children so chooseWitch can mark
     * one of them by index.
     */
    private List<View> points = new ArrayList<>();


    /**
     * The context has to be an Activity, since clicks, requests and dismiss cast it or test for
     * it.
     */
    public GivePresentDialog(Context context, String receivingUserId, String userStatusId) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.receivingUserId = receivingUserId;
        this.userStatusId = userStatusId;
        init(context);
    }

    /**
     * Same as the first constructor, but also sets whether the gift tab sends a guard gift.
     */
    public GivePresentDialog(Context context, String receivingUserId, String userStatusId, boolean isGuard) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.receivingUserId = receivingUserId;
        this.userStatusId = userStatusId;
        this.isGuard = isGuard;
        init(context);
    }

    /**
     * The dialog closes on an outside touch or the back key; the content view is set before
     * init(View) looks up its children.
     */
    private void init(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        View view = View.inflate(context, R.layout.layout_give_present, null);
        setContentView(view);
        init(view);
    }

    /**
     * The order matters: views are looked up first, then listeners and window setup run, and
     * refreshData comes last. The first changeView only sets the tab state, because both adapters
     * are still null and the dot code is skipped.
     */
    private void init(View view) {
        tvGift = (TextView) view.findViewById(R.id.tvGift);
        tvBag = (TextView) view.findViewById(R.id.tvBag);
        tvNumber = (TextView) view.findViewById(R.id.tvNumberDiamond);
        tvRecharge = (TextView) view.findViewById(R.id.tvRecharge);
        tvGiveCount = (TextView) view.findViewById(R.id.tvGiveCount);
        tvToGive = (TextView) view.findViewById(R.id.tvToGive);
        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewFlipper);
        pointLayout = (LinearLayout) view.findViewById(R.id.pointLayout);
        groupNum = view.findViewById(R.id.groupNum);
        layout1 = view.findViewById(R.id.layout1);
        layout10 = view.findViewById(R.id.layout10);
        layout77 = view.findViewById(R.id.layout77);
        layout188 = view.findViewById(R.id.layout188);
        layout365 = view.findViewById(R.id.layout365);
        layout1.setOnClickListener(this);
        layout10.setOnClickListener(this);
        layout77.setOnClickListener(this);
        layout188.setOnClickListener(this);
        layout365.setOnClickListener(this);


        // The dialog sits at the bottom, fills the width and slides in and out.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.alpha = 1.0f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.anim_dialog_slide);
        }

        tvGift.setOnClickListener(this);
        tvBag.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvGiveCount.setOnClickListener(this);
        tvToGive.setOnClickListener(this);
        // A tap on the dialog's background closes the open quantity picker; children that have
        // their own listeners handle their own taps.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupNum.getVisibility() == View.VISIBLE) {
                    groupNum.setVisibility(View.GONE);
                    tvGiveCount.setSelected(false);
                }
            }
        });
        // The first animations are those for moving toward the bag tab, which matches how tvBag
        // sets them.
        flipperToLeft();
        changeView();
        refreshData();
    }

    /**
     * New child slides in from the right and the old one leaves to the left; used when moving to
     * the bag tab (child 1).
     */
    private void flipperToLeft() {
        viewFlipper.setInAnimation(context, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(context, R.anim.slide_out_left);
    }

    /**
     * Reverse of flipperToLeft, used when returning to the gift tab (child 0).
     */
    private void flipperToRight() {
        viewFlipper.setInAnimation(context, R.anim.slide_in_left);
        viewFlipper.setOutAnimation(context, R.anim.slide_out_right);
    }

    /**
     * Syncs the tab highlight, the shown flipper child and the dots with recyclerIndex. It runs
     * again after data loads so the dots match the tab being shown.
     */
    private void changeView() {
        tvGift.setSelected(recyclerIndex == TYPE_GIVE);
        tvBag.setSelected(recyclerIndex == TYPE_BAG);
        viewFlipper.setDisplayedChild(recyclerIndex == TYPE_GIVE ? 0 : 1);
        if (recyclerIndex == TYPE_GIVE && mPagerAdapterGift != null) {
            // Shows at least one dot even when the list is empty. The dots are rebuilt on every
            // tab switch and follow the pager's current page.
            setPointNumber(mPagerAdapterGift != null ? Math.max(1, mPagerAdapterGift.getPagerSize()) : 1);
            // Marks the dot for the pager's current page, so a tab switch keeps the page each
            // pager was on.
            chooseWitch(((ViewPager) findViewById(R.id.viewPager1)).getCurrentItem());
        }
        if (recyclerIndex == TYPE_BAG && mPagerAdapterBag != null) {
            setPointNumber(mPagerAdapterBag != null ? Math.max(1, mPagerAdapterBag.getPagerSize()) : 1);
            chooseWitch(((ViewPager) findViewById(R.id.viewPager2)).getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {
        // When MyUtils.isFastClick() reports a repeat click, the whole click is dropped, including
        // taps on send.
        if (MyUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvGift:
                recyclerIndex = TYPE_GIVE;
                flipperToRight();
                changeView();
                break;
            case R.id.tvBag:
                recyclerIndex = TYPE_BAG;
                flipperToLeft();
                changeView();
                break;


            // Each preset row sets the quantity and closes the picker.
            case R.id.layout1:
                setGiveCount(1);
                break;
            case R.id.layout10:
                setGiveCount(10);
                break;
            case R.id.layout77:
                setGiveCount(77);
                break;
            case R.id.layout188:
                setGiveCount(188);
                break;
            case R.id.layout365:
                setGiveCount(365);
                break;
            // Toggles the quantity picker and keeps tvGiveCount's selected state in step with it.
            case R.id.tvGiveCount:
                if (groupNum.getVisibility() == View.GONE) {
                    groupNum.setVisibility(View.VISIBLE);
                    tvGiveCount.setSelected(true);
                } else {
                    groupNum.setVisibility(View.GONE);
                    tvGiveCount.setSelected(false);
                }
                break;
            case R.id.tvRecharge:
                // The recharge screen opens before dismiss, since dismiss only acts while the
                // Activity is not finishing.
                RechargeDiamondActivity.openActivity((Activity) context);
                dismiss();
                break;

            case R.id.tvToGive://赠送

                if (recyclerIndex == TYPE_GIVE) {//赠送

                    // Checks run in order: selection, quantity, receiver, then balance; the first
                    // failure shows a toast and nothing is sent.
                    if (giftsDTO == null || giftId <= 0) {
                        Global.showToast("请先选择一个礼物！");
                        return;
                    }

                    // URLs are captured now, so the success callback uses the item chosen at the
                    // moment of sending even if the selection changes later.
                    String gifUrl = giftsDTO.getAnimate();
                    String imgUrl = giftsDTO.getImage();

                    if (num <= 0) {
                        Global.showToast("请选择数量！");
                        return;
                    }
                    if (TextUtils.isEmpty(receivingUserId)) {
                        Global.showToast("没找到对象！");
                        return;
                    }

                    // Cost is quantity times unit price; for example, 10 of a 30-diamond gift
                    // costs 300, so a balance of 299 is refused and 300 is allowed.
                    int pickdiamonds = num * giftsDTO.getPrice();
                    if (diamonds < pickdiamonds) {
                        Global.showToast("余额不足，请先充值！");
                        return;
                    }

                    // Guard path: same IDs and quantity, but no userStatusId is sent.
                    if (isGuard) {//是否守护
                        RetrofitFactory.request(RetrofitFactory.getInstance().giftSave(
                                giftId,
                                num,
                                receivingUserId
                        ), new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                            @Override
                            protected void onHandleSuccess(ResultEntity result) {
                                // The dialog closes before the effect plays. The animation URL is
                                // preferred, the static image is used when it is empty, and a
                                // toast appears only when both are empty.
                                GivePresentDialog.this.dismiss();
                                if (!TextUtils.isEmpty(gifUrl)) {
                                    SVGAplayer.addPlay((Activity) GivePresentDialog.this.context, gifUrl);
                                } else if (!TextUtils.isEmpty(imgUrl)) {
                                    SVGAplayer.addPlay((Activity) GivePresentDialog.this.context, imgUrl);
                                } else {
                                    Global.showToast("守护成功");
                                }
                                // The fixed string event tells EventBus subscribers to reload gift
                                // data after a successful send.
                                EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                            }
                        });
                    } else {
                        RetrofitFactory.request(RetrofitFactory.getInstance().giftGiving(
                                giftId,
                                num,
                                receivingUserId,
                                userStatusId
                        ), new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                            @Override
                            protected void onHandleSuccess(ResultEntity result) {
                                GivePresentDialog.this.dismiss();
                                if (!TextUtils.isEmpty(gifUrl)) {
                                    SVGAplayer.addPlay((Activity) GivePresentDialog.this.context, gifUrl);
                                } else if (!TextUtils.isEmpty(imgUrl)) {
                                    SVGAplayer.addPlay((Activity) GivePresentDialog.this.context, imgUrl);
                                } else {
                                    Global.showToast("赠送成功");
                                }
                                EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                            }
                        });
                    }


                } else if (recyclerIndex == TYPE_BAG) {//背包
                    // Bag sends do not compare against the diamond balance; they only need a
                    // selection, a quantity and a receiver.
                    if (bagsDTO == null || bagGiftId <= 0) {
                        Global.showToast("请先选择一个背包礼物！");
                        return;
                    }
                    if (num <= 0) {
                        Global.showToast("请选择数量！");
                        return;
                    }
                    if (TextUtils.isEmpty(receivingUserId)) {
                        Global.showToast("没找到赠送对象！");
                        return;
                    }
                    {
                        String gifUrl = bagsDTO.getAnimate();
                        String imgUrl = bagsDTO.getImage();
                        // Uses the bag item's ID with giftSend; the success handling matches the
                        // gift-tab paths.
                        RetrofitFactory.request(RetrofitFactory.getInstance().giftSend(
                                bagGiftId,
                                num,
                                receivingUserId,
                                userStatusId
                        ), new RetrofitFactory.Subscribea<ResultEntity>((Activity) context) {
                            @Override
                            protected void onHandleSuccess(ResultEntity result) {
                                GivePresentDialog.this.dismiss();
                                if (!TextUtils.isEmpty(gifUrl)) {
                                    SVGAplayer.addPlay((Activity) GivePresentDialog.this.context, gifUrl);
                                } else if (!TextUtils.isEmpty(imgUrl)) {
                                    SVGAplayer.addPlay((Activity) GivePresentDialog.this.context, imgUrl);
                                } else {
                                    Global.showToast("赠送成功");
                                }
                                EventBus.getDefault().post("REFRESH_GIFTS_VIEW");

                            }
                        });
                    }

                }

                break;
        }
    }

    /**
     * Stores the quantity, shows it on tvGiveCount and closes the picker; the picker's only values
     * are the five preset counts.
     */
    private void setGiveCount(int count) {
        num = count;
        tvGiveCount.setText("" + num);
        groupNum.setVisibility(View.GONE);
        tvGiveCount.setSelected(false);
    }

    /**
     * Dismissing only happens while the context is an Activity that is not finishing; in any other
     * case the call does nothing and the dialog stays.
     */
    @Override
    public void dismiss() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    /**
     * Throws away the old dots and adds length new ones; callers pass at least 1, so one dot shows
     * even for an empty list.
     */
    private void setPointNumber(int length) {
        points.clear();
        pointLayout.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageViewPoint point = new ImageViewPoint(context);
            points.add(point);
        }
        //添加
        for (int i = 0; i < points.size(); i++) {
            pointLayout.addView(points.get(i));
        }
    }

    /**
     * 处理点
     */
    private void chooseWitch(int index) {

        // Indexes outside the current dots are ignored; for example, index 3 with only 2 dots
        // changes nothing.
        if (index >= points.size() || index < 0) {
            return;
        }

        for (int i = 0; i < points.size(); i++) {
            //选中点的状态与ViewPager选中面板相对应
            points.get(i).setSelected(index == i);
        }
    }

    /**
     * 获取礼物列表
     */
    private void refreshData() {
        // Loads the balance and both lists in one request, then rebuilds both pagers. It is called
        // once, from init, so each pager gets one page listener.
        RetrofitFactory.request(RetrofitFactory.getInstance().giftGet(), new RetrofitFactory.Subscribea<GiveGetEntity>((Activity) context) {
            @Override
            protected void onHandleSuccess(GiveGetEntity result) {

                // With null data, the balance and both lists keep their earlier values, and the
                // pagers are still built over those lists.
                if (result.getData() != null) {
                    diamonds = result.getData().getDiamonds();
                    tvNumber.setText("" + result.getData().getDiamonds());

                    giftsDTOList.clear();
                    if (result.getData().getGifts() != null && !result.getData().getGifts().isEmpty()) {
                        giftsDTOList.addAll(result.getData().getGifts());
                    }
                    bagsDTOList.clear();
                    if (result.getData().getUserGifts() != null && !result.getData().getUserGifts().isEmpty()) {
                        bagsDTOList.addAll(result.getData().getUserGifts());
                    }
                }
                ViewPager mViewPager1 = (ViewPager) findViewById(R.id.viewPager1);
                // Item clicks give a position within giftsDTOList and then redraw the adapter so
                // only that item shows as selected.
                mPagerAdapterGift = new MyPagerAdapter(GivePresentDialog.this.context, giftsDTOList, new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Logutil.i("position:" + position);

                        // Single selection: only the clicked item keeps isSelect true, and every
                        // other item is cleared.
                        for (int i = 0; i < giftsDTOList.size(); i++) {
                            giftsDTOList.get(i).isSelect = (i == position);
                        }
                        giftsDTO = giftsDTOList.get(position);
                        giftId = giftsDTOList.get(position).getGiftId();
                        mPagerAdapterGift.refreshData();
                    }
                });
                mViewPager1.setAdapter(mPagerAdapterGift);
                mViewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // The dots are updated when a swipe starts settling, using the pager's
                        // current item instead of the page-selected callback.
                        if (state == ViewPager.SCROLL_STATE_SETTLING) {
                            chooseWitch(mViewPager1.getCurrentItem());
                        }
                    }
                });

                int maxPrice = 0;
                for (int i = 0; i < bagsDTOList.size(); i++) {
                    maxPrice = Math.max(maxPrice, bagsDTOList.get(i).getPrice());
                }

                ViewPager mViewPager2 = (ViewPager) findViewById(R.id.viewPager2);
                // Bag pager, built like the gift pager but over bagsDTOList, and it stores bagsDTO
                // and bagGiftId.
                mPagerAdapterBag = new MyPagerBagAdapter(GivePresentDialog.this.context, bagsDTOList, new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        Logutil.i("position:" + position);

                        // Same single-selection rule as the gift list, applied to bag items.
                        for (int i = 0; i < bagsDTOList.size(); i++) {
                            bagsDTOList.get(i).isSelect = (i == position);
                        }
                        bagsDTO = bagsDTOList.get(position);
                        bagGiftId = bagsDTOList.get(position).getGiftId();
                        mPagerAdapterBag.refreshData();
                    }
                });
                mViewPager2.setAdapter(mPagerAdapterBag);
                mViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Bag pager dots follow the same settling rule as the gift pager.
                        if (state == ViewPager.SCROLL_STATE_SETTLING) {
                            chooseWitch(mViewPager2.getCurrentItem());
                        }
                    }
                });
                // Runs now that both adapters exist, so the dots are drawn for whichever tab is
                // showing.
                changeView();
            }
        });
    }
}
