/*
 * Acts as the ActivityHandler for the question fragments, so properties such as allStrings,
 * quizzes, body and audio are read from the view model's current question on each access. The view
 * model decides what to show through viewToShow, and show maps each case to a fragment, dialog,
 * other activity or finish. Fragments report a grammar answer through finishCurrentActivity, which
 * sends it to the view model via answerQuestion. The view model's next view then arrives through
 * the same observer.
 */
package com.fennotra.news.view.units.vpa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.fennotra.news.R
import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.RxBus
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.guideOrLH
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ActivityConfig
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.LogoutEvent
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyResource
import com.fennotra.news.model.VoxyString
import com.fennotra.news.model.VpaQuestion
import com.fennotra.news.model.VpaScores
import com.fennotra.news.view.activities.ActivityHandler
import com.fennotra.news.view.activities.ResourceFragment
import com.fennotra.news.view.activities.VoxyActivityFragment
import com.fennotra.news.view.activities.WordMatchFragment
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisOrientationActivity
import com.fennotra.news.view.needsAnalysis.NeedsAnalysisTabActivity
import com.fennotra.news.view.needsAnalysis.PersonalizingActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.model.ActivityCompleteInfo
import kotlinx.coroutines.launch
import org.jetbrains.anko.browse

/**
 * The level test (VPA): the section cards of StartVpaFragment, then one question at a time (an
 * activity fragment in VPA mode answering through [answerQuestion]), the inactivity pause, and
 * VpaSummaryFragment with the scores at the end. Opened with a past score it shows only that
 * summary.
 */
class VpaActivity : VoxyActivity(), ActivityHandler {

    /**
     * Outlives recreation, which is why the setup in onCreate runs only when savedInstanceState is
     * null.
     */
    private val viewModel: VpaViewModel by viewModels()
    /**
     * Kept so showPause never stacks dialogs and onDestroy can close an open one.
     */
    private var pauseDialog: AlertDialog? = null
    /**
     * Reset by showQuestion; used as the answer's start time when the fragment has none.
     */
    private var questionStartTime = System.currentTimeMillis()
    /**
     * Together with latestResourceHelper, caches the helper and the question it was built from.
     */
    private var latestHelperQuestion: VpaQuestion? = null
    private var latestResourceHelper: ResourceHelperRx? = null

    private val question: VpaQuestion?
        get() = viewModel.currentResource

    override val resourceHelper: ResourceHelperRx
        get() {
            // One helper per question, built from the question itself (the test has no cached
            // resource); the previous one is unsubscribed first.
            val current = question
            // The check is by identity, so a new question object always gets a new helper, even
            // one equal to the previous question.
            if (latestResourceHelper == null || current !== latestHelperQuestion) {
                latestResourceHelper?.unsubscribe()
                latestResourceHelper = ResourceHelperRx(VoxyResource().apply {
                    // Read through the getters below, so the id, strings and audio come from the
                    // same current question.
                    id = resourceId
                    strings = allStrings
                    audioUrl = current?.audio ?: ""
                })
                latestHelperQuestion = current
            }
            // Non-null here, because the branch above assigns it whenever it was null.
            return latestResourceHelper!!
        }
    /**
     * Holds zero or one string: the question text, when a question is set.
     */
    override val allStrings: List<VoxyString>
        get() = listOfNotNull(question?.question)
    override val quizzes: List<Quiz>
        get() = question?.quiz ?: emptyList()
    override var correctStrings: ArrayList<String> = arrayListOf()
    override val body: String
        get() = question?.body ?: ""
    override val resourceTitle: String
        get() = ""
    override val audio: String
        get() = Utility.formatUrl(question?.audio) ?: ""
    /**
     * Section GRAMMAR gives "vpa-grammar"; with no current question the result is "vpa-".
     */
    override val resourceId: String
        get() = "vpa-" + (question?.section?.name?.lowercase() ?: "")
    /**
     * Falls back to "medium" until the lesson has loaded successfully.
     */
    override val difficulty: String
        get() = (viewModel.lesson.value as? VMResult.Success)?.data?.lesson?.activityDifficulty ?: "medium"

