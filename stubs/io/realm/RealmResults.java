// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The managed objects a query matched, as a read-only list. The list is the state at the query (or at
 * the last change told to listeners): while listeners are registered, each committed transaction makes
 * the results run their query again on the thread (looper) that made them, and when the objects or
 * their field values differ, the new list is taken and the listeners are called.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final RealmStore store;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final Handler handler;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> data = Collections.emptyList();
    private volatile boolean loaded;
    private List<Object> lastState;

    RealmResults(RealmStore store, RealmQuery<E> query, String sortField, Sort sortOrder, boolean async) {
        this.store = store;
        this.query = query;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        Looper looper = Looper.myLooper();
        this.handler = looper != null ? new Handler(looper) : null;
        if (async && handler != null) {
            handler.post(this::load);
        } else {
            load();
        }
    }

    private void load() {
        List<E> fresh = query.evaluate(sortField, sortOrder);
        synchronized (this) {
            data = fresh;
            lastState = RealmStore.state(fresh);
            loaded = true;
        }
        // listeners are there only when an async query loads later; its first result is always told
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    @Override
    public E get(int index) {
        return data.get(index);
    }

    @Override
    public int size() {
        return data.size();
    }

    /** Whether the query has run: at once for a synchronous query, on the looper's next turn for an async one. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The same query sorted by a field, as new results.
     */
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(store, query, fieldName, sortOrder, false);
    }

    /**
     * Deletes every object of the results from the store (inside a transaction) and empties them.
     */
    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        List<E> items = data;
        if (items.isEmpty()) {
            return false;
        }
        synchronized (this) {
            data = Collections.emptyList();
        }
        for (E item : items) {
            ((RealmObject) item).deleteFromRealm();
        }
        return true;
    }

    // ---- change listeners ----

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // On a thread without a looper, listeners here run on the committing thread; Realm throws
        // IllegalStateException there.
        listeners.add(listener);
        store.observe(this);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            store.unobserve(this);
        }
    }

    /** Called by the store on the committing thread. */
    void onCommit() {
        if (handler != null) {
            handler.post(this::refresh);
        } else {
            refresh();
        }
    }

    private void refresh() {
        // Without listeners the list stays as first queried; Realm's results on a looper thread
        // update after every commit.
        if (!loaded || listeners.isEmpty()) {
            return;
        }
        List<E> fresh = query.evaluate(sortField, sortOrder);
        List<Object> state = RealmStore.state(fresh);
        synchronized (this) {
            if (state.equals(lastState)) {
                return;
            }
            data = fresh;
            lastState = state;
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    /**
     * Emits these results when subscribed (once loaded) and again after each change; disposing
     * removes the listener.
     */
    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.create(emitter -> {
            RealmChangeListener<RealmResults<E>> listener = results -> {
                if (!emitter.isCancelled()) {
                    emitter.onNext(results);
                }
            };
            addChangeListener(listener);
            emitter.setCancellable(() -> removeChangeListener(listener));
            if (loaded) {
                emitter.onNext(this);
            }
        }, BackpressureStrategy.LATEST);
    }
}
