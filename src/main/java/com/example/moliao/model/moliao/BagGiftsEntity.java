/*
 * Binds the shared response wrapper to a list of GiveGetEntity.DataBean.BagsDTO, so BaseEntity's
 * lazy parse yields that list type.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：背包列表
 */
public class BagGiftsEntity extends BaseEntity<List<GiveGetEntity.DataBean.BagsDTO>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<GiveGetEntity.DataBean.BagsDTO>>() {
        }.getType();
    }
}
