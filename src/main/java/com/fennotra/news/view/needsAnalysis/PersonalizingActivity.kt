/*
 * Shows a waiting screen, opens NeedsAnalysisOverviewActivity with the loaded Overview, and then
 * closes itself. The download runs in async next to a fixed three-second delay, so the screen
 * stays up at least that long. On failure, a toast appears and the activity closes without opening
 * anything.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fennotra.news.R
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.Overview
import com.fennotra.news.view.base.VoxyActivity

import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.toast

class PersonalizingActivity : VoxyActivity() {
    internal var overview : Overview? = null

    companion object {
        const val key = "progress"

        @JvmStatic
        fun newInstance(
            context: Context,
            progress: NeedsAnalysisProgress.ModuleProgressesItem,
        ) = Intent(context, PersonalizingActivity::class.java).apply {
            // onCreate passes on all extras as they are, and intent.extras!! throws if the
            // activity was started with no extras.
            putExtra(key, progress)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_needs_analysis_personalizing)

        launch {
            val downloadInfo = async {
                runCatching {
                    // A null body throws here as well and counts as a failure. The failure branch
                    // returns Unit after the toast.
                    val data = Interactors.client.getOverview().execute().body()!!
                    overview = data
                    data
                }.getOrElse {
                    withContext(Interactors.iCoroutine.main){
                        toast(R.string.error_something_wrong)
                    }
                }
            }
            // Keep this screen shown for at least three seconds
            kotlinx.coroutines.delay(3000)
            // The async result is typed Any because it mixes Overview and Unit. The safe cast
            // turns a failure into null, so no screen opens but finish() still runs.
            overview = downloadInfo.await() as? Overview
            withContext(Interactors.iCoroutine.main) {
                overview?.let {
                    startActivity(
                        NeedsAnalysisOverviewActivity.newInstance(
                            context = this@PersonalizingActivity,
                            bundle = intent.extras!!,
                            overview = it
                        )
                    )
                }
                finish()
            }
        }

    }
}
