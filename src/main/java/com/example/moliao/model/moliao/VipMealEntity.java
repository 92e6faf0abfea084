package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 描述：会员套餐（旧接口）。No screen reads its payload (the vip screen uses VipMealV2Entity), so
 * the data stays untyped, as in ResultEntity.
 */
public class VipMealEntity extends BaseEntity<Object> {
    @Override
    protected Type getType() {
        return Object.class;
    }
}
