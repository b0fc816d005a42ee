// In-memory stand-in for Realm (io.realm): Realm's own library needs an Android-only native store
// plus its annotation processor and bytecode transformer, which don't run here.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

/**
 * Conditions on the stored objects of one class. Field names are the Java field names of the class;
 * a dotted name ("resource.loadingState") goes through linked objects. Conditions in a row must all
 * hold; or() separates alternatives; beginGroup()/endGroup() bracket a part, as in
 * {@code a and (b or c or d) and e}.
 */
public class RealmQuery<E extends RealmModel> {

    private interface Condition {
        boolean test(Object object);
    }

    /** Alternatives joined by or(), each a list of conditions that must all hold. */
    private static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Condition> all : alternatives) {
                boolean match = true;
                for (Condition c : all) {
                    if (!c.test(object)) {
                        match = false;
                        break;
                    }
                }
                if (match) {
                    return true;
                }
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final Group root = new Group();
    private final Deque<Group> open = new ArrayDeque<>();
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        open.push(root);
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> alternatives = open.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(condition);
        return this;
    }

    private static boolean sameValue(Object value, Object wanted) {
        if (value == null || wanted == null) {
            return value == wanted;
        }
        if (value instanceof Number && wanted instanceof Number) {
            if (value instanceof Double || value instanceof Float || wanted instanceof Double || wanted instanceof Float) {
                return ((Number) value).doubleValue() == ((Number) wanted).doubleValue();
            }
            return ((Number) value).longValue() == ((Number) wanted).longValue();
        }
        return value.equals(wanted);
    }

    private static boolean sameText(Object value, String wanted, Case casing) {
        if (value == null || wanted == null) {
            return value == wanted;
        }
        if (!(value instanceof String)) {
            return false;
        }
        return casing == Case.INSENSITIVE ? ((String) value).equalsIgnoreCase(wanted) : value.equals(wanted);
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(final String fieldName, final String value, final Case casing) {
        // Field names are checked only when an object is tested, so with nothing stored a wrong
        // name passes; Realm rejects it when the condition is added.
        return add(o -> sameText(RealmStore.valueAt(o, fieldName), value, casing));
    }

    public RealmQuery<E> equalTo(final String fieldName, final Integer value) {
        return add(o -> sameValue(RealmStore.valueAt(o, fieldName), value));
    }

    public RealmQuery<E> equalTo(final String fieldName, final Long value) {
        return add(o -> sameValue(RealmStore.valueAt(o, fieldName), value));
    }

    public RealmQuery<E> equalTo(final String fieldName, final Boolean value) {
        return add(o -> sameValue(RealmStore.valueAt(o, fieldName), value));
    }

    public RealmQuery<E> notEqualTo(final String fieldName, final Boolean value) {
        return add(o -> !sameValue(RealmStore.valueAt(o, fieldName), value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(final String fieldName, final String value, final Case casing) {
        return add(o -> {
            Object v = RealmStore.valueAt(o, fieldName);
            if (!(v instanceof String)) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                return ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) v).contains(value);
        });
    }

    public RealmQuery<E> or() {
        open.peek().alternatives.add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        open.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (open.size() == 1) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup()");
        }
        return add(open.pop());
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    // ---- running ----

    /** The matching stored objects, in stored order or sorted (nulls first when ascending). */
    @SuppressWarnings("unchecked")
    List<E> evaluate(final String sortField, Sort sortOrder) {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : realm.store.all(clazz)) {
            if (root.test(object)) {
                matches.add((E) object);
            }
        }
        if (sortField != null) {
            Comparator<E> comparator = (a, b) -> {
                Comparable<Object> x = (Comparable<Object>) RealmStore.valueAt(a, sortField);
                Object y = RealmStore.valueAt(b, sortField);
                if (x == null || y == null) {
                    return x == null ? (y == null ? 0 : -1) : 1;
                }
                return x.compareTo(y);
            };
            Collections.sort(matches, sortOrder == Sort.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
        }
        return matches;
    }

    public long count() {
        return evaluate(null, null).size();
    }

    public E findFirst() {
        List<E> matches = evaluate(sortField, sortOrder);
        return matches.isEmpty() ? null : matches.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm.store, this, sortField, sortOrder, false);
    }

    /**
     * Results that start empty and not loaded; the query runs on the thread's looper afterwards and
     * then tells the results' listeners (at once when the thread has no looper).
     */
    public RealmResults<E> findAllAsync() {
        // On a thread without a looper this loads at once; Realm throws IllegalStateException
        // there.
        return new RealmResults<>(realm.store, this, sortField, sortOrder, true);
    }
}
