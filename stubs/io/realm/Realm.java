// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

import android.content.Context;
import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A handle on the in-memory store of one configuration. Every instance of the same configuration, on
 * any thread, sees the same data. Writes go inside a transaction; one transaction runs at a time in the
 * process, and a second one begun on a thread that already has one open is an error, as in Realm.
 * A failed transaction is ended but not rolled back: changes made before the failure stay.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static RealmConfiguration defaultConfiguration;

    final RealmStore store;
    private boolean closed;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.store = RealmStore.of(configuration);
    }

    /**
     * Must run once before instances are opened; sets the default configuration unless one was set.
     */
    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // A new handle on every call; Realm instead reuses one reference-counted instance per
        // thread.
        return new Realm(defaultConfiguration);
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    // ---- queries ----

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    // ---- transactions ----

    public void beginTransaction() {
        checkOpen();
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        inTransaction = true;
    }

    /**
     * Ends the transaction; then listeners of results whose objects changed are told, each on the
     * thread (looper) it was registered on.
     */
    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        try {
            store.adoptUnmanaged();
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
        store.notifyObservers();
    }

    public void cancelTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        // Changes made so far stay in the store; Realm's cancelTransaction discards them.
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    // ---- writing ----

    /**
     * Stores a copy of the object (and of the objects it links to) and returns that managed copy;
     * a primary key that is already stored is an error.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        store.checkInTransaction();
        return (E) store.copyIn((RealmObject) object, false, new IdentityHashMap<Object, RealmObject>());
    }

    /**
     * Stores a copy of the object, replacing the stored object with the same primary key.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        store.checkInTransaction();
        return (E) store.copyIn((RealmObject) object, true, new IdentityHashMap<Object, RealmObject>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        store.checkInTransaction();
        IdentityHashMap<Object, RealmObject> done = new IdentityHashMap<>();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add((E) store.copyIn((RealmObject) object, true, done));
        }
        return managed;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.checkInTransaction();
        store.deleteClass(clazz);
    }

    public void deleteAll() {
        store.deleteAll();
    }

    // ---- copying out ----

    /**
     * A detached deep copy: later changes to it are not stored, and it stays usable after close().
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copyFromRealm(object, Integer.MAX_VALUE);
    }

    /**
     * A detached copy that follows links maxDepth levels deep; links below are null, lists of objects
     * below are empty. Depth 0 copies only the object's own fields.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object, int maxDepth) {
        // A negative maxDepth gives null here, and an unmanaged object is copied; Realm throws
        // IllegalArgumentException for both.
        return (E) RealmStore.copyOut(object, 0, maxDepth, new IdentityHashMap<Object, Object>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add((E) RealmStore.copyOut(object, 0, Integer.MAX_VALUE, done));
        }
        return copies;
    }

    // ---- life cycle ----

    /**
     * Closes this handle; the data stays in the store for other and later instances.
     */
    @Override
    public void close() {
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
