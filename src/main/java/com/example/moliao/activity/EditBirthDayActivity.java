/*
 * Lets the user pick a birthday and returns it to the caller as a yyyy-MM-dd string. The chosen
 * date is held in birth; both the intent extra and the date dialog write it, and refreshView
 * recomputes the age and constellation labels from it. Saving is refused while the date is later
 * than an 18-year cut-off. Otherwise the date is returned under BIRTH with result code 3.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.utils.XingzuoUtil;
import com.example.moliao.widget.DataChooseDialog;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 编辑生日
 */

public class EditBirthDayActivity extends BaseAppCompatActivity {

    /**
     * Request code 3 matches the result code set on save.
     */
    public static void openActivity(Activity activity, String birth) {
        Intent intent = new Intent();
        intent.setClass(activity, EditBirthDayActivity.class);
        intent.putExtra(BIRTH, birth);
        activity.startActivityForResult(intent, 3);
    }

    private TextView tvBirth, tvOld, tvXingzuo;
    private DataChooseDialog dialog;

    public final static String BIRTH = "BIRTH";
    private String birth;

    @Override
    protected void initView(Bundle savedInstanceState) {
        birth = getIntent().getStringExtra(BIRTH);

        setLeftTitileText("更改生日");
        setTopBarColor(true, R.color.transparent_base);
        setRightTitile("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cut-off is the current time in seconds minus 567,648,000 seconds, which is
                // 18 years of 365 days with no leap days; the product fits in an int.
                if (Global.dayToLong(birth, "yyyy-MM-dd") > System.currentTimeMillis() / 1000 - 24 * 60 * 60 * 365 * 18) {
                    Global.showToastLong("你还未满18岁呢！");
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra(BIRTH, birth);
                setResult(3, intent);
                finish();
            }
        });
        tvBirth = findViewById(R.id.tvBirth);
        tvOld = findViewById(R.id.tvOld);
        tvXingzuo = findViewById(R.id.tvXingzuo);

        tvBirth.setOnClickListener(this);


        refreshView();
    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvBirth) {
            // The dialog is built once and reused, so repeated taps show the same picker.
            if (dialog == null) {
                dialog = new DataChooseDialog(getActivity()).setSureButton(new DataChooseDialog.OnCallback() {
                    @Override
                    public void choose(String date) {
                        birth = date;
                        refreshView();
                    }
                });
            }
            dialog.show();
        }
    }

    private void refreshView() {

        if (TextUtils.isEmpty(birth)) return;
        try {
            // A date without three numeric dash-separated parts throws here and leaves the age and
            // constellation labels as they were; the raw string is still shown below.
            String[] arrays = birth.split("-");
            int year = Integer.parseInt(arrays[0]);
            int month = Integer.parseInt(arrays[1]);
            int day = Integer.parseInt(arrays[2]);
            // Age is the difference in years only, so the month and day do not change it.
            tvOld.setText((Global.currentYear() - year) + "岁"); //得到真实年龄 即当前年份减去出生年份
            tvXingzuo.setText(XingzuoUtil.getConstellation(month, day));

        } catch (Exception e) {

        }
        tvBirth.setText(birth);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_birthday;
    }

    @Override
    protected void onEventBus(String msg) {

    }
}
