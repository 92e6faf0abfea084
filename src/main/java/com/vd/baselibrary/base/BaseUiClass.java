/*
 * Helper that an Activity creates to drive a shared title-bar layout. The constructor locks
 * portrait mode and wires the back region to finish the activity, so the helper must be built
 * after the content view is set. Each title setter finds its view by a fixed id and quietly does
 * nothing when the current layout lacks that view. It also owns one LoadingDialog, which it reuses
 * or replaces as the tips change, and passes status and navigation bar colors on to StatusBarUtil.
 */
package com.vd.baselibrary.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.vd.baselibrary.R;
import com.vd.baselibrary.translucentparent.StatusBarUtil;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.widget.LoadingDialog;

public class BaseUiClass {
    private Activity activity;
    private LoadingDialog loading;
    public BaseUiClass(final Activity activity){
        this.activity=activity;
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        //添加标题的返回事件，
        setBackClick();
    }

    private void setBackClick() {
        View nav_left_region=activity.findViewById(R.id.nav_left_region);
        if(nav_left_region!=null){
            nav_left_region.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the activity, running its exit transition where the platform
                    // supports one.
                    ActivityCompat.finishAfterTransition(activity);
                }
            });
        }
    }

    /**
     * 设置中间标题，如果没有此控件，则忽略
     * @param tips
     */
    public void setTitile(String tips){
        TextView textView=(TextView) activity.findViewById(R.id.nav_title);
        if(textView!=null){
            textView.setText(tips);
        }
    }
    /**
     * The text goes on nav_right_text, while the listener goes on the separate
     * right_click_region_a view and is set only when the text view exists.
     */
    public void setRightTitile(String right_title,View.OnClickListener onClickListener1){
        TextView textView=(TextView) activity.findViewById(R.id.nav_right_text);
        View nav_right_text=activity.findViewById(R.id.right_click_region_a);
        if(textView!=null){
            textView.setText(right_title);
            if(nav_right_text!=null&&onClickListener1!=null){
                nav_right_text.setOnClickListener(onClickListener1);
            }
        }
    }
    /**
     * ResId is a color resource applied as the text color of the right title, not as text.
     */
    public void setRightTitile(int ResId){
        TextView textView=(TextView) activity.findViewById(R.id.nav_right_text);
        if(textView!=null){
            textView.setTextColor(activity.getResources().getColor(ResId));
        }
    }
    /**
     * 设置左侧标题，如果没有此控件，则忽略
     * @param tips
     */
    public void setLeftTitile(String tips){
        TextView textView=(TextView) activity.findViewById(R.id.nav_left_title);
        if(textView!=null){
            textView.setText(tips);
        }
    }
    /**
     * 设置整个标题的背景
     * @param colorId
     */
    public void setTitleBackColor(int colorId){
        View view=activity.findViewById(R.id.nav_layout_back);
        if(view!=null){
            // colorId is applied as a background resource, so a drawable id works here as well as
            // a color id.
            view.setBackgroundResource(colorId);
        }
    }
    /**
     * 设置上状态栏颜色
     * @param mode
     * @param color
     */
    public void setTopBarColor(boolean mode,int color){
        StatusBarUtil.setStatusBarMode(activity,mode,color);
    }
    /**
     * 状态栏占位视图不在窗口顶部时将其隐藏
     */
    public void setMaginTop(View view){
        // With no view given, the placeholder is looked up in the activity; otherwise it is looked
        // up inside that view. post waits until layout has run so that the window position is
        // real, and a y above 10 px hides the placeholder. Any exception is swallowed.
        try {
            final View view1;
            if(view==null){
                view1=activity.findViewById(R.id.nav_top_Status_Bar);
            }else{
                view1 =view.findViewById(R.id.nav_top_Status_Bar1);
            }
            if(view1!=null){
                view1.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        view1.getLocationInWindow(location);
                        // 获取在当前窗口内的绝对坐标
                        Logutil.i("location.x:"+location[0]+",location.y:"+ location[1]);
                        if(location[1]>10){
                            view1.setVisibility(View.GONE);
                        }
                    }
                });

            }

        }catch (Exception e){

        }
    }

    /**
     * 设置下状态栏颜色
     * @param color
     */
    public void setBottomBarColor(String color){
        StatusBarUtil.setBottomBarColor(activity,color);
    }

    /**
     * 显示loading
     * @param tips
     */
    public void showLoading(String tips){
        showLoading(tips,true);
    }
    /**
     * 显示loading
     */
    public void showLoading(final String tips,final boolean cancelable){
        // A dialog cannot be shown over a finishing activity, so the call returns early.
        if(activity==null||activity.isFinishing()){
            return;
        }
        // A new dialog is built when none exists, when the current one has a title, or when the
        // tips differ; otherwise the current one is reused. The old one is dismissed first.
        if(loading==null||loading.isWithTitle()||loading.isNewTips(tips)){
            hideLoading();
            loading=new LoadingDialog(activity, tips,cancelable);
        }
        // Showing is posted to the UI thread, so this method can be called from a background
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loading.setCancelable(cancelable);
                loading.setTips(tips);
                loading.show();
            }
        });

    }
    /**
     * @description Hide loading
     */
    public void hideLoading(){
        if(activity==null){
            return;
        }
        // isShowing is checked on the calling thread, while the dismissal itself runs on the UI
        // thread.
        if(loading!=null&&loading.isShowing()){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loading.dismiss();
                }
            });

        }
    }

    /**
     * Interface for hosts that expose the same title-bar and loading operations as this helper,
     * with setTitileText and setLeftTitileText matching setTitile and setLeftTitile.
     */
    public interface BaseVoid{
        /**
         * 设置标题
         * @param tips
         */
        void setTitileText(String tips);
        void setRightTitile(String right_title,View.OnClickListener onClickListener1);
        void setRightTitile(int ResId);
        void setLeftTitileText(String tips);

        /**
         * 设置整个标题的背景
         * @param colorId
         */
        void setTitleBackColor(int colorId);

        /**
         * 设置上状态栏颜色
         * @param mode
         * @param color
         */
        void setTopBarColor(boolean mode,int color);

        /**
         * 设置下状态栏颜色
         * @param color
         */
        void setBottomBarColor(String color);

        /**
         * 显示loading
         * @param tips
         */
        void showLoading(String tips);
        /**
         * 显示loading
         */
        void showLoading(String tips,boolean cancelable);

        /**
         * 隐藏loading
         */
        void hideLoading();
    }
}
