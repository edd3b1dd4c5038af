/*
 * Holds an AdColony app id and a duplicate-free list of slot ids, with one shared instance created
 * lazily through a holder class.
 */
package com.ads.tuyooads.third;

import java.util.ArrayList;

public class AdcolonyAdMap {

    private String appid;
    private ArrayList<String> slotIds;

    private static class Holer {
        private final static AdcolonyAdMap INSTANCE = new AdcolonyAdMap();
    }

    public AdcolonyAdMap() {
        slotIds = new ArrayList<>();
    }

    public static AdcolonyAdMap getInstance() {
        return Holer.INSTANCE;
    }

    public void setAppId(String appid) {
        this.appid = appid;
    }

    public String getAppId() {
        return appid;
    }

    public void setSlotId(String slotId) {
        if (!slotIds.contains(slotId)) {
            this.slotIds.add(slotId);
        }
    }

    /**
     * Returns the live list, so changes made through it skip the duplicate check.
     */
    public ArrayList<String> getSlotIds() {
        return slotIds;
    }
}
