/*
 * Serializable order record that mixes int ids and counts with String prices and names, plus a
 * JSONObject in chargeData.
 */
package com.alritra.alonesdk.internal.data.info;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderInfo implements Serializable {

    public int uid;
    public int appId;
    public String appInfo;
    public String clientId;
    public String chargeType;
    public String diamondId;
    public String diamondName;
    public String diamondPrice;
    public int diamondCount;
    public String chargeTotal;
    public String platformOrderId;
    public String prodOrderId;
    public int phoneType;
    public String buttonId;
    public String buttonName;
    public int is_danji;

    /**
     * Transient, so Java serialization skips it and a deserialized copy holds null; Gson also
     * skips transient fields by default, so the value must be set again after any round trip.
     */
    public transient JSONObject chargeData;

    @Override
    public String toString() {
        // Unlike serialization, includes chargeData, printed through JSONObject's own toString or
        // as "null".
        return "OrderInfo{" +
                "uid=" + uid +
                ", appId=" + appId +
                ", appInfo='" + appInfo + '\'' +
                ", clientId='" + clientId + '\'' +
                ", chargeType='" + chargeType + '\'' +
                ", diamondId='" + diamondId + '\'' +
                ", diamondName='" + diamondName + '\'' +
                ", diamondPrice='" + diamondPrice + '\'' +
                ", diamondCount=" + diamondCount +
                ", chargeTotal='" + chargeTotal + '\'' +
                ", platformOrderId='" + platformOrderId + '\'' +
                ", prodOrderId='" + prodOrderId + '\'' +
                ", phoneType=" + phoneType +
                ", buttonId='" + buttonId + '\'' +
                ", buttonName='" + buttonName + '\'' +
                ", is_danji=" + is_danji +
                ", chargeData=" + chargeData +
                '}';
    }
}
