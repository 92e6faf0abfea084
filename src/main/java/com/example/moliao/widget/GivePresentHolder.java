/*
 * Drives a gift-giving panel shown inside viewGroup: it binds the panel's views, fetches the
 * diamond balance, the gift catalogue and the bag gifts, and sends a chosen gift to
 * receivingUserId. Each successful fetch refills giftsDTOList and bagsDTOList, builds one pager
 * adapter per tab and then calls changeView, which keeps the tab highlight, the ViewFlipper child
 * and the page dots in step with recyclerIndex. Item clicks in either pager record the selected
 * DTO and its id. The send button checks that selection, num, the receiver and, for catalogue
 * gifts, the balance before posting the request. On success the panel hides, an animation or image
 * is played, and a refresh string is posted on EventBus.
 */
package com.example.moliao.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Every click on the count options, the two tabs, recharge, the count toggle and the send button
 * goes through one onClick switch on view ids.
 */
public class GivePresentHolder implements View.OnClickListener {

    private TextView tvGift,tvBag,tvNumber,tvRecharge,tvGiveCount,tvToGive;
    private ViewFlipper viewFlipper;
    private LinearLayout pointLayout;
    private View view,groupNum,layout1,layout10,layout77,layout188,layout365;
    private Activity activity;
    private ViewGroup viewGroup;
    /**
     * recyclerIndex picks the visible tab; giftId and bagGiftId stay 0 until an item is clicked,
     * and the send checks treat 0 or below as no selection.
     */
    private int recyclerIndex = TYPE_GIVE,giftId = 0,bagGiftId = 0;
    private String receivingUserId = "";
    /**
     * Send quantity; starts at 1 and changes only through setGiveCount, which receives 1, 10, 77,
     * 188 or 365.
     */
    private int num = 1;
    private String userStatusId = "";
    /**
     * Selected items are kept per tab, so switching tabs keeps each tab's own selection for the
     * send button.
     */
    private GiveGetEntity.DataBean.GiftsDTO giftsDTO;
    private GiveGetEntity.DataBean.BagsDTO bagsDTO;
    private static final int TYPE_GIVE = 0,TYPE_BAG = 1;
    private MyPagerAdapter mPagerAdapterGift;
    private MyPagerBagAdapter mPagerAdapterBag;
    /**
     * Balance from the last successful fetch; it is 0 before the first response, so any catalogue
     * gift with a positive price fails the balance check until then.
     */
    private int diamonds = 0;

    /**
     * Cleared and refilled in place by refreshData; the same list objects are handed to the pager
     * adapters and indexed by their click positions.
     */
    private List<GiveGetEntity.DataBean.GiftsDTO> giftsDTOList = new ArrayList<>();
    private List<GiveGetEntity.DataBean.BagsDTO> bagsDTOList = new ArrayList<>();

    /**
     * Dot views currently in pointLayout; dot i stands for pager page i, which chooseWitch relies
     * on.
     */
    private List<View> points = new ArrayList<View>();

    /**
     * view is the panel content and viewGroup the outer container whose visibility show and
     * dismiss toggle; init runs at once and starts the first fetch.
     */
    public GivePresentHolder(ViewGroup viewGroup, View view,Activity activity,String receivingUserId,String userStatusId){
        this.view = view;
        this.activity = activity;
        this.viewGroup = viewGroup;
        this.receivingUserId = receivingUserId;
        this.userStatusId = userStatusId;
        init(view);
    }

