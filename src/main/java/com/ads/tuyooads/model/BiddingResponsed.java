/*
 * Immutable result of a won bid: the bidding token, the price and its currency unit. The Builder
 * starts them as empty strings and zero and build copies them into a new object.
 */
package com.ads.tuyooads.model;

import io.reactivex.annotations.NonNull;

public class BiddingResponsed {

    private String mBiddingToken;//竞价成功的token
    private double mBiddingPrice;//竞价成功的竞价价格
    private String mCurrencyUnit;//竞价成功的货币单位

    public String getBiddingToken() {
        return mBiddingToken;
    }

    public double getBiddingPrice() {
        return mBiddingPrice;
    }

    public String getCurrencyUnit() {
        return mCurrencyUnit;
    }

    @NonNull
    @Override
    public String toString() {
        // For token "abc", price 1.5 and unit "USD" this gives "BiddingResponsed:[biddingToken:
        // abc, biddingPrice: 1.5, currencyUnit: USD]".
        StringBuffer buffer = new StringBuffer();
        buffer.append("BiddingResponsed:[");
        buffer.append("biddingToken: " + mBiddingToken);
        buffer.append(", biddingPrice: " + mBiddingPrice);
        buffer.append(", currencyUnit: " + mCurrencyUnit);
        buffer.append("]");
        return buffer.toString();
    }

    public static final class Builder {
        private String mBiddingToken;
        private String mCurrencyUnit;
        private double mBiddingPrice;

        public static Builder Builder() {
            return new Builder();
        }

        /**
         * Defaults mean an unset token or currency reads as "" and an unset price as 0.0, never
         * null.
         */
        public Builder() {
            mBiddingToken = "";
            mCurrencyUnit = "";
            mBiddingPrice = 0;
        }

        public Builder setBiddingToken(String biddingToken) {
            mBiddingToken = biddingToken;
            return this;
        }

        public Builder setBiddingPrice(double biddingPrice) {
            mBiddingPrice = biddingPrice;
            return this;
        }

        public Builder setBiddingCurrencyUnit(String currencyUnit) {
            mCurrencyUnit = currencyUnit;
            return this;
        }

        /**
         * Each call returns a new object with the current values, so the builder can be reused.
         */
        public BiddingResponsed build() {
            BiddingResponsed responsed = new BiddingResponsed();
            responsed.mBiddingToken = mBiddingToken;
            responsed.mBiddingPrice = mBiddingPrice;
            responsed.mCurrencyUnit = mCurrencyUnit;
            return responsed;
        }
    }
}
