package com.example.moliao.bean;

import com.example.moliao.model.moliao.GiveGetEntity;

/**
 * Gift carried as JSON in a gift or call message extra: a gift as the gift list holds it. The
 * animation is played, or the image when there is no animation.
 */
public class GiftBean extends GiveGetEntity.DataBean.GiftsDTO {
}
