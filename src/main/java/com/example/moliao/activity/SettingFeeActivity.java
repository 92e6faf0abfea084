/*
 * Fee settings screen: loads the user's prices and call switches from msgPriceV2get into feeData,
 * then draws the voice and video switches, the three price labels and a text block from it.
 * Tapping a switch sends its current checked state to the matching open request and updates
 * feeData. Tapping a price label opens FeePickerDialog over the matching price list and saves the
 * chosen priceConfigId, after which the whole data set is reloaded. getData guards every action
 * that reads feeData: while it is still null, it shows a data error and starts another load.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.http.retrofitbase.RetrofitFactory;
import com.example.moliao.model.moliao.FeeEntity;
import com.example.moliao.model.moliao.FeeV2Entity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.widget.FeePickerDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.utils.z_utils.Logutil;
import com.vd.baselibrary.widget.SwitchButton;

import java.util.List;

/**
 * 设置-收费设置
 *
 */
public class SettingFeeActivity extends BaseAppCompatActivity {

  public static void openActivity(Activity activity) {
    Intent intent = new Intent();
    intent.setClass(activity, SettingFeeActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void onEventBus(String event) {

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_fee_set;
  }

  /**
   * Filled only by refreshData1 from msgPriceGet; the views are drawn from feeData instead.
   */
  private FeeEntity.DataBean feeDatav1;
  /**
   * Holds the current server state for this screen; it stays null until the first msgPriceV2get
   * succeeds with non-null data.
   */
  private FeeV2Entity.DataBean feeData;
  private SwitchButton sbAudio;
  private SwitchButton sbVideo;
  private TextView tvMsgPrice;
  private TextView tvAudioPrice;
  private TextView tvVideoPrice;
  private TextView tvContent;

  @Override
  protected void initView(Bundle savedInstanceState) {
    setTitileText("收费设置");
    setTopBarColor(true, R.color.transparent_base);

    sbAudio = findViewById(R.id.sbAudio);
    sbVideo = findViewById(R.id.sbVideo);
    sbAudio.setOnClickListener(this);
    sbVideo.setOnClickListener(this);

    tvMsgPrice = findViewById(R.id.tvMsgPrice);
    tvAudioPrice = findViewById(R.id.tvAudioPrice);
    tvVideoPrice = findViewById(R.id.tvVideoPrice);
    tvContent = findViewById(R.id.tvContent);

    findViewById(R.id.sbAudio).setOnClickListener(this);
    findViewById(R.id.sbVideo).setOnClickListener(this);
    findViewById(R.id.tvMsgPrice).setOnClickListener(this);
    findViewById(R.id.tvAudioPrice).setOnClickListener(this);
    findViewById(R.id.tvVideoPrice).setOnClickListener(this);
    refreshData();
  }


  /**
   * Loads the v2 fee data. It is called on start, after each price save, and whenever getData
   * finds feeData missing.
   */
  private void refreshData() {
    showLoading("");
    RetrofitFactory.request(RetrofitFactory.getInstance().msgPriceV2get(),
        new RetrofitFactory.Subscribea<FeeV2Entity>(getActivity()) {
          @Override
          protected void onHandleSuccess(FeeV2Entity feeEntity) {
            hideLoading();
            // A response with no data leaves feeData and the views as they were, and the loading
            // indicator is already hidden.
            if (feeEntity.getData() == null) {
              return;
            }
            feeData = feeEntity.getData();
            refreshView();
          }

          @Override
          protected void onHandleError(String message) {
            super.onHandleError(message);
            hideLoading();
          }
        });
  }

  private void refreshData1() {
    showLoading("");
    RetrofitFactory.request(RetrofitFactory.getInstance().msgPriceGet(),
        new RetrofitFactory.Subscribea<FeeEntity>(getActivity()) {
          @Override
          protected void onHandleSuccess(FeeEntity feeEntity) {
            hideLoading();
            if (feeEntity.getData() == null) {
              return;
            }
            feeDatav1 = feeEntity.getData();
            refreshView();
          }

          @Override
          protected void onHandleError(String message) {
            super.onHandleError(message);
            hideLoading();
          }
        });
  }

  /**
   * Returns whether feeData is loaded. When it is not, the false result makes callers stop while a
   * new load is started.
   */
  private boolean getData() {
    if (feeData != null) {
      return true;
    } else {
      Global.showToastDataError();
      refreshData();
      return false;
    }
  }

  private void refreshView() {
    if (!getData()) {
      return;
    }
    sbAudio.setChecked(feeData.isVoice());
    sbVideo.setChecked(feeData.isVideo());

    // Price labels are filled only when userMsgPrice is present, with text priced per message and
    // voice and video per minute. tvContent is set either way.
    if (feeData.getUserMsgPrice() != null) {
      tvMsgPrice.setText(feeData.getUserMsgPrice().getTxtPrice() + "钻石/条");
      tvAudioPrice.setText(feeData.getUserMsgPrice().getVoicePrice() + "钻石/分钟");
      tvVideoPrice.setText(feeData.getUserMsgPrice().getVideoPrice() + "钻石/分钟");
    }
    tvContent.setText(feeData.getContent());
  }

  @Override
  protected void noFastClick(View v) {
    super.noFastClick(v);
    int id = v.getId();
    if (id == R.id.sbAudio) {
      if (!getData()) {
        return;
      }
      // Sends the switch's checked state as read at click time. Both save callbacks reset the
      // switch from feeData afterwards.
      saveSwitchVoice(sbAudio.isChecked());
      Logutil.i("sbAudio.checked:" + sbAudio.isChecked());
    } else if (id == R.id.sbVideo) {
      if (!getData()) {
        return;
      }
      saveSwitchVideo(sbVideo.isChecked());
      Logutil.i("sbVideo.checked:" + sbVideo.isChecked());
    } else if (id == R.id.tvAudioPrice) {
      if (!getData()) {
        return;
      }
      // Without msgPriceConfig there is no list to pick from, so the tap does nothing.
      if (feeData.getMsgPriceConfig() != null) {
        showChoose(2);
      }
    } else if (id == R.id.tvMsgPrice) {
      if (!getData()) {
        return;
      }
      if (feeData.getMsgPriceConfig() != null) {
        showChoose(1);
      }
    } else if (id == R.id.tvVideoPrice) {
      if (!getData()) {
        return;
      }
      if (feeData.getMsgPriceConfig() != null) {
        showChoose(3);
      }
    }
  }

  /**
   * type is 1 for text, 2 for voice and 3 for video, and the same number is sent to msgPriceSave.
   * Any other value shows a toast and opens no dialog.
   */
  private void showChoose(int type) {
    List<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> pricesList;
    if (type == 1) {
      //文字
      pricesList = feeData.getMsgPriceConfig().getTxtPrices();
    } else if (type == 2) {
      //语音
      pricesList = feeData.getMsgPriceConfig().getVoicePrices();
    } else if (type == 3) {
      //视频
      pricesList = feeData.getMsgPriceConfig().getVideoPrices();
    } else {
      Global.showToast("该类型暂不支持更改!");
      return;
    }
    // The OnCallback set here receives the picked Prices entry from the dialog.
    FeePickerDialog fpDialog = new FeePickerDialog(getActivity(), pricesList);
    fpDialog.setSureButton(new FeePickerDialog.OnCallback() {
      @Override
      public void choose(FeeV2Entity.DataBean.MsgPriceConfigBean.Prices prices) {
        // type is captured from showChoose. For example, picking a voice price whose id is 5 calls
        // msgPriceSave(2, 5).
        savePrice(type, prices.getPriceConfigId());
      }
    })
        .show();
  }

  private void savePrice(int type, int priceConfigId) {
    showLoading("");
    RetrofitFactory.request(RetrofitFactory.getInstance().msgPriceSave(type, priceConfigId),
        new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
          @Override
          protected void onHandleSuccess(ResultEntity feeEntity) {
            hideLoading();
            // Any response reaching onHandleSuccess counts as saved, because its body is not
            // checked. The full reload then redraws the labels from the server's values.
            Global.showToast("设置成功");
            refreshData();
          }

          @Override
          protected void onHandleError(String message) {
            super.onHandleError(message);
            hideLoading();
          }
        });
  }

  private void saveSwitchVideo(boolean isOpen) {
    showLoading("");
    // The request sends 1 for open and 0 for closed. On success the switch is reset from feeData,
    // so it shows the saved state. On error feeData is kept and the switch is reset from it.
    RetrofitFactory.request(RetrofitFactory.getInstance().isOpenVideo(isOpen ? 1 : 0),
        new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
          @Override
          protected void onHandleSuccess(ResultEntity feeEntity) {
            hideLoading();
            feeData.setVideo(isOpen ? 1 : 0);
            sbVideo.setChecked(feeData.isVideo());
          }

          @Override
          protected void onHandleError(String message) {
            super.onHandleError(message);
            hideLoading();
            sbVideo.setChecked(feeData.isVideo());
          }
        });
  }

  /**
   * Unlike savePrice, this writes the new flag into feeData locally instead of reloading. The
   * error path redraws sbAudio from the unchanged feeData.
   */
  private void saveSwitchVoice(boolean isOpen) {
    showLoading("");
    RetrofitFactory.request(RetrofitFactory.getInstance().isOpenVoice(isOpen ? 1 : 0),
        new RetrofitFactory.Subscribea<ResultEntity>(getActivity()) {
          @Override
          protected void onHandleSuccess(ResultEntity feeEntity) {
            hideLoading();
            feeData.setVoice(isOpen ? 1 : 0);
            sbAudio.setChecked(feeData.isVoice());
          }

          @Override
          protected void onHandleError(String message) {
            super.onHandleError(message);
            hideLoading();
            sbAudio.setChecked(feeData.isVoice());
          }
        });
  }
}
