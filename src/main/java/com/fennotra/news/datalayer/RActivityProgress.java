package com.fennotra.news.datalayer;

import io.realm.RealmObject;

/**
 * One activity's progress record of an RLessonProgress; its id is sent with the completed activity.
 */
public class RActivityProgress extends RealmObject {

    private int id;

    /**
     * Realm needs this no-argument constructor.
     */
    public RActivityProgress() {
    }

    public RActivityProgress(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
