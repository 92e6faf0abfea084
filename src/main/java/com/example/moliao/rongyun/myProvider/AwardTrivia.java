/*
 * Decides whether a chat message shows a small red-packet icon and which of two images it uses,
 * and builds a colored label that ends in the same icon. Message providers call bingRedPacketView
 * after binding. It hides the icon on the user's own messages or when isShowAward is false.
 * Otherwise it picks the image with isTimeOut, which checks the message age against the configured
 * award timeout.
 */
package com.example.moliao.rongyun.myProvider;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.login.LoginModel;
import com.vd.baselibrary.MainApplication;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.ViewHolder;

public class AwardTrivia {
   private static Spannable awardSpannable;

    public static void bingRedPacketView(ViewHolder holder, UiMessage message){
        // Returns early without touching the icon when any of these is missing, or when the layout
        // has no imgRedPacket view.
        if (message==null||RongIM.getInstance()==null||RongIM.getInstance().getCurrentUserId()==null)return;
        View view = holder.getView(R.id.imgRedPacket);
        if (view==null)return;
        ImageView imageView= (ImageView) holder.getView(R.id.imgRedPacket);
        if (message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId()) ||!isShowAward()){
            imageView.setVisibility(View.GONE);
        }else {
            imageView.setVisibility(View.VISIBLE);
            if (isTimeOut(message.getSentTime())){
                imageView.setImageResource(R.mipmap.icon_red_pecket_mini0);
            }else {
                imageView.setImageResource(R.mipmap.icon_red_pecket_mini1);
            }

        }




    }

    public static Spannable getSpannable(boolean isTimeOut){

        // The text is ten characters long: the label takes indices 0 to 8, and the icon replaces
        // the trailing "p" at index 9. The color span covers all ten.
        SpannableStringBuilder spannable = new SpannableStringBuilder("【回复消息得红包】p");
        Drawable d = MainApplication.context.getResources().getDrawable(isTimeOut?R.mipmap.icon_red_pecket_mini0:R.mipmap.icon_red_pecket_mini1);
        d.setBounds(0, 0, 22, 28);// 设置表情图片的显示大小
        ImageSpan span = new ImageSpan(d);
        spannable.setSpan(new ForegroundColorSpan(MainApplication.context.getResources().getColor(isTimeOut?R.color.gray_30_base:R.color.ry_award_msg_red1)), 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span, 9, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        awardSpannable=spannable;
        return spannable;
    }
    public static boolean isShowAward(){
        return LoginModel.getGENDER()==2;
    }
    /**
     * @param sentTime
     * @return 是否超时  true是超时了
     */
    public static boolean isTimeOut(long sentTime){
        // The comparison is strict: with a 60000 ms timeout, a message 60000 ms old has not timed
        // out, but one 60001 ms old has.
        return (System.currentTimeMillis()- sentTime)>Config.getAwardTimeout();
    }
}
