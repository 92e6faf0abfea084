/*
 * Holds a single sign-in DataBean: an overall isSign flag and a list of Signins entries. Each
 * entry has an image, a time, a name, a day label, a number and its own isSignin flag. getType
 * returns DataBean.class to match the BaseEntity type argument.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * description：签到
 */
public class SignV2GetEntity extends BaseEntity<SignV2GetEntity.DataBean> {

    @Override
    protected Type getType() {
        return DataBean.class;
    }

    public static class DataBean {

        /**
         * isSign is one flag for the whole response and is independent of the per-entry isSignin
         * flags; nothing here derives one from the other.
         */
        private boolean isSign;
        private List<Signins> signins;

        public boolean isSign() {
            return isSign;
        }

        public void setSign(boolean sign) {
            isSign = sign;
        }

        public List<Signins> getSignins() {
            return signins;
        }

        public void setSignins(List<Signins> signins) {
            this.signins = signins;
        }

        public static class Signins {

            private String img;
            /**
             * signinTime and day are plain strings, so no date parsing or validation happens in
             * this class.
             */
            private String signinTime;
            private String name;
            private String day;
            /**
             * num is an int that defaults to 0 when never set.
             */
            private int num;
            private boolean isSignin;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSigninTime() {
                return signinTime;
            }

            public void setSigninTime(String signinTime) {
                this.signinTime = signinTime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public boolean isSignin() {
                return isSignin;
            }

            public void setSignin(boolean signin) {
                isSignin = signin;
            }
        }
    }
}
