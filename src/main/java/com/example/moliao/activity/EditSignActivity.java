/*
 * Edits one text value under a length cap with a live "length/max" counter, then returns it to the
 * caller as an activity result. openActivity packs the starting text, hint, title and cap into the
 * intent and starts this screen for a result. initView reads them back, fills the field and keeps
 * the sign field in step with every edit. The right title click returns sign under RESULT_KEY with
 * RESULT_OK and finishes.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class EditSignActivity extends BaseAppCompatActivity {
    private String sign;
    private EditText etSign;
    private TextView tvSize;
    private int maxLength;
    public static final String RESULT_KEY = "RESULT_KEY";

    public static void openActivity(Activity activity, String signature, String hintKey, String title, int maxLength, int reqCode) {
        Intent intent = new Intent();
        intent.setClass(activity, EditSignActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("hint", hintKey);
        intent.putExtra(RESULT_KEY, signature);
        intent.putExtra("maxLength", maxLength);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_sign;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        sign = getIntent().getStringExtra(RESULT_KEY);
        if (sign == null) {
            sign = "";
        }
        String title = getIntent().getStringExtra("title");
        String hintKey = getIntent().getStringExtra("hint");
        // Falls back to a 30 character cap when the caller passed no maxLength extra.
        maxLength = getIntent().getIntExtra("maxLength", 30);

        setTopBarColor(true, R.color.white_base);
        setLeftTitileText(title);
        setRightTitile("确定", this);

        tvSize = findViewById(R.id.tvSize);
        etSign = findViewById(R.id.etSign);
        etSign.setText(sign);
        etSign.setHint(hintKey);
        // LengthFilter stops typing or pasting once the field holds maxLength characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        etSign.setFilters(filters);
        tvSize.setText(sign.length() + "/" + maxLength);
        etSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means edge spaces are neither counted nor returned: typing "ab " with a
                // cap of 30 shows "2/30" and returns "ab". If the field is never edited, sign
                // keeps the untrimmed starting text.
                sign = etSign.getText().toString().trim();
                tvSize.setText(sign.length() + "/" + maxLength);
            }
        });
    }

    @Override
    protected void onEventBus(String eventMsg) {

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.right_click_region_a:
                if (sign == null) {
                    sign = "";
                }
                Intent intent = new Intent();
                // The caller reads the edited text back under the same RESULT_KEY it used to pass
                // in the starting text.
                intent.putExtra(RESULT_KEY, sign);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
}
