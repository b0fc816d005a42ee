/*
 * Runs a questionnaire held in one NeedsAnalysisProgress received as a serializable extra. The
 * middle modules become pager pages, each shown by a NeedsAnalysisModuleFragment tracked by
 * position in fragments. The stepper follows the pager, and showHeader updates the image and title
 * whenever this activity changes the page. Next collects the current page's answers, sends them
 * off the main thread, then either marks the module complete and moves on or hands the server's
 * errors back to the fragment. The pager's height is kept equal to the shown page's content height
 * by bus events, posted resizes and a global layout listener.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.fennotra.news.R
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.fromJson
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.ModuleErrors
import com.fennotra.news.model.ModuleRequest
import com.fennotra.news.model.NeedsAnalysisEvent
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.view.base.VoxyActivity
import com.fennotra.news.view.custom.StepperIndicator
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The questionnaire: one page per middle module (the first is the orientation, the last the
 * personalizing step). Next submits the answers of the shown module; server errors are shown per
 * question, and after the last page the personalizing screen opens.
 */
class NeedsAnalysisTabActivity : VoxyActivity() {

    lateinit var vScroll: ScrollView
    lateinit var vImage: ImageView
    lateinit var vTitle: TextView
    lateinit var vStepper: StepperIndicator
    lateinit var vPager: CustomViewPager
    lateinit var vErrorText: TextView
    lateinit var vStart: Button
    lateinit var vProgress: ProgressBar

    private lateinit var progress: NeedsAnalysisProgress
    private lateinit var modules: List<NeedsAnalysisProgress.ModuleProgressesItem>
    /**
     * Filled in instantiateItem; a position can be missing, or its fragment can have no view.
     */
    private val fragments = HashMap<Int, NeedsAnalysisModuleFragment>()

