/*
 * Lets the user edit a location as free text and hands it back to the caller. openActivity starts
 * the screen for a result with request code 5 and passes the current address in the ADDRESS extra.
 * Tapping tvSearch returns the trimmed text under the same key with result code 5 and closes the
 * screen.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 编辑地址
 */

public class EditAddressActivity extends BaseAppCompatActivity {
    /**
     * Extra key used for both the incoming address and the returned one.
     */
    public static final String ADDRESS="ADDRESS";
    private String address;
    private RecyclerView recyclerview;

    public static void openActivity(Activity activity, String address) {
        Intent intent = new Intent();
        intent.setClass(activity, EditAddressActivity.class);
        intent.putExtra(ADDRESS, address);
        activity.startActivityForResult(intent, 5);
    }

    EditText etAddress;
    private TextView tvSearch;

    @Override
    protected void initView(Bundle savedInstanceState) {
        address = getIntent().getStringExtra(ADDRESS);
        recyclerview = findViewById(R.id.recyclerView);
        setTopBarColor(true, R.color.transparent_base);
        setTitileText("所在位置");


        etAddress = findViewById(R.id.etAddress);
        // A null extra leaves the field empty.
        etAddress.setText(address);
        tvSearch = findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(this);
    }

    private void refreshAddress() {
    }

    private void refreshRecyclerView() {
    }




    @Override
    protected void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvSearch) {
            // The text is trimmed, so input made only of spaces returns an empty string, not null.
            address=etAddress.getText().toString().trim();
            Intent intent = new Intent();
            intent.putExtra(ADDRESS, address);
            setResult(5, intent);
            finish();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void onEventBus(String msg) {

    }

}
