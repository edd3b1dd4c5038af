/*
 * Declares a Realm library module whose schema holds only AloneLoginData, for use in a Realm
 * configuration.
 */
package com.alritra.alonesdk.internal.data.local;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {AloneLoginData.class},library = true)
public class AloneLoginRealmModule {
}