    companion object {
        private const val KEY_PROGRESS = "progress"

        @JvmStatic
        fun newInstance(context: Context, progress: NeedsAnalysisProgress): Intent =
            Intent(context, NeedsAnalysisTabActivity::class.java).apply {
                putExtra(KEY_PROGRESS, progress)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.needs_analysis_tab_activty)

        vScroll = findViewById(R.id.scrollView)
        vImage = findViewById(R.id.needs_analysis_tab_image)
        vTitle = findViewById(R.id.needs_analysis_tab_title)
        vStepper = findViewById(R.id.stepper)
        vPager = findViewById(R.id.tabs)
        vErrorText = findViewById(R.id.error_text)
        vStart = findViewById(R.id.start)
        vProgress = findViewById(R.id.progress)

        progress = intent.getSerializableExtra(KEY_PROGRESS) as NeedsAnalysisProgress
        val all = progress.moduleProgresses!!
        // With three or more modules the first and last are dropped, e.g. 5 modules become 3 pages
        // (indices 1 to 3). With two or fewer, all modules become pages.
        modules = if (all.size > 2) all.subList(1, all.size - 1) else all

        vPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = modules.size

            override fun getItem(position: Int): Fragment =
                NeedsAnalysisModuleFragment.newInstance(modules[position].module)

            // Keeps the instance really shown, also when the fragment manager restored it.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as NeedsAnalysisModuleFragment
                fragments[position] = fragment
                return fragment
            }
        }
        // Neighbouring pages stay created, so the next page's fragment is usually present when
        // goToNext scrolls it.
        vPager.offscreenPageLimit = 1
        vStepper.setViewPager(vPager)

        // Opens at the first unfinished module, or at 0 when all are complete, since indexOfFirst
        // then gives -1.
        val first = modules.indexOfFirst { !it.isComplete }.coerceAtLeast(0)
        vPager.setCurrentItem(first, false)
        // setCurrentItem reports no page change when the item is already selected, e.g. first = 0,
        // so the stepper is also set directly.
        vStepper.currentStep = first
        showHeader(first)

        bus.subscribe(NeedsAnalysisEvent.ContentSizeWillChange::class) { resizePager() }
        bus.subscribe(NeedsAnalysisEvent.ContentSizeChanged::class) { resizePager() }
        // Any change to an answer clears the error and allows another try.
        bus.subscribe(NeedsAnalysisEvent.UserChangeSth::class) {
            vErrorText.gone()
            vStart.isEnabled = true
        }

        vStart.setOnClickListener { onNextClicked() }
        // Pages and their questions lay out after the events above, so every layout pass checks
        // the height again; a height already right changes nothing.
        vPager.viewTreeObserver.addOnGlobalLayoutListener { applyPagerHeight() }
    }

    private fun showHeader(position: Int) {
        val module = modules[position].module
        ImageInteractor.setImage(module.imageUrl, vImage, withPlaceholder = true, round = true)
        vTitle.text = module.name?.replace("%s", UserInteractor.getFirstName())
    }

    /**
     * A ViewPager inside a ScrollView does not wrap its content, so its height is set to the shown
     * page's content height once that page has been laid out.
     */
    private fun resizePager() {
        vPager.post { applyPagerHeight() }
    }

    private fun applyPagerHeight() {
        // Zero when the page's fragment or its view is missing, and a zero height is never
        // applied.
        val height = fragments[vPager.currentItem]?.takeIf { it.view != null }?.getContentHeight() ?: 0
        // Assigning layoutParams requests another layout; the equality check stops the global
        // layout listener from resizing in a loop.
        if (height > 0 && vPager.layoutParams.height != height) {
            vPager.layoutParams = vPager.layoutParams.apply { this.height = height }
        }
    }

    private fun onNextClicked() {
        val position = vPager.currentItem
        // A click does nothing until the shown page's fragment has been created.
        val fragment = fragments[position] ?: return
        val moduleProgress = modules[position]
        val module = fragment.collectData()

        vErrorText.gone()
        vStart.isEnabled = false
        vProgress.visible()

        launch {
            // Exceptions become null, which is reported as a connection failure.
            val response = runCatching {
                withContext(Interactors.iCoroutine.io) {
                    Interactors.client.updateModuleProgress(ModuleRequest(module), moduleProgress.id).execute()
                }
            }.getOrNull()
            vProgress.gone()

            when {
                response == null -> {
                    vStart.isEnabled = true
                    showErrorText(getString(R.string.failedToConnect))
                }
                response.isSuccessful -> {
                    vStart.isEnabled = true
                    // Marks the shared progress item, which is also the item in moduleProgresses.
                    moduleProgress.isComplete = true
                    goToNext(position)
                }
                else -> {
                    // The body is read on the IO dispatcher. An unreadable or unparsable body
                    // leaves errors null.
                    val errorBody = withContext(Interactors.iCoroutine.io) {
                        runCatching { response.errorBody()?.string() }.getOrNull()
                    }
                    val errors = errorBody?.let { runCatching { fromJson<ModuleErrors>(it) }.getOrNull() }
                    fragment.showError(errors?.errors ?: emptyList())
                    // Prefers the form-wide errors, then the per-question messages joined by line,
                    // e.g. "a\nb", then a generic message.
                    showErrorText(errors?.nonFieldErrors?.joinToString("\n")
                        ?: errors?.errors?.joinToString("\n") { it.message }
                        ?: getString(R.string.error_something_wrong))
                    // Error rows change the page's height.
                    resizePager()
                }
            }
        }
    }

    private fun showErrorText(text: String) {
        vErrorText.text = text
        vErrorText.visible()
    }

    private fun goToNext(position: Int) {
        // After the last page, the personalizing screen gets the last module of the full list, the
        // one left out of the pages. This activity then closes.
        if (position + 1 >= modules.size) {
            startActivity(PersonalizingActivity.newInstance(this, progress.moduleProgresses!!.last()))
            finish()
            return
        }
        vPager.setCurrentItem(position + 1, true)
        showHeader(position + 1)
        // The new page and the outer scroll start at the top.
        fragments[position + 1]?.takeIf { it.view != null }?.scrollToTop()
        vScroll.scrollTo(0, 0)
        resizePager()
    }
}
