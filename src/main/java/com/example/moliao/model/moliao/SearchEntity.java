/*
 * Holds user search results as a list; getType builds a TypeToken for List<DataBean> because a
 * generic list type can't be written as a class literal.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：按昵称或ID搜索用户
 */
public class SearchEntity extends BaseEntity<List<SearchEntity.DataBean>> {
    @Override
    protected Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private long id;    //用户Id
        private String nickname;
        private String avatarUrl;   //头像
        private int gender; //性别 1男 2女
        private int age;

        /**
         * Returns the numeric id as text, e.g. id 10086 gives "10086"; an id left unset reads "0".
         */
        public String getIds() {
            return String.valueOf(id);
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }
    }
}
