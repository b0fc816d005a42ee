// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

/**
 * Marks a class whose objects can be stored in a Realm.
 */
public interface RealmModel {
}
