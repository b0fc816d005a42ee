package com.fennotra.news;

import android.app.Application;
import android.util.Log;

import com.fennotra.news.datalayer.DataHelper;
import com.fennotra.news.mixin.CacheManager;
import com.fennotra.news.mixin.Interactors;
import com.fennotra.news.mixin.NetworkHelper;
import com.fennotra.news.model.User;
import com.fennotra.news.view.wordbank.WordsLoader;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: opens the data store, sets up the shared interactors and network monitoring,
 * then the data helper (whose start-up cleanup reads the cached active units).
 */
public class AppController extends Application {

    /**
     * Set in onCreate; get() returns null until the application's onCreate has run.
     */
    private static AppController instance;

    private Realm realm;
    private DataHelper dataHelper;
    /** A link to open once the needs analysis is done; null when none is waiting. */
    private String deepLink;

    public static AppController get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code reached from the steps below can already use get().
        instance = this;

        // Realm.init must come before setting the default configuration and opening the instance.
        Realm.init(this);
        // Reads and writes are allowed on the main thread, where onCreate opens the instance that
        // getRealm hands out.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .allowWritesOnUiThread(true)
                .allowQueriesOnUiThread(true)
                .build());
        realm = Realm.getDefaultInstance();

        // Picasso's own content provider is not merged into the manifest, so it gets its context here.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // kept: an instance was installed before
        }

        // Order matters: the store and the interactors are ready before the DataHelper, whose
        // start-up cleanup reads the cached active units.
        Interactors.init();
        NetworkHelper.INSTANCE.subscribeOnNetworkChanges();

        dataHelper = new DataHelper();
    }

    public Realm getRealm() {
        return realm;
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * Forgets the signed-in user and everything stored for them.
     */
    public void logout() {
        CacheManager cacheManager = Interactors.getCacheManager();
        // The stored user, the database and the loaded word list are all reset, so the next
        // sign-in starts empty.
        cacheManager.clearUser();
        dataHelper.clearDB();
        WordsLoader.INSTANCE.clear();
    }

    public void sendEvent(String name) {
        sendEvent(name, Collections.<String, String>emptyMap());
    }

    /**
     * Analytics event: only written to the log, there is no analytics service.
     */
    public void sendEvent(String name, Map<String, String> values) {
        // The values are printed by Map.toString, e.g. "lesson_start {id=5}"; an empty map prints
        // as "{}".
        Log.i("Analytics", name + " " + values);
    }

    /**
     * The two-letter code of the user's native language, or of the device language when the user
     * has none.
     */
    public String getNativeLanguageString() {
        User user = Interactors.getCacheManager().getUser();
        String language = user.getNativeLanguage();
        // A blank code such as "  " counts as missing too.
        if (language == null || language.trim().isEmpty()) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }
}
