/*
 * Account binding screen: shows whether phone, WeChat and QQ are bound, using the cached data from
 * LoginModel.getMainData, and opens BindWXQQPhoneActivity with a code for the chosen account. It
 * redraws when the REFRESH_MY_INFO_VIEW event arrives. When the cached data is missing, it asks
 * for a reload with RELOAD_MY_INFO and closes.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.login.LoginModel;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置-账号绑定
 *
 */
public class SettingBindAccountActivity extends BaseAppCompatActivity {

  public static void openActivity(Activity activity) {
    Intent intent = new Intent();
    intent.setClass(activity, SettingBindAccountActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void onEventBus(String event) {

    // Lets another screen trigger a redraw after it changes the cached binding data while this one
    // stays open.
    if (event.equals("REFRESH_MY_INFO_VIEW")) {
      refreshView();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_bind_account;
  }

  private TextView tvPhone;
  private TextView tvWX;
  private TextView tvQQ;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTitileText("账号绑定");
    setTopBarColor(true, R.color.white_base);
    tvPhone = findViewById(R.id.tvPhone);
    tvWX = findViewById(R.id.tvWX);
    tvQQ = findViewById(R.id.tvQQ);

    findViewById(R.id.layoutBindPhone).setOnClickListener(this);
    findViewById(R.id.layoutBindWX).setOnClickListener(this);
    findViewById(R.id.layoutBindQQ).setOnClickListener(this);
    refreshView();
  }

  private void refreshView() {
    MyMainEntity.DataBean data = LoginModel.getMainData();
    if (data != null) {
      // A bound phone shows the number itself, while WeChat and QQ only show a bound or unbound
      // label.
      tvPhone.setText(data.getBindMobile() ? data.getMobile() : "未绑定");
      tvWX.setText(data.getBindWechat() ? "已绑定" : "未绑定");
      tvQQ.setText(data.getBindQq() ? "已绑定" : "未绑定");
    } else {
      // Posts the reload request, then closes the screen because there is nothing to show.
      EventBus.getDefault().post("RELOAD_MY_INFO");
      Global.showToast("数据错误，请重试！");
      finish();
    }
  }

  @Override
  protected void noFastClick(View v) {
    super.noFastClick(v);
    int id = v.getId();
    // 绑定类型：x0 为绑定，x1 为修改
    if (id == R.id.layoutBindPhone) {
      // The tens digit picks the account (3 phone, 1 WeChat, 2 QQ). For example, a bound phone
      // gives 31 and an unbound QQ gives 20.
      BindWXQQPhoneActivity.openActivity(getActivity(),
          LoginModel.getMainData().getBindMobile() ? 31 : 30);
    } else if (id == R.id.layoutBindWX) {
      BindWXQQPhoneActivity.openActivity(getActivity(),
          LoginModel.getMainData().getBindWechat() ? 11 : 10);
    } else if (id == R.id.layoutBindQQ) {
      BindWXQQPhoneActivity.openActivity(getActivity(),
          LoginModel.getMainData().getBindQq() ? 21 : 20);
    }
  }
}
