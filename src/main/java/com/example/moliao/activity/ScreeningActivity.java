/*
 * Filter screen that edits the age range, gender and, when the `flag` extra is 0 or 2, the
 * distance. Every change is written to `Config` at once from the seek bar callbacks and the gender
 * taps, so the values stay stored even if the screen is left without confirming. The confirm
 * button only posts a refresh event on `EventBus` and closes.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.Config;
import com.example.moliao.R;
import com.example.moliao.view.TwoSeekBar;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 筛选
 */
public class ScreeningActivity extends BaseAppCompatActivity {

    public static void openActivity(Activity activity, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, ScreeningActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    private TwoSeekBar seekerOld, seekerDis;
    private TextView tvGender0, tvGender1, tvGender2;
    private View layoutDistance;
    /**
     * Default 1 applies when the intent has no `flag` extra, and it hides the distance section.
     */
    private int flag = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        seekerOld = findViewById(R.id.seekerOld);
        seekerDis = findViewById(R.id.seekerDis);
        tvGender0 = findViewById(R.id.tvGender0);
        tvGender1 = findViewById(R.id.tvGender1);
        tvGender2 = findViewById(R.id.tvGender2);

        setTitileText("筛选");
        setTopBarColor(true, R.color.transparent_base);
        setRightTitile(R.color.base_violet);
        setRightTitile("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submintData();
            }
        });

        flag = getIntent().getIntExtra("flag", flag);
        layoutDistance = findViewById(R.id.layoutDistance);
        // The visibility rule here matches the one in `initSeek`, so the distance bar is
        // configured only when it is shown.
        layoutDistance.setVisibility((flag == 0 || flag == 2) ? View.VISIBLE : View.GONE);

        initSeek();
        changeSex(Config.getGender());

        tvGender0.setOnClickListener(this);
        tvGender1.setOnClickListener(this);
        tvGender2.setOnClickListener(this);
    }

    private void initSeek() {
        //设置 年龄 筛选设置
        seekerOld.setBar(18, 50, Config.getOldMin(), Config.getOldMax(), 2, new TwoSeekBar.OnSeekback() {
            @Override
            public void onSeek(int type, int value) {
                if (type == 0) {
                    Config.setOldMin(Math.max(value, 18));
                } else if (type == 1) {
                    Config.setOldMax(Math.min(value, 50));
                }
            }
        });

        //获取 距离 筛选设置
        if (flag == 0 || flag == 2) {
            seekerDis.setBar(0, 100, Config.getDis(), 100, 1, new TwoSeekBar.OnSeekback() {
                @Override
                public void onSeek(int type, int value) {
                    // The callback ignores `type`, so a change from either handle is stored as the
                    // single distance value.
                    Config.setDis(value);
                }
            });
        }
    }

    private void submintData() {
        EventBus.getDefault().post("REFRESH_MOLIAO_VIEW");
        finish();
    }

    @Override
    protected void onEventBus(String key) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvGender0:
                changeSex(0);
                break;
            case R.id.tvGender1:
                changeSex(1);
                break;
            case R.id.tvGender2:
                changeSex(2);
                break;
        }
    }

    /**
     * Selects one of the three gender tabs by value (0, 1 or 2) and stores it; any other value
     * deselects all three but is still stored.
     */
    private void changeSex(int sex) {
        ////针对筛选 此时 0 代表 洽谈没有选中 所有性别， 1 代表男， 2代表女 （注：真是用户注册时 0 代表女 ，1 代表男 ，2 代表其他）
        tvGender0.setSelected(sex == 0);
        tvGender1.setSelected(sex == 1);
        tvGender2.setSelected(sex == 2);
        Config.setGender(sex);
    }
}
