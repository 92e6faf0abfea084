/*
 * Holds the upload response for an image or video as one DataBean, whose avatarUrl field carries
 * the stored file's address whatever kind of file was sent.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：上传图片或视频，返回文件地址
 */
public class UpdataImgEntity extends BaseEntity<UpdataImgEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String avatarUrl;   //上传后的地址

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
