/*
 * Feedback screen: the user types text into etAdvise and taps tvDone to send it with the feedback
 * request. A text watcher keeps tvDone's selected state in step with whether the trimmed text is
 * non-empty. A submit shows a loading indicator and closes the screen only when the server reports
 * success.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 设置-意见反馈
 *
 */
public class SettingAdviseActivity extends BaseAppCompatActivity {


  /**
   * Starts this screen from the given activity with an explicit intent and no extras.
   */
  public static void openActivity(Activity activity) {
    Intent intent = new Intent();
    intent.setClass(activity, SettingAdviseActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void onEventBus(String event) {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setting_advise;
  }

  private TextView tvDone;
  private EditText etAdvise;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTopBarColor(true, R.color.transparent_base);
    setLeftTitileText("意见反馈");
    tvDone = findViewById(R.id.tvDone);
    etAdvise = findViewById(R.id.etAdvise);
    tvDone.setOnClickListener(this);
    etAdvise.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Reads the whole field rather than the Editable s. Because the text is trimmed, text made
        // only of spaces leaves tvDone unselected.
        String content = etAdvise.getText().toString().trim();
        tvDone.setSelected(!TextUtils.isEmpty(content));
      }
    });
  }

  @Override
  protected void noFastClick(View v) {
    super.noFastClick(v);
    int id = v.getId();
    if (id == R.id.tvDone) {
      // Only an empty string is rejected here, and the text is sent untrimmed.
      String content = etAdvise.getText().toString();
      if (TextUtils.isEmpty(content)) {
        Global.showToast("要先写下你遇到的问题与意见哦！");
      } else {
        showLoading("");
        RetrofitFactory.request(RetrofitFactory.getInstance().feedback(content),
            new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
              @Override
              protected void onHandleSuccess(ResultEntity resultEntity) {
                hideLoading();
                // A failed result keeps the screen open with the typed text so the user can submit
                // again.
                if (resultEntity.isSuccess()) {
                  Global.showToast("提交成功，谢谢您的建议！");
                  finish();
                } else {
                  Global.showToast("提交失败，再试试？");
                }
              }

              @Override
              protected void onHandleError(String message) {
                // hideLoading runs after the base error handling, so the indicator also closes on
                // network or server errors.
                super.onHandleError(message);
                hideLoading();
              }
            });
      }
    }
  }
}