    /**
     * The config of the current section's activity, sent with the test lesson.
     */
    fun getActivityConfig(): ActivityConfig? = viewModel.activityConfig.value

    val isLatestInSection: Boolean
        get() = viewModel.isLatestInSection()

    suspend fun answerQuestion(response: String, start: Long, end: Long, isLast: Boolean) {
        // isLast is passed on as latestInBlock.
        viewModel.onAnswerQuestion(response, start, end, latestInBlock = isLast)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.achievementsequence)
        // Skips all setup once the activity is already finishing after super.onCreate.
        if (isFinishing) return
        title = getString(R.string.vpa_level_test)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Null when the activity was opened without a past score.
        val score = intent.getSerializableExtra(KEY_SCORE) as VpaScores.VpaScore?
        if (savedInstanceState == null) {
            // Runs only on first creation; a recreated activity keeps the view model's state.
            if (score != null) {
                viewModel.prepareForMovingFromMyLevel(score)
            } else {
                viewModel.setFromDeeplink(intent.data != null)
            }
        }
        // Only a fresh test observes the lesson; a past score shows its summary without it.
        if (score == null) {
            // Observing the lesson starts its download; a failure closes the test.
            viewModel.lesson.observe(this, Observer {
                if (it is VMResult.Error) {
                    Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_SHORT).show()
                    finish()
                }
            })
        }

        viewModel.viewToShow.observe(this, Observer { show(it) })
        // The intro dialog is shown only when the value is true; false or null do nothing.
        viewModel.firstStart.observe(this, Observer {
            if (it == true) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.vpa_level_test)
                    .setMessage(R.string.vpa_start_intro)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        })
        // The pause posts the start view and then true; the start view's own false can arrive
        // after it, so the pause dialog closes only through its buttons.
        viewModel.showPause.observe(this, Observer { if (it == true) showPause() })
        viewModel.showLoader.observe(this, Observer {
            findViewById<View>(R.id.vProgress).apply { if (it == true) visible() else gone() }
        })
        // Every emission shows the toast, whatever its value.
        viewModel.networkError.observe(this, Observer {
            Toast.makeText(this, R.string.failedToConnect, Toast.LENGTH_SHORT).show()
        })
        // The empty observer keeps activityConfig observed for the activity's lifetime, and
        // getActivityConfig reads its value.
        viewModel.activityConfig.observe(this, Observer { })
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onBackPressed() {
        // super is not called, so back never closes the activity directly. The outcome comes back
        // through viewToShow, for example as FinishDialog.
        viewModel.onGoBack()
    }

    override fun onDestroy() {
        pauseDialog?.dismiss()
        // Releases the helper built for the last question.
        latestResourceHelper?.unsubscribe()
        super.onDestroy()
    }

    private fun show(view: VpaViewModel.VpaViewToShow) {
        // Every view except Loading hides the progress first.
        if (view !is VpaViewModel.VpaViewToShow.Loading) findViewById<View>(R.id.vProgress).gone()
        when (view) {
            is VpaViewModel.VpaViewToShow.StartView -> replace(StartVpaFragment.newInstance(), view.withAnimation != null)
            is VpaViewModel.VpaViewToShow.ActivityView -> showQuestion(view.question)
            is VpaViewModel.VpaViewToShow.SummaryView -> replace(VpaSummaryFragment.newInstance(), view.withAnimation != null)
            is VpaViewModel.VpaViewToShow.Loading -> findViewById<View>(R.id.vProgress).visible()
            is VpaViewModel.VpaViewToShow.Finish -> finish()
            is VpaViewModel.VpaViewToShow.FinishDialog -> AlertDialog.Builder(this)
                .setTitle(R.string.vpa_level_test)
                .setPositiveButton(android.R.string.yes) { _, _ -> finish() }
                .setNegativeButton(android.R.string.no, null)
                .show()
            is VpaViewModel.VpaViewToShow.Home -> {
                // Home, NeedsAnalysis and MyLevelPage each start the next screen and then finish
                // this one.
                startActivity(guideOrLH())
                finish()
            }
            is VpaViewModel.VpaViewToShow.Logout -> RxBus.post(LogoutEvent)
            is VpaViewModel.VpaViewToShow.Browser -> {
                // Falls back to the raw url when formatUrl returns null.
                browse(Utility.formatUrl(view.url) ?: view.url)
                finish()
            }
            is VpaViewModel.VpaViewToShow.NeedsAnalysis -> {
                startActivity(needsAnalysisIntent(view.needsAnalysis).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            }
            is VpaViewModel.VpaViewToShow.MyLevelPage -> {
                startActivity(PerformanceActivity.newInstance(this))
                finish()
            }
        }
    }

    /**
     * Grammar asks for the word that fits the paragraph; listening and reading ask the quizzes of
     * a text, starting at the question the test has reached.
     */
    private fun showQuestion(question: VpaQuestion) {
        // Restarts the fallback timer for the new question.
        questionStartTime = System.currentTimeMillis()
        val fragment: VoxyActivityFragment = when (question.section) {
            Lesson.Section.GRAMMAR -> WordMatchFragment.newInstance()
            else -> ResourceFragment.newInstance(question.section == Lesson.Section.LISTENING)
        }
        // Set before replace, so the fragment already has both values when it is added.
        fragment.vpa = true
        fragment.currentQuestion = question.quizOffset
        // Questions always slide in, unlike the start and summary views, which animate only when
        // withAnimation is set.
        replace(fragment, true)
    }

    private fun replace(fragment: Fragment, animate: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (animate) transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
        // The "current" tag lets finishCurrentActivity find the question fragment.
        transaction.replace(R.id.vContainer, fragment, "current")
        // View changes can arrive after the state was saved, where a plain commit would throw.
        // This commit allows the state loss instead.
        transaction.commitAllowingStateLoss()
    }

    private fun showPause() {
        // A pause posted while the dialog is already showing is ignored.
        if (pauseDialog?.isShowing == true) return
        pauseDialog = AlertDialog.Builder(this)
            .setTitle(R.string.vpa_level_test)
            .setCancelable(false)
            .setPositiveButton(R.string.continueText) { _, _ -> viewModel.onPauseContinue() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.onPauseQuit() }
            .show()
    }

    private fun needsAnalysisIntent(progress: NeedsAnalysisProgress): Intent {
        // Needs at least one incomplete module. With 5 modules, id 1 opens the orientation, id 5
        // opens personalizing with the last module's progress, and ids 2 to 4 open the tabs.
        val id = progress.moduleProgresses!!.firstOrNull { pro -> !pro.isComplete }!!.module.id
        return when (id) {
            1 -> NeedsAnalysisOrientationActivity.newInstance(this)
            progress.moduleProgresses.size -> PersonalizingActivity.newInstance(this, progress.moduleProgresses.last())
            else -> NeedsAnalysisTabActivity.newInstance(this, progress)
        }
    }

    /**
     * A grammar answer: the word when it was found, "dont_know" otherwise.
     */
    override fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: Vars.EActivityType) {
        // No correct key gives "dont_know"; otherwise the first key's text is the answer.
        val answer = correctWordKeys.firstOrNull()?.text ?: "dont_know"
        // The fragment's own start time is used when it is positive; otherwise the time set in
        // showQuestion is used.
        val start = (supportFragmentManager.findFragmentByTag("current") as? VoxyActivityFragment)
            ?.currentStartTime?.takeIf { it > 0 } ?: questionStartTime
        // Sent in a coroutine with isLast fixed to true, so each grammar answer closes its block.
        launch { answerQuestion(answer, start, System.currentTimeMillis(), true) }
    }

    override fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: Vars.EActivityType, extra: ActivityCompleteInfo) {
        // The extra info is ignored, so both overloads send the same answer.
        finishCurrentActivity(correctWordKeys, incorrectWordKeys, type)
    }

    companion object {
        /**
         * Present only in intents built by the score overload of newInstance.
         */
        private const val KEY_SCORE = "score"

        fun newInstance(context: Context): Intent = Intent(context, VpaActivity::class.java)

        fun newInstance(context: Context, score: VpaScores.VpaScore): Intent =
            Intent(context, VpaActivity::class.java).putExtra(KEY_SCORE, score)
    }
}
