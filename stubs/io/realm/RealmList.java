// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

import java.util.ArrayList;
import java.util.List;

/**
 * A list field of a stored class. A list held by a managed object belongs to it: unmanaged objects
 * added to it inside a transaction are copied into the store when the transaction commits.
 */
public class RealmList<E> extends ArrayList<E> {
    // the managed object holding this list, null while unmanaged
    transient RealmObject owner;

    public RealmList() {
    }

    /**
     * False once the managed object holding the list was deleted; an unmanaged list is always valid.
     */
    public boolean isValid() {
        return owner == null || owner.isValid();
    }

    /**
     * Empties the list and deletes each stored object it held from the store.
     */
    public boolean deleteAllFromRealm() {
        // An unmanaged list is just cleared here; Realm throws UnsupportedOperationException for
        // it.
        if (isEmpty()) {
            return false;
        }
        List<E> items = new ArrayList<>(this);
        clear();
        for (E item : items) {
            if (item instanceof RealmObject) {
                ((RealmObject) item).deleteFromRealm();
            }
        }
        return true;
    }
}
