/*
 * Launch contract that opens the activity sequence screen with a unit's title, its track id and an
 * extra string. It returns the lesson ids that screen reports as passed.
 */
package com.fennotra.news.view.catalog

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.units.ActivitySequenceActivity

class ActivitySequenceActivityContract : ActivityResultContract<Pair<UnitProgress, String>, ArrayList<String>>() {
    override fun createIntent(context: Context, pair: Pair<UnitProgress, String>): Intent {
        return ActivitySequenceActivity.newInstant(context, pair.first.unitTitle, pair.first.trackId, pair.second)
    }
    override fun parseResult(resultCode: Int, intent: Intent?): ArrayList<String> {
        // A non-OK result, a missing intent or a missing extra all give an empty list, never null.
        if (resultCode == Activity.RESULT_OK) {
          return intent?.getStringArrayListExtra("passedLessonsId") ?: arrayListOf()
        } else {
            return arrayListOf()
        }
    }
}
