/*
 * Loads text entries from a bundled JSON asset: the whole file is read into one string, parsed
 * with Gson into WordBean, and each entry's content text is collected in order. Any read or parse
 * exception is logged and swallowed, and an empty result falls back to a single default line, so
 * callers get at least one item.
 */
package com.example.moliao.utils;

import com.example.moliao.bean.WordBean;
import com.google.gson.Gson;
import com.vd.baselibrary.MainApplication;
import com.vd.baselibrary.utils.z_utils.Logutil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class WordDataUtil {

    public static List<String> getWordData(){
        List<String> list = new ArrayList<>();
        try (InputStreamReader inputReader = new InputStreamReader(MainApplication.context.getResources().getAssets().open("rsp_decode_2efefa4d2a5af28c.json"));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            String Result="";
            while((line = bufReader.readLine()) != null){
                Result += line;
            }
            Gson gson=new Gson();
            WordBean wordBean = gson.fromJson(Result, WordBean.class);
            List<WordBean.Content> content = wordBean.getData().getContent();
            for (int i = 0; i < content.size(); i++) {
                list.add(content.get(i).getContent());
            }
        } catch (Exception e) {
            Logutil.e("getWordData.err:",e);
        }
        if (list.isEmpty()){
            list.add("请自定一段话录制！");
        }
        return list;
    }
}
