// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics). The served aar's getInstance()
// needs FirebaseApp (firebase-common and the Firebase runtime, not available here) and throws without it, so this
// keeps the reports in memory and writes them to the log instead.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recordedExceptions = Collections.synchronizedList(new ArrayList<>());
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> customKeys = Collections.synchronizedMap(new LinkedHashMap<>());

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Keeps a non-fatal exception report, with the log lines and keys set so far written beside it. */
    public void recordException(Throwable throwable) {
        // A null throwable is kept here too, unlike Crashlytics, which ignores it with a warning.
        recordedExceptions.add(throwable);
        Log.w(TAG, "non-fatal; keys " + customKeys, throwable);
    }

    /** Adds a line to the log sent with the next report. */
    public void log(String message) {
        logs.add(message);
        Log.i(TAG, message);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /** The exceptions recorded so far, oldest first. */
    public List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(recordedExceptions);
    }

    public List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public Map<String, String> getCustomKeys() {
        return new LinkedHashMap<>(customKeys);
    }
}
