/*
 * Carries one saved login record between a plain Java object and a LocalLoginData instance through
 * the RealmObjectWrapper contract. read copies every field out of a given record, and write builds
 * a new record from the current fields. The plain getters and setters let callers inspect or
 * change values between those two calls.
 */
package com.alritra.alonesdk.internal.data.local.legacy;

import com.alritra.alonesdk.internal.data.local.RealmObjectWrapper;

public class SharedLoginDataWrapper implements RealmObjectWrapper<LocalLoginData> {

    private String id;
    private String name;
    private String coins;
    private String juan;
    private String token;
    private String pwd;
    private String phone;
    private String time;
    /**
     * This default only lasts until a successful read, which overwrites it with whatever the
     * record holds, null included.
     */
    private String picUrl="http://images.example/avatar/head_female_2.png";
    /**
     * Stays false unless a successful read or setOldData changes it.
     */
    private boolean isOldData = false;


    @Override
    public void read(LocalLoginData data) {
        // All three checks must pass before anything is copied. A null, unloaded or invalid record
        // leaves every field at its previous value and throws nothing, so callers cannot tell from
        // this method alone whether the copy happened.
        if (null != data
                && data.isLoaded()
                && data.isValid()) {
            this.id = data.getId();
            this.name = data.getName();
            this.coins = data.getCoins();
            this.juan = data.getJuan();
            this.token = data.getToken();
            this.pwd = data.getPwd();
            this.phone = data.getPhone();
            this.time = data.getTime();
            this.picUrl = data.getPicUrl();
            this.isOldData = data.isOldData();
        }
    }

    @Override
    public LocalLoginData write() {
        // Each call creates a separate record, so later edits to the returned object do not flow
        // back into this wrapper, and edits to the wrapper do not reach it.
        LocalLoginData data = new LocalLoginData();
        data.setId(this.id);
        data.setName(this.name);
        data.setCoins(this.coins);
        data.setJuan(this.juan);
        data.setToken(this.token);
        data.setPwd(this.pwd);
        data.setPhone(this.phone);
        data.setTime(this.time);
        data.setPicUrl(this.picUrl);
        data.setOldData(this.isOldData);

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

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getJuan() {
        return juan;
    }

    public void setJuan(String juan) {
        this.juan = juan;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public boolean isOldData() {
        return isOldData;
    }

    public void setOldData(boolean oldData) {
        isOldData = oldData;
    }

    @Override
    public String toString() {
        // Every field is included, token and pwd among them, in declaration order.
        return "SharedLoginDataWrapper{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", coins='" + coins + '\'' +
                ", juan='" + juan + '\'' +
                ", token='" + token + '\'' +
                ", pwd='" + pwd + '\'' +
                ", phone='" + phone + '\'' +
                ", time='" + time + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", isOldData=" + isOldData +
                '}';
    }
}
