/*
 * Holds the real-name check result as one DataBean object, not a list, carrying the verified name
 * and ID number as read-only strings.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：实名认证结果
 */
public class AuthEntity extends BaseEntity<AuthEntity.DataBean> {
    @Override
    protected Type getType() {
        // The payload is a single object with no generic parameters, so a plain class literal
        // names its type.
        return DataBean.class;
    }

    public static class DataBean {
        private String realname;
        private String idNo;

        public String getRealname() {
            return realname;
        }

        public String getIdNo() {
            return idNo;
        }
    }
}
