/*
 * Builds a region list by reading the address.json asset and parsing it with Gson, then appends a
 * catch-all entry named 其他 whose list holds only 其他. Any read or parse failure gives an empty
 * list, so callers always get a non-null list with at least that final entry.
 */
package com.example.moliao.utils;

import android.content.res.AssetManager;

import com.example.moliao.bean.AddressDataBean;
import com.google.gson.Gson;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AddressDataUtil {

    public static List<AddressDataBean.DataBean> getAddressBean() {
        List<AddressDataBean.DataBean> dataBeans = null;

        try {

            AssetManager assetManager = MainApplication.context.getResources().getAssets();
            StringBuilder Result = new StringBuilder();
            try (InputStreamReader inputReader = new InputStreamReader(assetManager.open("address.json"));
                 BufferedReader bufReader = new BufferedReader(inputReader)) {
                String line = "";
                // Line breaks are dropped. JSON needs none between tokens, and its strings cannot
                // contain raw newlines.
                while ((line = bufReader.readLine()) != null) {
                    Result.append(line);
                }
            }
            Gson gson = new Gson();
            AddressDataBean dataBean = gson.fromJson(Result.toString(), AddressDataBean.class);
            dataBeans = dataBean.getData();

        } catch (Exception e) {
            // Catches a missing asset, malformed JSON and a null parse result (NPE on getData).
            // dataBeans then stays null and is replaced below.
            Logutil.e("getWordData.err:", e);
        }
        if(dataBeans==null){
            dataBeans = new ArrayList<>();
        }

        // This entry is appended on every call, after the parsed entries, straight into the list
        // returned by getData.
        AddressDataBean.DataBean dataBean = new AddressDataBean.DataBean();
        List<String> list = new ArrayList<>();
        list.add("其他");
        dataBean.setList(list);
        dataBean.setName("其他");

        dataBeans.add(dataBean);

        return dataBeans;
    }
}
