// In-memory stand-in for Realm's Kotlin extensions (io.realm.kotlin): Realm's own library needs an
// Android-only native store plus its annotation processor and bytecode transformer, which don't run here.
package io.realm.kotlin

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery

/**
 * Starts a query over the stored objects of class [T].
 */
inline fun <reified T : RealmModel> Realm.where(): RealmQuery<T> = this.where(T::class.java)
