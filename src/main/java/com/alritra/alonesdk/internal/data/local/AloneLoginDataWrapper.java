/*
 * Plain copy of a login record that lives outside Realm. read pulls every field from an
 * AloneLoginData, and write builds a new unmanaged AloneLoginData from the copied fields. Name,
 * password, time and picture address have no public getter here, so they can be reached only by
 * writing the record back.
 */
package com.alritra.alonesdk.internal.data.local;

/**
 * {@link AloneLoginData} 脱离 Realm 后的副本, 可序列化后交给调用方
 */
public class AloneLoginDataWrapper implements RealmObjectWrapper<AloneLoginData> {

    /**
     * Shared instance whose fields are all null and whose auto is false. read changes the object
     * it is called on, so read must not be called on this constant if it is to stay empty.
     */
    public static final AloneLoginDataWrapper EMPTY = new AloneLoginDataWrapper();

    private String id;
    private String name;
    private String token;
    private String pwd;
    private String phone;
    private String time;
    private String snsInfo;
    private String picUrl;
    private String type;
    private boolean auto;
    private String pkName;

    @Override
    public void read(AloneLoginData data) {
        // A null, unloaded or invalid record, for example one that was deleted or whose Realm was
        // closed, is skipped. The previous field values are left untouched rather than cleared.
        if (null != data
                && data.isLoaded()
                && data.isValid()) {
            this.id = data.getId();
            this.name = data.getName();
            this.token = data.getToken();
            this.pwd = data.getPwd();
            this.phone = data.getPhone();
            this.time = data.getTime();
            this.snsInfo = data.getSnsInfo();
            this.picUrl = data.getPicUrl();
            this.type = data.getType();
            this.auto = data.isAuto();
            this.pkName = data.getPkName();
        }
    }

    @Override
    public AloneLoginData write() {
        // Each call returns a new detached object. Saving it reuses the copied id as its primary
        // key.
        AloneLoginData data = new AloneLoginData();
        data.setId(this.id);
        data.setName(this.name);
        data.setToken(this.token);
        data.setPwd(this.pwd);
        data.setPhone(this.phone);
        data.setTime(this.time);
        data.setSnsInfo(this.snsInfo);
        data.setPicUrl(this.picUrl);
        data.setType(this.type);
        data.setAuto(this.auto);
        data.setPkName(this.pkName);
        return data;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public boolean isAuto() {
        return auto;
    }

    public String getPhone() {
        return phone;
    }

    public String getSnsInfo() {
        return snsInfo;
    }

    public String getPkName() {
        return pkName;
    }
}
