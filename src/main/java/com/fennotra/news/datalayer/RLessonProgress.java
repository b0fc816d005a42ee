/*
 * Keeps a lesson's server progress record in Realm, built from a LessonProgress. It holds the
 * lesson progress id plus one RActivityProgress per activity progress.
 */
package com.fennotra.news.datalayer;

import com.fennotra.news.model.ActivityProgress;
import com.fennotra.news.model.LessonProgress;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The server's progress record of a cached lesson: one entry per activity of its sequence.
 */
public class RLessonProgress extends RealmObject {

    private int id;
    private RealmList<RActivityProgress> activityProgresses = new RealmList<>();

    public RLessonProgress() {
    }

    public RLessonProgress(LessonProgress progress) {
        this.id = progress.getId();
        // Only the id of each activity progress is copied, in the order the source list gives
        // them. An empty source list leaves activityProgresses empty.
        for (ActivityProgress activityProgress : progress.getActivityProgresses()) {
            activityProgresses.add(new RActivityProgress(activityProgress.getId()));
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RealmList<RActivityProgress> getActivityProgresses() {
        return activityProgresses;
    }

    public void setActivityProgresses(RealmList<RActivityProgress> activityProgresses) {
        this.activityProgresses = activityProgresses;
    }
}
