/*
 * Supplies a Realm migration whose migrate body is empty, so a change of schema version copies or
 * alters no stored data.
 */
package com.alritra.alonesdk.internal.data.local;

import androidx.annotation.NonNull;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class AloneDataMigration implements RealmMigration {
    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
