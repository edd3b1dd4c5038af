/*
 * Holds the parameters of one payment request, built only through the nested Builder. The
 * constructor normalizes the product count and stores price, product name and game id as entries
 * of the extras map rather than as fields. newBuilder(PayReq) reverses this by reading those three
 * entries back, so a request can be copied and rebuilt.
 */
package com.alritra.alonesdk.pay;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 支付参数信息
 */
public class PayReq {

    /**
     * Keys shared by the constructor, which writes these values into extras, and
     * newBuilder(PayReq), which reads them back.
     */
    private static final String PAY_KEY_PROD_PRICE = "prodPrice";
    private static final String PAY_KEY_PROD_NAME = "prodName";
    private static final String PAY_KEY_GAME_ID = "gameId";

    /**
     * 发订单的用户userId
     */
    public String userId;

    /**
     * 商品id
     */
    public String prodId;

    /**
     * 购买的商品的数目
     */
    public String prodCount;

    /**
     * cp的订单ID
     */
    public String cpOrderId;

    /**
     * 额外的参数
     */
    public HashMap<String, String> extras;

    /**
     * 支付方式
     */
    public String payType;

    private PayReq(Builder builder) {
        userId = builder.userId;
        prodId = builder.prodId;
        // A null, empty or negative count becomes "1": "" gives "1", "-2" gives "1", "0" stays
        // "0", "3" stays "3". A non-numeric count such as "a" makes Integer.valueOf throw
        // NumberFormatException.
        prodCount = TextUtils.isEmpty(builder.prodCount) || Integer.valueOf(builder.prodCount) < 0 ? "1" : builder
                .prodCount;
        cpOrderId = builder.cpOrderId;
        extras = builder.extras;
        // A null map is replaced so the three puts below always have a target; otherwise the
        // builder's own map is used and receives these entries directly.
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(PAY_KEY_PROD_PRICE, builder.price);
        extras.put(PAY_KEY_PROD_NAME, builder.productName);
        extras.put(PAY_KEY_GAME_ID, builder.gameId);
        payType = builder.payType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Because the constructor stored price, name and game id only in extras, they are recovered
     * from there; the new builder holds the same extras map as pr, so building it puts the keys
     * into that shared map again.
     */
    public static Builder newBuilder(PayReq pr) {
        Builder req = new Builder();
        req.userId = pr.userId;
        req.prodId = pr.prodId;
        req.prodCount = pr.prodCount;
        req.cpOrderId = pr.cpOrderId;
        req.extras = pr.extras;
        if (pr.extras != null) {
            req.price = pr.extras.get(PAY_KEY_PROD_PRICE);
            req.productName = pr.extras.get(PAY_KEY_PROD_NAME);
            req.gameId = pr.extras.get(PAY_KEY_GAME_ID);
        }
        req.payType = pr.payType;
        return req;
    }

    public static final class Builder {
        private String userId;
        private String prodId;
        private String prodCount;
        private String cpOrderId;
        private HashMap<String, String> extras;
        private String productName;
        private String price;
        private String gameId;
        private String payType;

        private Builder() {
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withProdId(String prodId) {
            this.prodId = prodId;
            return this;
        }

        public Builder withProdCount(String prodCount) {
            this.prodCount = prodCount;
            return this;
        }

        public Builder withCpOrderId(String cpOrderId) {
            this.cpOrderId = cpOrderId;
            return this;
        }

        public Builder withExtras(HashMap<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public Builder withProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Builder withPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder withGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder withPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public PayReq build() {
            return new PayReq(this);
        }
    }
}
