package com.fennotra.news.datalayer;

import io.realm.RealmObject;

/**
 * One word of an RActivity: its string key and whether it was answered right.
 */
public class RWordPerformance extends RealmObject {

    /**
     * Initialised so that the key is never null for a row made with the empty constructor.
     */
    private String key = "";
    private boolean value;

    /**
     * Realm needs this no-argument constructor.
     */
    public RWordPerformance() {
    }

    public RWordPerformance(String key, boolean value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
