/*
 * Lets the user edit a nickname and returns it to the caller. name starts as the intent extra and
 * is replaced by the trimmed field text after every edit. The save button checks name and returns
 * it under NAME with result code 2.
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

import com.example.moliao.R;
import com.vd.baselibrary.Global;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 编辑昵称
 */

public class EditNickNameActivity extends BaseAppCompatActivity {

    /**
     * Request code 2 matches the result code set on save.
     */
    public static void openActivity(Activity activity, String name) {
        Intent intent = new Intent();
        intent.setClass(activity, EditNickNameActivity.class);
        intent.putExtra(NAME, name);
        activity.startActivityForResult(intent, 2);
    }

    public static final String NAME = "NAME";
    private String name;
    private EditText etName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        name = getIntent().getStringExtra(NAME);


        setTopBarColor(true, R.color.transparent_base);
        setLeftTitileText("更改昵称");
        setRightTitile("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only shows a prompt, and a name longer than 7 characters is
                // rejected; in both cases the screen stays open.
                if (!TextUtils.isEmpty(name)) {
                    if (name.length() > 7) {
                        Global.showToast("昵称长度不大于7");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra(NAME, name);
                    setResult(2, intent);
                    finish();
                } else {
                    Global.showToast("请输入昵称！");
                }
            }
        });

        etName = findViewById(R.id.etName);

        // The starting text is set before the watcher is added, so until the user edits, name
        // keeps the extra exactly as received, untrimmed.
        etName.setText(name);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces counts as empty on save, and the length
                // limit applies to the trimmed text.
                name = etName.getText().toString().trim();
            }
        });

    }

    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected void onEventBus(String msg) {

    }
}
