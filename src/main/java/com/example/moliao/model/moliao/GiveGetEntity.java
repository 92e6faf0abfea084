/*
 * Models the gift-panel response as one DataBean holding my diamond balance, the shop's gift list
 * and my bag. BagsDTO extends GiftsDTO, so a bag entry carries every gift field plus its count.
 * Both kinds share the public isSelect flag for marking a chosen gift.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 描述：礼物列表、背包礼物和我的钻石
 */
public class GiveGetEntity extends BaseEntity<GiveGetEntity.DataBean> {
    @Override
    protected Type getType() {
        // The payload is one object; the two lists inside are typed by their field declarations.
        return DataBean.class;
    }

    public static class DataBean {
        private int diamonds;   //我的钻石
        private List<GiftsDTO> gifts;   //礼物列表
        private List<BagsDTO> userGifts;    //背包礼物

        public int getDiamonds() {
            return diamonds;
        }

        public List<GiftsDTO> getGifts() {
            return gifts;
        }

        public List<BagsDTO> getUserGifts() {
            return userGifts;
        }

        public static class GiftsDTO {
            private int giftId;
            private String name;
            private String image;
            private String animate;
            private int price;
            private String close;   //亲密度
            /**
             * Starts false on each new instance; it is public with no getter, so callers read and
             * set it directly.
             */
            public boolean isSelect = false;

            public int getGiftId() {
                return giftId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getAnimate() {
                return animate;
            }

            public int getPrice() {
                return price;
            }

            public String getClose() {
                return close;
            }
        }

        /**
         * A gift in my bag: a shop gift with the number I hold.
         */
        public static class BagsDTO extends GiftsDTO {
            private int num;

            public int getNum() {
                return num;
            }
        }
    }
}
