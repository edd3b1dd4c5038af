/*
 * Keeps a name map beside the ordered list; a named SDK is in both, an unnamed one only in the
 * list.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 同一类 SDK 的注册表: 按名称注册的可按名称查找, 全部的按注册顺序遍历
 */
public class SDKs<T> {
    private final HashMap<String, T> named = new HashMap<>();
    private final List<T> all = new ArrayList<>();

    /**
     * A reused name drops the replaced SDK from the list; re-adding the same SDK under its name
     * moves it last, e.g. [A, B] becomes [B, A].
     */
    public void regist(String name, T sdk) {
        T old = named.put(name, sdk);
        if (old != null) {
            all.remove(old);
        }
        regist(sdk);
    }

    /**
     * Skips an SDK already listed (by equals), so the list holds no duplicates.
     */
    public void regist(T sdk) {
        if (!all.contains(sdk)) {
            all.add(sdk);
        }
    }

    public T getSDK(String name) {
        return named.get(name);
    }

    /**
     * Returns the live list, so changes made by callers alter the registry.
     */
    public List<T> getAll() {
        return all;
    }
}
