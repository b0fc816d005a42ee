// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

/**
 * Base of the app's stored classes. An object made with its constructor is unmanaged; the copies that
 * Realm.copyToRealm* puts into a store are managed: queries return them, and changes made to them
 * inside a transaction are the stored data.
 */
public abstract class RealmObject implements RealmModel {
    // transient: serializers (Gson) must not walk into the store
    transient RealmStore store;
    transient Object key;
    transient boolean deleted;

    /**
     * Removes this managed object from its store; links to it become null and lists drop it.
     * Must run inside a transaction. An unmanaged object has nothing to remove.
     */
    public final void deleteFromRealm() {
        // Unmanaged: does nothing here, where Realm throws IllegalArgumentException.
        if (store != null) {
            store.delete(this);
        }
    }

    /**
     * False once the managed object was deleted; an unmanaged object is always valid.
     */
    public final boolean isValid() {
        return store == null || !deleted;
    }
}
