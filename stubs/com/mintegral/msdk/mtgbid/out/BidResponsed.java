// Stand-in for Mintegral's BidResponsed (com.mintegral.msdk, 13.x; an outside ad network not served here): a bid; its win and loss notices are kept in NOTICES
// ("win <token>", "loss <token> <reason>") for tests to read.
package com.mintegral.msdk.mtgbid.out;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BidResponsed {
    public static final List<String> NOTICES = Collections.synchronizedList(new ArrayList<String>());
    private final String token;
    private final String price;
    private final String cur;

    BidResponsed(String token, String price, String cur) {
        this.token = token;
        this.price = price;
        this.cur = cur;
    }

    public String getBidToken() {
        return token;
    }

    public String getPrice() {
        return price;
    }

    public String getCur() {
        return cur;
    }

    public void sendWinNotice(Context context) {
        NOTICES.add("win " + token);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        NOTICES.add("loss " + token + " " + code.reason);
    }
}
