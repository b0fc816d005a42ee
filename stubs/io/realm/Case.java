// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

/**
 * Whether string conditions of a query tell upper from lower case.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
