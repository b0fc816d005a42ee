// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The data of one configuration, shared by every Realm instance of that name in the process: per class,
 * the managed objects in insertion order, keyed by their @PrimaryKey value (or by a fresh key when the
 * class has none). Fields are read and written by reflection; fields that are static, transient,
 * {@link Ignore} or {@link LinkingObjects} are not stored.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    static synchronized RealmStore of(RealmConfiguration configuration) {
        RealmStore store = STORES.get(configuration.name);
        if (store == null) {
            store = new RealmStore();
            STORES.put(configuration.name, store);
        }
        return store;
    }

    /** One writer at a time, across all threads and instances. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    /** Results with change listeners; compared by identity (results are lists with content equality). */
    private final List<RealmResults<?>> observed = new ArrayList<>();

    // ---- reflection ----

    static List<Field> fields(Class<?> cls) {
        List<Field> cached = FIELDS.get(cls);
        if (cached != null) {
            return cached;
        }
        List<Field> result = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || f.isAnnotationPresent(Ignore.class) || f.isAnnotationPresent(LinkingObjects.class)) {
                    continue;
                }
                f.setAccessible(true);
                result.add(f);
            }
        }
        FIELDS.put(cls, result);
        return result;
    }

    static Field field(Class<?> cls, String name) {
        for (Field f : fields(cls)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + cls.getSimpleName());
    }

    private static Field primaryKey(Class<?> cls) {
        for (Field f : fields(cls)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field f, Object target) {
        try {
            return f.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object target, Object value) {
        try {
            f.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Value of a field, or of a dotted path through linked objects; null when a link on the way is null. */
    static Object valueAt(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) {
                return null;
            }
            // A RealmList on the path has its next name looked up on the list itself, not on its
            // elements; Realm's link queries through a list match when any element matches.
            value = get(field(value.getClass(), name), value);
        }
        return value;
    }

    private static RealmObject newInstance(Class<?> cls) {
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(cls.getName() + " needs a no-argument constructor", e);
        }
    }

    // ---- reading ----

    synchronized List<RealmObject> all(Class<?> cls) {
        LinkedHashMap<Object, RealmObject> table = tables.get(cls);
        return table == null ? Collections.<RealmObject>emptyList() : new ArrayList<>(table.values());
    }

    private LinkedHashMap<Object, RealmObject> table(Class<?> cls) {
        LinkedHashMap<Object, RealmObject> table = tables.get(cls);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(cls, table);
        }
        return table;
    }

    // ---- writing (inside a transaction) ----

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Copies an unmanaged object, and the objects it links to, into the store. With update, an object
     * whose primary key is already stored overwrites that stored object (which stays the same instance);
     * without it, such a key is an error. A managed object of this store is returned as it is.
     */
    synchronized RealmObject copyIn(RealmObject object, boolean update, Map<Object, RealmObject> done) {
        if (object.store == this && !object.deleted) {
            return object;
        }
        RealmObject copied = done.get(object);
        if (copied != null) {
            return copied;
        }
        Class<?> cls = object.getClass();
        LinkedHashMap<Object, RealmObject> table = table(cls);
        Field pk = primaryKey(cls);
        // With update and no @PrimaryKey field this adds a new object; Realm's copyToRealmOrUpdate
        // throws IllegalArgumentException for such a class.
        Object key = pk != null ? get(pk, object) : new Object();
        RealmObject target = pk != null ? table.get(key) : null;
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key + " (" + cls.getSimpleName() + ")");
        }
        if (target == null) {
            target = newInstance(cls);
        }
        done.put(object, target);
        for (Field f : fields(cls)) {
            set(f, target, copyValueIn(get(f, object), target, update, done));
        }
        target.store = this;
        target.key = key;
        target.deleted = false;
        table.put(key, target);
        return target;
    }

    private Object copyValueIn(Object value, RealmObject owner, boolean update, Map<Object, RealmObject> done) {
        if (value instanceof RealmObject) {
            return copyIn((RealmObject) value, update, done);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(item instanceof RealmObject ? copyIn((RealmObject) item, update, done) : item);
            }
            list.owner = owner;
            return list;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /**
     * Run at commit: unmanaged objects and lists that the transaction set on managed objects (a new
     * RealmList assigned, an unmanaged object added to a managed list or set as a link) are made part of
     * the store, the way Realm copies them in when they are set.
     */
    synchronized void adoptUnmanaged() {
        // Until this runs, an unmanaged object set as a link or list item is missing from its
        // class's table, so queries inside the transaction miss it; Realm copies it in when it is
        // set.
        Map<Object, RealmObject> done = new IdentityHashMap<>();
        List<RealmObject> objects = new ArrayList<>();
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            objects.addAll(table.values());
        }
        for (RealmObject object : objects) {
            for (Field f : fields(object.getClass())) {
                Object value = get(f, object);
                if (value instanceof RealmObject && ((RealmObject) value).store != this) {
                    set(f, object, copyIn((RealmObject) value, true, done));
                } else if (value instanceof RealmList) {
                    @SuppressWarnings("unchecked")
                    RealmList<Object> list = (RealmList<Object>) value;
                    list.owner = object;
                    for (int i = 0; i < list.size(); i++) {
                        Object item = list.get(i);
                        if (item instanceof RealmObject && ((RealmObject) item).store != this) {
                            list.set(i, copyIn((RealmObject) item, true, done));
                        }
                    }
                }
            }
        }
    }

    /** Removes a managed object; every link to it becomes null and every list drops it. */
    synchronized void delete(RealmObject object) {
        checkInTransaction();
        if (object.store != this || object.deleted) {
            return;
        }
        LinkedHashMap<Object, RealmObject> table = tables.get(object.getClass());
        if (table != null) {
            table.remove(object.key);
        }
        object.deleted = true;
        for (LinkedHashMap<Object, RealmObject> t : tables.values()) {
            for (RealmObject other : t.values()) {
                for (Field f : fields(other.getClass())) {
                    Object value = get(f, other);
                    if (value == object) {
                        set(f, other, null);
                    } else if (value instanceof RealmList) {
                        for (Iterator<?> it = ((RealmList<?>) value).iterator(); it.hasNext(); ) {
                            if (it.next() == object) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    void deleteClass(Class<?> cls) {
        for (RealmObject object : all(cls)) {
            delete(object);
        }
    }

    synchronized void deleteAll() {
        checkInTransaction();
        for (LinkedHashMap<Object, RealmObject> table : tables.values()) {
            for (RealmObject object : table.values()) {
                object.deleted = true;
            }
        }
        tables.clear();
    }

    // ---- copying out ----

    /**
     * Detached copy of a stored value. Objects below maxDepth links are left out: a link becomes null,
     * a list of objects stays empty. The top object is depth 0.
     */
    static Object copyOut(Object value, int depth, int maxDepth, Map<Object, Object> done) {
        if (value instanceof RealmObject) {
            if (depth > maxDepth) {
                return null;
            }
            Object copied = done.get(value);
            if (copied != null) {
                return copied;
            }
            RealmObject copy = newInstance(value.getClass());
            done.put(value, copy);
            for (Field f : fields(value.getClass())) {
                set(f, copy, copyOut(get(f, value), depth + 1, maxDepth, done));
            }
            return copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                if (item instanceof RealmObject) {
                    Object copy = copyOut(item, depth, maxDepth, done);
                    if (copy != null) {
                        list.add(copy);
                    }
                } else {
                    list.add(item);
                }
            }
            return list;
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    // ---- change notification ----

    /** What a listener compares: the objects in order, whether each still exists, and their field values. */
    static List<Object> state(List<?> objects) {
        List<Object> state = new ArrayList<>();
        for (Object object : objects) {
            List<Object> row = new ArrayList<>();
            row.add(object);
            row.add(((RealmObject) object).deleted);
            for (Field f : fields(object.getClass())) {
                Object value = get(f, object);
                row.add(value instanceof RealmList ? new ArrayList<>((RealmList<?>) value) : value);
            }
            state.add(row);
        }
        return state;
    }

    synchronized void observe(RealmResults<?> results) {
        for (RealmResults<?> r : observed) {
            if (r == results) {
                return;
            }
        }
        observed.add(results);
    }

    synchronized void unobserve(RealmResults<?> results) {
        for (Iterator<RealmResults<?>> it = observed.iterator(); it.hasNext(); ) {
            if (it.next() == results) {
                it.remove();
            }
        }
    }

    /** After a commit: every observed result set checks itself on its own thread. */
    void notifyObservers() {
        List<RealmResults<?>> targets;
        synchronized (this) {
            targets = new ArrayList<>(observed);
        }
        for (RealmResults<?> results : targets) {
            results.onCommit();
        }
    }
}
