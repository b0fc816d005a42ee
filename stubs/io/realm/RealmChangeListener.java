// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

/**
 * Told after a committed transaction changed what it watches.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
