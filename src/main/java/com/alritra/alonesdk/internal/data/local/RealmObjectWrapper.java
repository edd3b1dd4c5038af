/*
 * Contract for a serializable object that copies its state from a Realm object and can build one
 * back.
 */
package com.alritra.alonesdk.internal.data.local;

import io.realm.RealmObject;

import java.io.Serializable;

public interface RealmObjectWrapper<T extends RealmObject> extends Serializable {

    void read(T t);

    T write();
}
