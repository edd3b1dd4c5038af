// Stand-in for Realm (not served here): the base of stored classes. Queries hand out copies, each knowing
// the Realm it came from so that it can delete itself.
package io.realm;

public abstract class RealmObject {
    transient Realm realm;
    transient boolean removed;

    public boolean load() {
        return true;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return !removed;
    }

    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not managed by a Realm");
        }
        realm.remove(this);
        removed = true;
    }
}
