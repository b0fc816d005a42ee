/*
 * Shows the needs-analysis orientation screen. onCreate binds the views and launches loadData on
 * the default dispatcher, which fetches the user's progress and the orientation features in
 * parallel and stores them in two lateinit fields. It then switches to the main dispatcher to run
 * updateUI. An exception during loading shows a connection-failure toast and closes the screen.
 * Tapping Start records progress for the first module, refetches progress and opens the tab
 * activity with the result.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.Orientation
import com.fennotra.news.model.ShortModule
import com.fennotra.news.model.ShortModuleRequest
import com.fennotra.news.view.base.VoxyActivity

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.sdk27.coroutines.onClick

class NeedsAnalysisOrientationActivity : VoxyActivity() {

    lateinit var vWelcomeImage: ImageView
    lateinit var vWelcomeTitle: TextView
    lateinit var vWelcomeText: TextView
    lateinit var vRecycler: RecyclerView
    lateinit var vStart: Button
    lateinit var vProgress: ProgressBar

    /**
     * Assigned only inside loadData's jobs; updateUI reads both, so it must not run before those
     * jobs have joined.
     */
    private lateinit var orientations: Orientation
    private lateinit var progress: NeedsAnalysisProgress

    companion object {
        @JvmStatic fun newInstance(context: Context): Intent {
            return Intent(context, NeedsAnalysisOrientationActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.needs_analysis_orientation_activity)

        vWelcomeTitle = findViewById(R.id.orientation_welcome_title)
        vWelcomeImage = findViewById(R.id.orientation_welcome_image)
        vWelcomeText = findViewById(R.id.orientation_welcome_text)
        vRecycler = findViewById(R.id.orientation_recycler)
        vStart = findViewById(R.id.start)
        vProgress = findViewById(R.id.progress)

        val handler = Handler(Looper.getMainLooper())
        // The handler may be called off the main thread, so the toast and finish are posted to the
        // main looper.
        val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                handler.post {
                    Toast.makeText(this@NeedsAnalysisOrientationActivity, R.string.failedToConnect, Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }

        launch(Interactors.iCoroutine.default + exceptionHandler) {
            loadData()
        }
    }


    /**
     * coroutineScope waits for its children. A failed request or a null body (via !!) cancels the
     * sibling job and rethrows to the launch in onCreate, whose handler reports it.
     */
    suspend fun loadData() = coroutineScope {
        val progressJob = launch {
            progress = Interactors.client.getNeedsAnalysisProgress().execute().body()!!
        }

        val orientationJob = launch {
            orientations = Interactors.client.getOrientation().execute().body()!!
        }

        // Both fields are guaranteed to be assigned past this point, which is what makes the
        // updateUI call safe.
        joinAll(progressJob, orientationJob)

        launch(Interactors.iCoroutine.main) {
            updateUI()
        }
    }


    fun updateUI() {
        // Only the first module progress is used; an empty or null list throws here.
        val module = progress.moduleProgresses!![0].module
        ImageInteractor.setImage(module.imageUrl, vWelcomeImage, true, false, false, true)
        vWelcomeText.text = module.description

        vWelcomeTitle.text = resources.getString(R.string.welcome, UserInteractor.firstName)

        vRecycler.layoutManager = LinearLayoutManager(this)
        vRecycler.adapter = OrientationAdapter(this, orientations.voxyFeatures!!)

        // The module captured here is the one whose progress is later posted by updateProgress.
        vStart.onClick { onStartClicked(module) }
    }


    suspend fun onStartClicked(progress: NeedsAnalysisProgress.Module) {
        vProgress.visible()
        vStart.gone()

        lateinit var newProgress: NeedsAnalysisProgress
        // A failed update is caught so the screen stays open. onFailure hides the spinner and
        // shows Start again so the user can retry. onSuccess reads newProgress, which is assigned
        // only when withContext completed.
        runCatching {
            withContext(Interactors.iCoroutine.default) { newProgress = updateProgress(progress) }
        }.onFailure {
            vProgress.gone()
            vStart.visible()
        }.onSuccess {
            startTabs(newProgress)
        }
    }


    private fun startTabs(newProgress: NeedsAnalysisProgress) {
        startActivity(NeedsAnalysisTabActivity.newInstance(this, newProgress))
        // Finishing removes this screen from the back stack, so Back from the tabs does not return
        // here.
        finish()
    }


    /**
     * The response of the update call is not inspected. Progress is then refetched so the tab
     * screen gets the server's state after the update.
     */
    private fun updateProgress(progress: NeedsAnalysisProgress.Module): NeedsAnalysisProgress {
        // this.progress is the loaded progress field, not the Module parameter of the same name.
        // Its first entry's id identifies which module progress is updated.
        Interactors.client.updateModuleProgress(ShortModuleRequest(ShortModule(progress.id)), this.progress.moduleProgresses!![0].id).execute()
        return Interactors.client.getNeedsAnalysisProgress().execute().body()!!
    }

}
