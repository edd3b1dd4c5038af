/*
 * Holds one cached ad entry: a key, its AdTypeEntity and three int times, all set by the
 * constructor and each replaceable later through its setter.
 */
package com.ads.tuyooads.model;

import java.io.Serializable;

/**
 * Serializable, so AdTypeEntity must also be serializable for an instance to be written out.
 */
public class CacheAd implements Serializable {

    private AdTypeEntity adType;
    private int createTime;
    private int deleteTime;
    private int updateTime;
    private String key;

    /**
     * The key comes first here but is stored last; the times follow as create, delete, update, so
     * swapping those ints still compiles.
     */
    public CacheAd(String key, AdTypeEntity adType, int createTime, int deleteTime, int updateTime){
        this.adType = adType;
        this.createTime = createTime;
        this.deleteTime = deleteTime;
        this.updateTime = updateTime;
        this.key = key;
    }

    public void setAdType(AdTypeEntity adType) {
        this.adType = adType;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDeleteTime(int deleteTime) {
        this.deleteTime = deleteTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public AdTypeEntity getAdType() {
        return adType;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getDeleteTime() {
        return deleteTime;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public String getKey() {
        return key;
    }
}
