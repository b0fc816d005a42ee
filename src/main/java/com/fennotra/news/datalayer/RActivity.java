/*
 * Stores a finished activity's score and per-word results in Realm, copied from the app's Activity
 * model. Realm builds instances through the empty constructor and reads and writes them through
 * the accessors.
 */
package com.fennotra.news.datalayer;

import com.fennotra.news.model.Activity;

import java.util.Map;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * A finished activity of a cached lesson: its score and, per word, whether it was answered right.
 */
public class RActivity extends RealmObject {

    private int correctAnswers;
    private int totalAnswers;
    /**
     * Starts empty, so an RActivity made with the empty constructor has an empty word list rather
     * than a null one.
     */
    private RealmList<RWordPerformance> wordPerformance = new RealmList<>();

    public RActivity() {
    }

    public RActivity(Activity activity) {
        this.correctAnswers = activity.getCorrectAnswers();
        this.totalAnswers = activity.getTotalAnswers();
        // Adds one RWordPerformance per map entry, in the map's iteration order. A null value in
        // the map fails when it is unboxed to the boolean parameter.
        for (Map.Entry<String, Boolean> entry : activity.getWordPerformance().entrySet()) {
            wordPerformance.add(new RWordPerformance(entry.getKey(), entry.getValue()));
        }
    }

    public int getCorrectAnswers() {
        return correctAnswers;
    }

    public void setCorrectAnswers(int correctAnswers) {
        this.correctAnswers = correctAnswers;
    }

    public int getTotalAnswers() {
        return totalAnswers;
    }

    public void setTotalAnswers(int totalAnswers) {
        this.totalAnswers = totalAnswers;
    }

    public RealmList<RWordPerformance> getWordPerformance() {
        return wordPerformance;
    }

    public void setWordPerformance(RealmList<RWordPerformance> wordPerformance) {
        this.wordPerformance = wordPerformance;
    }
}
