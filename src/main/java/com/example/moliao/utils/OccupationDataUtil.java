/*
 * Builds the occupation list from the bundled zhiye.json asset, parsed with Gson, and always
 * appends a custom-occupation entry as the last item.
 */
package com.example.moliao.utils;

import com.example.moliao.bean.OccupationBean;
import com.google.gson.Gson;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class OccupationDataUtil {

    /**
     * 获取职业列表
     */
    public static List<OccupationBean.DataBean> getOccupationBean() {
        List<OccupationBean.DataBean> nameList = null;
        // Lines are joined without separators. Any failure is logged and leaves nameList null,
        // including a missing asset, malformed JSON, or a null parse result that makes getData
        // throw.
        try (InputStreamReader inputReader = new InputStreamReader(MainApplication.context.getResources().getAssets().open("zhiye.json"));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            StringBuilder result = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                result.append(line);
            }
            Gson gson = new Gson();
            OccupationBean occupationBean = gson.fromJson(result.toString(), OccupationBean.class);
            nameList = occupationBean.getData();
        } catch (Exception e) {
            Logutil.e("getWordData.err:", e);
        }
        // Falls back to an empty list, so callers always get a list holding at least the custom
        // entry.
        if (nameList == null){
            nameList = new ArrayList<>();
        }
        // The custom entry's sub-list holds the same label as its name.
        OccupationBean.DataBean bean = new OccupationBean.DataBean();
        List<String> list = new ArrayList<>();
        list.add("自定义职业");
        bean.setList(list);
        bean.setName("自定义职业");
        nameList.add(bean);
        return nameList;
    }
}
