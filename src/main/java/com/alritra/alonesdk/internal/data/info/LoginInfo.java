/*
 * Serializable login result with account, session and social fields and a list of ServerUserInfo
 * entries. Gson maps the "purl" key to avatar, and the other fields match keys by their own names,
 * underscores included.
 */
package com.alritra.alonesdk.internal.data.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LoginInfo implements Serializable {

    public String userName;
    public String changePwdCount;
    public String connectTimeOut;

    public String mobile;
    public String log_report;
    public String userId;
    public String exception_report;
    public String userType;
    public String token;
    public String authorCode;
    public String heartBeat;
    public String appId;
    public String userPwd;
    public String isCreate;
    public String userEmail;
    public String snsId;
    public String snsName;
    public String snsPic;
    /**
     * The only int field, so an unset value reads as 0 instead of null.
     */
    public int snsSex;
    public List<ServerUserInfo> userList;

    @SerializedName("purl")
    public String avatar;

    @Override
    public String toString() {
        // Prints every field except avatar; userList goes through the list's own toString, wrapped
        // in quotes.
        return "LoginInfo{" +
                "userName='" + userName + '\'' +
                ", changePwdCount='" + changePwdCount + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", connectTimeOut='" + connectTimeOut + '\'' +
                ", mobile='" + mobile + '\'' +
                ", log_report='" + log_report + '\'' +
                ", userId='" + userId + '\'' +
                ", exception_report='" + exception_report + '\'' +
                ", userType='" + userType + '\'' +
                ", token='" + token + '\'' +
                ", authorCode='" + authorCode + '\'' +
                ", heartBeat='" + heartBeat + '\'' +
                ", appId='" + appId + '\'' +
                ", userPwd='" + userPwd + '\'' +
                ", isCreate='" + isCreate + '\'' +
                ", snsId='" + snsId + '\'' +
                ", snsName='" + snsName + '\'' +
                ", snsPic='" + snsPic + '\'' +
                ", snsSex=" + snsSex +
                ", userList='" + userList + '\'' +
                '}';
    }
}
