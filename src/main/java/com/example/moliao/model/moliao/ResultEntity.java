/*
 * Binds BaseEntity to Object, which leaves the payload untyped.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class ResultEntity extends BaseEntity<Object> {
    @Override
    protected Type getType() {
        return Object.class;
    }

}
