/*
 * Realm-persisted login record, built either from a local login result or from a server user
 * record. Both factories stamp time with the current clock in milliseconds as a decimal string.
 * They leave type, auto and pkName for callers to fill in through setters. AloneLoginDataWrapper
 * copies these fields out through the getters and back in through the setters.
 */
package com.alritra.alonesdk.internal.data.local;

import com.alritra.alonesdk.internal.data.info.LoginInfo;
import com.alritra.alonesdk.internal.data.info.ServerUserInfo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm 中保存的登录记录, 以 userId 为主键, time 为最近一次保存的时间
 */
public class AloneLoginData extends RealmObject {
    /**
     * Realm primary key, so no two stored records can share an id.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String token;
    private String pwd;
    private String phone;
    /**
     * Milliseconds kept as a decimal string. Comparing values as text matches time order only
     * while both strings have the same number of digits.
     */
    private String time;
    private String snsInfo;
    private String picUrl;
    private String type;
    private boolean auto;
    private String pkName;

    /**
     * Maps the login result onto a new unmanaged record, including the password. Nothing is stored
     * until a caller saves the record.
     */
    public static AloneLoginData fromLoginInfo(LoginInfo info) {
        AloneLoginData data = new AloneLoginData();
        data.id = info.userId;
        data.name = info.userName;
        data.token = info.token;
        data.pwd = info.userPwd;
        data.phone = info.mobile;
        data.snsInfo = info.snsId;
        data.picUrl = info.avatar;
        data.time = String.valueOf(System.currentTimeMillis());
        return data;
    }

    /**
     * Same mapping from the server record with three differences: the user id comes from id, the
     * avatar comes from purl, and no password is copied, so pwd stays null.
     */
    public static AloneLoginData fromServerUserInfo(ServerUserInfo info) {
        AloneLoginData data = new AloneLoginData();
        data.id = info.id;
        data.name = info.userName;
        data.token = info.token;
        data.phone = info.mobile;
        data.snsInfo = info.snsInfo;
        data.picUrl = info.purl;
        data.time = String.valueOf(System.currentTimeMillis());
        return data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSnsInfo() {
        return snsInfo;
    }

    public void setSnsInfo(String snsInfo) {
        this.snsInfo = snsInfo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getPkName() {
        return pkName;
    }

    public void setPkName(String pkName) {
        this.pkName = pkName;
    }
}
