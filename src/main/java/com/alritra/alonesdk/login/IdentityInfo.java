package com.alritra.alonesdk.login;

import java.util.HashMap;

/**
 * 第三方登录身份标识: 由登录 SDK 给出, 用于换取 token (snsId = snsType:indentity)
 */
public class IdentityInfo {
    /** 登录 SDK 名称, 如 tyGuest */
    public String type;
    public String snsType;
    public String indentity;
    /** 换取 token 时附带的参数 */
    public HashMap<String, String> extras;
    /** 附带的账号标识参数 */
    public HashMap<String, String> ids;

    @Override
    public String toString() {
        return "IdentityInfo{" +
                "type='" + type + '\'' +
                ", snsType='" + snsType + '\'' +
                ", indentity='" + indentity + '\'' +
                ", extras=" + extras +
                ", ids=" + ids +
                '}';
    }
}
