/*
 * Models the blocked-users response: the payload is a list of DataBean rows, each identifying one
 * blocked user along with the details used to display them.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：黑名单
 */
public class BlackListEntity extends BaseEntity<List<BlackListEntity.DataBean>> {
    @Override
    protected Type getType() {
        // An anonymous TypeToken subclass keeps the List<DataBean> element type at runtime, which
        // a class literal cannot express after generic erasure.
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private int blackUserId;    //被拉黑的用户Id
        private String nickname;
        private String avatarUrl;   //头像
        private int gender; //性别 1男 2女
        private int age;

        public int getBlackUserId() {
            return blackUserId;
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
