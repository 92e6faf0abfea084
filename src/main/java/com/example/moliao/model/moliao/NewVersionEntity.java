/*
 * Holds the version-check response as one DataBean object, which getType supplies directly as
 * DataBean.class: whether a newer version exists, whether updating is forced, and the version
 * number, download address and change notes.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：版本更新
 */
public class NewVersionEntity extends BaseEntity<NewVersionEntity.DataBean> {
    @Override
    protected Type getType() {
        // A single object payload needs no TypeToken, so the class itself serves as the Type.
        return DataBean.class;
    }

    public static class DataBean {
        private boolean isUpdate;   //是否有新版本
        private boolean isForceUpdate;  //是否强制更新
        private String versionNo;   //版本号
        private String downloadUrl; //下载地址
        private String updateContent;   //更新内容

        public boolean isUpdate() {
            return isUpdate;
        }

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateContent() {
            return updateContent;
        }
    }
}