    private void init(View view) {
        tvGift = view.findViewById(R.id.tvGift);
        tvBag = view.findViewById(R.id.tvBag);
        tvNumber = view.findViewById(R.id.tvNumberDiamond);
        tvRecharge = view.findViewById(R.id.tvRecharge);
        tvGiveCount = view.findViewById(R.id.tvGiveCount);
        tvToGive = view.findViewById(R.id.tvToGive);
        viewFlipper = view.findViewById(R.id.viewFlipper);
        pointLayout = (LinearLayout) view.findViewById(R.id.pointLayout);
        groupNum = view.findViewById(R.id.groupNum);
        layout1 = view.findViewById(R.id.layout1);
        layout1.setOnClickListener(this);
        layout10 = view.findViewById(R.id.layout10);
        layout10.setOnClickListener(this);
        layout77 = view.findViewById(R.id.layout77);
        layout77.setOnClickListener(this);
        layout188 = view.findViewById(R.id.layout188);
        layout188.setOnClickListener(this);
        layout365 = view.findViewById(R.id.layout365);
        layout365.setOnClickListener(this);
        // A tap on the outer container, outside the content, hides the panel.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewGroup.getVisibility() == View.VISIBLE){
                    dismiss();
                }
            }
        });
        // A tap on the content closes the count picker if it is open and clears the count label's
        // selected state.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupNum.getVisibility() == View.VISIBLE){
                    groupNum.setVisibility(View.GONE);
                    tvGiveCount.setSelected(false);
                }
            }
        });
        tvGift.setOnClickListener(this);
        tvBag.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvGiveCount.setOnClickListener(this);
        tvToGive.setOnClickListener(this);
        // At this point both adapters are still null, so changeView only selects tab 0 and the
        // first flipper child and builds no dots.
        flipperToLeft();
        changeView();
        refreshData();
    }

    /**
     * Refetches on each opening, so the balance and both lists are current whenever the panel
     * appears.
     */
    public void show(){
        viewGroup.setVisibility(View.VISIBLE);
        refreshData();
    }

    public void dismiss(){
        // The container is hidden only while the activity is not finishing; otherwise the call
        // leaves it as it is.
        if(activity instanceof Activity && !activity.isFinishing()){
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Sets animations for moving forward to the bag tab (child 1): the new child slides in from
     * the right; flipperToRight is the mirror pair used for the gift tab.
     */
    private void flipperToLeft() {
        viewFlipper.setInAnimation(activity, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(activity, R.anim.slide_out_left);
    }

    private void flipperToRight() {
        viewFlipper.setInAnimation(activity, R.anim.slide_in_left);
        viewFlipper.setOutAnimation(activity, R.anim.slide_out_right);
    }

    /**
     * Syncs tab highlight, flipper child and page dots with recyclerIndex. The dots are rebuilt
     * for the visible tab, with at least one dot even when there are no pages, and the dot of the
     * pager's current page is highlighted. Dots are skipped while that tab's adapter is null.
     */
    private void changeView() {
        tvGift.setSelected(recyclerIndex == TYPE_GIVE);
        tvBag.setSelected(recyclerIndex == TYPE_BAG);
        viewFlipper.setDisplayedChild((recyclerIndex == TYPE_GIVE) ? 0 : 1);
        if(recyclerIndex==TYPE_GIVE){
            if(mPagerAdapterGift!=null){
                // Worked example: a pager size of 0 gives max(1, 0) = 1 dot, a size of 3 gives 3
                // dots, and if the pager is on item 2 the third dot is selected.
                setPointNumber(mPagerAdapterGift!=null ? Math.max(1,mPagerAdapterGift.getPagerSize()) : 1);
                chooseWitch(((ViewPager)view.findViewById(R.id.viewPager1)).getCurrentItem());
            }
        }
        if(recyclerIndex==TYPE_BAG){
            if(mPagerAdapterBag!=null){
                setPointNumber(mPagerAdapterBag!=null ? Math.max(1,mPagerAdapterBag.getPagerSize()) : 1);
                chooseWitch(((ViewPager)view.findViewById(R.id.viewPager2)).getCurrentItem());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout1 :
                setGiveCount(1);
                break;
            case R.id.layout10 :
                setGiveCount(10);
                break;
            case R.id.layout77 :
                setGiveCount(77);
                break;
            case R.id.layout188 :
                setGiveCount(188);
                break;
            case R.id.layout365 :
                setGiveCount(365);
                break;
            case R.id.tvGift :{
                // The animation pair is set before changeView switches the flipper child, so the
                // switch uses it.
                recyclerIndex = TYPE_GIVE;
                flipperToRight();
                changeView();
                break;
            }
            case R.id.tvBag :{
                recyclerIndex = TYPE_BAG;
                flipperToLeft();
                changeView();
                break;
            }
            case R.id.tvRecharge :{
                RechargeDiamondActivity.openActivity(activity);
                break;
            }
            // Toggles the count picker and mirrors its state in the label's selected flag.
            case R.id.tvGiveCount:{
                if(groupNum.getVisibility()==View.GONE){
                    groupNum.setVisibility(View.VISIBLE);
                    tvGiveCount.setSelected(true);
                }else{
                    groupNum.setVisibility(View.GONE);
                    tvGiveCount.setSelected(false);
                }
                break;
            }
            case R.id.tvToGive:{
                // recyclerIndex is only ever TYPE_GIVE or TYPE_BAG, so exactly one of the two
                // branches below runs.
                if(recyclerIndex == TYPE_GIVE){
                    // Checks run in this order: selection, count, receiver, then balance. Each
                    // failure shows a toast and returns before any request is made.
                    if(giftsDTO==null || giftId <= 0){
                        Global.showToast("请先选择一个礼物！");
                        return;
                    }
                    if(num <= 0){
                        Global.showToast("请选择数量！");
                        return;
                    }
                    if(TextUtils.isEmpty(receivingUserId)){
                        Global.showToast("没找到对象！");
                        return;
                    }
                    // Total cost in diamonds. For example, num 10 at price 52 gives 520, so the
                    // balance must be at least 520.
                    int totalPrice = num * giftsDTO.getPrice();
                    if(diamonds < totalPrice){
                        Global.showToast("余额不足，请先充值！");
                        return;
                    }
                    // The URLs are read now and captured by the callback, so the effect played
                    // matches the gift chosen at tap time even if the selection changes before the
                    // response arrives.
                    String gifUrl = giftsDTO.getAnimate();
                    String imgUrl = giftsDTO.getImage();
                    RetrofitFactory.request(RetrofitFactory.getInstance().give(giftId,num,receivingUserId,userStatusId), new RetrofitFactory.Subscribea<ResultEntity>(activity) {
                        @Override
                        protected void onHandleSuccess(ResultEntity resultEntity) {
                            // On success the panel hides, then the animation URL is played if it
                            // is non-empty, else the image URL; with neither, a success toast is
                            // shown.
                            GivePresentHolder.this.dismiss();
                            if(!TextUtils.isEmpty(gifUrl)){
                                SVGAplayer.addPlay(GivePresentHolder.this.activity,gifUrl);
                            }else if(!TextUtils.isEmpty(imgUrl)){
                                SVGAplayer.addPlay(GivePresentHolder.this.activity,imgUrl);
                            }else{
                                Global.showToast("赠送成功");
                            }
                            // Posted to the default EventBus for any subscriber that listens for
                            // this string.
                            EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                        }
                    });
                }
                // The bag branch repeats the selection, count and receiver checks but has no
                // balance check, and it calls giftSend with bagGiftId instead of give.
                if(recyclerIndex == TYPE_BAG){
                    if(bagsDTO==null || bagGiftId <= 0){
                        Global.showToast("请先选择一个背包礼物！");
                        return;
                    }
                    if(num <= 0){
                        Global.showToast("请选择数量！");
                        return;
                    }
                    if(TextUtils.isEmpty(receivingUserId)){
                        Global.showToast("没找到赠送对象！");
                        return;
                    }
                    String gifUrl = bagsDTO.getAnimate();
                    String imgUrl = bagsDTO.getImage();
                    RetrofitFactory.request(RetrofitFactory.getInstance().giftSend(bagGiftId,num,receivingUserId,userStatusId), new RetrofitFactory.Subscribea<ResultEntity>(activity) {
                        @Override
                        protected void onHandleSuccess(ResultEntity resultEntity) {
                            GivePresentHolder.this.dismiss();
                            if(!TextUtils.isEmpty(gifUrl)){
                                SVGAplayer.addPlay(GivePresentHolder.this.activity,gifUrl);
                            }else if(!TextUtils.isEmpty(imgUrl)){
                                SVGAplayer.addPlay(GivePresentHolder.this.activity,imgUrl);
                            }else{
                                Global.showToast("赠送成功");
                            }
                            EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * The parameter shadows the field, hence this.num; choosing a count also closes the picker and
     * clears the label's selected state.
     */
    private void setGiveCount(int num){
        this.num = num;
        tvGiveCount.setText(this.num + "");
        groupNum.setVisibility(View.GONE);
        tvGiveCount.setSelected(false);
    }

    //创建指定数量的小圆点
    private void setPointNumber(int number) {
        // Both the list and the layout are cleared before rebuilding, so the dot indexes start
        // again at 0 and match the child order.
        points.clear();
        pointLayout.removeAllViews();
        for (int i = 0; i < number; i++) {
            ImageViewPoint point = new ImageViewPoint(activity);
            points.add(point);
        }
        for (int i = 0; i < points.size() ; i++) {
            pointLayout.addView(points.get(i));
        }
    }

    private void chooseWitch(int position) {
        // Positions outside the dot range are ignored. For example, position 3 with 3 dots leaves
        // every dot unchanged.
        if(position >= points.size() || position < 0){
            return;
        }
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setSelected(position == i);
        }
    }

    /**
     * Fetches the balance, catalogue and bag gifts, then rebuilds both pagers and the dots. If the
     * response data is null, the lists keep their previous contents and are still rebuilt into new
     * adapters.
     */
    private void refreshData() {
        RetrofitFactory.request(RetrofitFactory.getInstance().giftGet(), new RetrofitFactory.Subscribea<GiveGetEntity>(activity) {
            @Override
            protected void onHandleSuccess(GiveGetEntity giveGetEntity) {
                if(giveGetEntity.getData() != null){
                    // Logs the old balance, then the new one after it is assigned.
                    Logutil.i("diamonds:"+diamonds);
                    diamonds = giveGetEntity.getData().getDiamonds();
                    tvNumber.setText(diamonds+"");
                    Logutil.i("diamonds:"+diamonds);
                    giftsDTOList.clear();
                    // A null or empty catalogue leaves the just-cleared list empty; the bag list
                    // below follows the same rule.
                    if(giveGetEntity.getData().getGifts() != null && !giveGetEntity.getData().getGifts().isEmpty()){
                        giftsDTOList.addAll(giveGetEntity.getData().getGifts());
                    }
                    bagsDTOList.clear();
                    if(giveGetEntity.getData().getUserGifts() != null && !giveGetEntity.getData().getUserGifts().isEmpty()){
                        bagsDTOList.addAll(giveGetEntity.getData().getUserGifts());
                    }
                }
                {
                    // Each refresh builds a new adapter over the same giftsDTOList and replaces
                    // the pager's previous one.
                    ViewPager mViewPager1 = (ViewPager)view.findViewById(R.id.viewPager1);
                    mPagerAdapterGift=new MyPagerAdapter(GivePresentHolder.this.activity,giftsDTOList,new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            Logutil.i("position:"+position);
                            // Clears isSelect on every item and sets it only at position, so at
                            // most one catalogue gift is marked; position indexes giftsDTOList
                            // directly.
                            for(int i = 0;i < giftsDTOList.size();i++){
                                giftsDTOList.get(i).isSelect = false;
                                if(i == position){
                                    giftsDTOList.get(i).isSelect = true;
                                }
                            }
                            giftsDTO = giftsDTOList.get(position);
                            giftId = giftsDTOList.get(position).getGiftId();
                            // Redraws the pages so the new mark shows.
                            mPagerAdapterGift.refreshData();
                        }
                    });
                    mViewPager1.setAdapter(mPagerAdapterGift);
                    mViewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }
                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                            // 2 is ViewPager.SCROLL_STATE_SETTLING; by then getCurrentItem already
                            // reports the target page, so the dot moves as the swipe settles.
                            if(arg0 == 2){
                                int pos = mViewPager1.getCurrentItem();//获取当前的位置
                                chooseWitch(pos);
                            }
                        }
                        @Override
                        public void onPageSelected(int arg0) {
                        }
                    });
                }
                {
                    for(int i = 0;i < bagsDTOList.size();i++){
                        int price = bagsDTOList.get(i).getPrice();
                    }
                    ViewPager mViewPager2 = (ViewPager)view.findViewById(R.id.viewPager2);
                    // The bag pager mirrors the gift pager, writing bagsDTO and bagGiftId and
                    // marking one bag item.
                    mPagerAdapterBag=new MyPagerBagAdapter(GivePresentHolder.this.activity,bagsDTOList,new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            Logutil.i("position:"+position);
                            for(int i = 0;i < bagsDTOList.size();i++){
                                bagsDTOList.get(i).isSelect = false;
                                if(i == position){
                                    bagsDTOList.get(i).isSelect = true;
                                }
                            }
                            bagsDTO = bagsDTOList.get(position);
                            bagGiftId = bagsDTOList.get(position).getGiftId();
                            mPagerAdapterBag.refreshData();
                        }
                    });
                    mViewPager2.setAdapter(mPagerAdapterBag);
                    mViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }
                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                            if(arg0 == 2){
                                int pos = mViewPager2.getCurrentItem();//获取当前的位置
                                chooseWitch(pos);
                            }
                        }
                        @Override
                        public void onPageSelected(int arg0) {
                        }
                    });
                }
                // Runs after both adapters exist, so the dots are rebuilt for whichever tab is
                // visible, using its new page count.
                changeView();
            }
        });
    }
}
