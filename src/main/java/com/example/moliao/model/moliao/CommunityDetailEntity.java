package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：动态详情。One status has the same fields as an entry of the status list, so its bean is
 * CommunityAllEntity's.
 */
public class CommunityDetailEntity extends BaseEntity<CommunityDetailEntity.DataBean> {
    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean extends CommunityAllEntity.DataBean {
    }
}
