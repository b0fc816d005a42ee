/*
 * Builds the home screen from one root binding and three section bindings stacked in code, then
 * updates them only through LiveData observers on two view models. LearnerHomeViewModel feeds the
 * weekly card and the next private and group classes. UnitViewModel feeds the active-unit list,
 * the unit being loaded and the sync flag. Both models are told when the screen resumes and
 * pauses, and the units adapter is released in onDestroy. A successful unit list may post a unit
 * to unitsModel.unitToLoad; the loaded result then opens the achievement test or the lesson
 * sequence, and the request is cleared again.
 */
package com.fennotra.news.view.learnerHome

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.databinding.LearnerHomeActivityBinding
import com.fennotra.news.databinding.LearnerHomeActivityClassesBinding
import com.fennotra.news.databinding.LearnerHomeActivityUnitsBinding
import com.fennotra.news.databinding.LearnerHomeActivityWeeklyBinding
import com.fennotra.news.datalayer.UserExperienceServiceNow
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.VMResult
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.inAppBrowser
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.visible
import com.fennotra.news.mixin.withUserTimezone
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.InternetStateChanged
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.WeeklyProgress
import com.fennotra.news.view.base.VoxyDrawerActivity
import com.fennotra.news.view.catalog.ActivitySequenceActivityContract
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.groupclass.GroupClassActivity
import com.fennotra.news.view.performance.PerformanceActivity
import com.fennotra.news.view.privateClasses.PrivateClassesTabActivity
import com.fennotra.news.view.units.AchievementTestActivity
import com.fennotra.news.view.units.lessons.UnitViewModel
import java.text.DateFormat

/**
 * The learner's home: a greeting with the level circle, the weekly card, the next classes and the
 * active units. Extras "unit" (a unit id, Int) and "goal" (a track id, String) open that unit once
 * it is in the list.
 */
class LearnerHomeActivity : VoxyDrawerActivity() {
    /**
     * Both models are scoped to this activity, so they keep their state across configuration
     * changes.
     */
    private val homeModel: LearnerHomeViewModel by viewModels()
    private val unitsModel: UnitViewModel by viewModels()

    private lateinit var binding: LearnerHomeActivityBinding
    private lateinit var weekly: LearnerHomeActivityWeeklyBinding
    private lateinit var classes: LearnerHomeActivityClassesBinding
    private lateinit var units: LearnerHomeActivityUnitsBinding
    private lateinit var adapter: LearnerActiveUnitsAdapter
    /**
     * Launches the lesson sequence for a unit and a lesson id; its result callback does nothing.
     */
    private lateinit var lessonLauncher: ActivityResultLauncher<Pair<UnitProgress, String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is already finishing, setup is skipped and Android goes to onDestroy
        // without onResume. onDestroy therefore checks whether the adapter exists.
        if (isFinishing) return

        binding = LearnerHomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.sidenav_learner_home)

        // vContent holds the three sections one under the other
        val sections = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        binding.vContent.addView(sections)
        // Each section is attached to the vertical container as it is inflated, in this order from
        // top to bottom.
        weekly = LearnerHomeActivityWeeklyBinding.inflate(layoutInflater, sections, true)
        classes = LearnerHomeActivityClassesBinding.inflate(layoutInflater, sections, true)
        units = LearnerHomeActivityUnitsBinding.inflate(layoutInflater, sections, true)

        val firstName = UserInteractor.user.firstName
        if (firstName.isNotBlank()) binding.vWelcomeText.text = getString(R.string.welcome, firstName)
        // Without a quantum the circle keeps its empty ring.
        UserInteractor.user.quantum?.let { binding.vUserScore.setQuantum(it) }
        binding.vUserScore.setOnClickListener {
            startActivity(PerformanceActivity.newInstance(this))
        }

        adapter = LearnerActiveUnitsAdapter(unitsModel)
        units.vUnitsList.layoutManager = LinearLayoutManager(this)
        units.vUnitsList.adapter = adapter
        units.vCatalogButton.setOnClickListener {
            startActivity(Intent(this, UnitCatalogActivity::class.java))
        }

        lessonLauncher = registerForActivityResult(ActivitySequenceActivityContract()) { }

        // Every unit list state, including Loading, goes through onUnits, which shows or hides the
        // loading overlay.
        unitsModel.units.observe(this) { onUnits(it) }
        // The model chooses which row to bring into view.
        unitsModel.unitsShouldBeScrolledTo.observe(this) { units.vUnitsList.scrollToPosition(it) }
        unitsModel.loadedUnit.observe(this) { onUnitLoaded(it) }
        // onResume sets this flag before starting the offline sync, so the overlay appears at
        // once; nothing in this activity sets the flag back to false.
        unitsModel.isSynchronizing.observe(this) {
            if (it) binding.vLoading.showLoadingScreen() else binding.vLoading.hideLoadingScreen { }
        }

        homeModel.progress.observe(this) { onProgress(it) }
        // Turning classes off hides both the classes section and the classes figure on the weekly
        // card. vCentered2 is nullable because it is missing from some layout variants.
        homeModel.isClassesEnabled.observe(this) { enabled ->
            classes.vClassesRoot.setVisible(enabled)
            weekly.vClassesContainer.setVisible(enabled)
            weekly.vCentered2?.setVisible(enabled)
        }
        homeModel.privateClass.observe(this) { onPrivateClass(it) }
        homeModel.groupClass.observe(this) { onGroupClass(it) }
        // The listener is replaced on each value, so a click always opens the latest URL; a null
        // URL hides the banner.
        homeModel.showBanner.observe(this) { url ->
            binding.vClassSoonContainer.setVisible(url != null)
            binding.vClassSoonButton.setOnClickListener { url?.let { inAppBrowser(it) } }
        }

        classes.vFindPrivateClassButton.setOnClickListener {
            startActivity(PrivateClassesTabActivity.newInstance(this, true))
        }
        classes.vPrivateClassSeeSchedule.setOnClickListener {
            startActivity(PrivateClassesTabActivity.newInstance(this))
        }
        classes.vFindGroupClass.setOnClickListener {
            startActivity(GroupClassActivity.newInstance(this))
        }
        classes.vGroupClassSeeSchedule.setOnClickListener {
            startActivity(GroupClassActivity.newInstance(this))
        }

        // The save buttons of the cards follow the network state
        bus.subscribe(InternetStateChanged::class) {
            adapter.updateSaveLayout()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Reached again with CLEAR_TOP: the new extras choose the unit to open
        setIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Lessons done offline are sent first; the units load once that sync has finished.
        if (NetworkHelper.isOnline && AppController.get().dataHelper.getAllUserExperience().size > 0) {
            // Only when online and with stored experiences.
            unitsModel.isSynchronizing.value = true
            UserExperienceServiceNow.synchronize(this)
        }
        homeModel.onResumed()
        unitsModel.onResumed()
        // Runs after both models have resumed.
        adapter.updateSubscriptions()
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume, so the models stop their work while the screen is hidden.
        homeModel.onPaused()
        unitsModel.onPaused()
    }

    override fun onDestroy() {
        // The adapter is lateinit and is missing when onCreate returned early.
        if (::adapter.isInitialized) adapter.disposeAll()
        super.onDestroy()
    }

    private fun onUnits(result: VMResult<List<UnitProgress>>) {
        when (result) {
            is VMResult.Loading -> binding.vLoading.showLoadingScreen()
            is VMResult.Success -> {
                // The adapter is filled before openUnitFromExtras runs, because findById searches
                // the adapter's current rows.
                adapter.updateContent(result.data)
                unitsModel.onUnitsObserved(result)
                units.vEmptyContent.gone()
                units.vUnitsList.visible()
                binding.vLoading.hideLoadingScreen { }
                openUnitFromExtras()
            }
            is VMResult.Empty -> {
                // Clears the old rows so that no stale units remain behind the empty view.
                adapter.updateContent(listOf())
                units.vUnitsList.gone()
                units.vEmptyContent.visible()
                binding.vLoading.hideLoadingScreen { }
            }
            is VMResult.Error -> binding.vLoading.hideLoadingScreen {
                Toast.makeText(this, R.string.failedToConnect, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    /**
     * "unit" is a unit id (from the achievement test), "goal" a track id (from a deep link). Each
     * extra is used once, when its unit is among the active units.
     */
    private fun openUnitFromExtras() {
        // "unit" wins when both extras are present. A missing or non-Int value reads as -1. An
        // extra is removed only when its unit is found, so a unit not yet listed is tried again on
        // the next successful list.
        val found = if (intent.hasExtra("unit")) {
            adapter.findById(intent.getIntExtra("unit", -1))?.also { intent.removeExtra("unit") }
        } else if (intent.hasExtra("goal")) {
            adapter.findById(intent.getStringExtra("goal"))?.also { intent.removeExtra("goal") }
        } else null
        found?.let {
            units.vUnitsList.scrollToPosition(it.position)
            // Hands the unit to the model to load; the outcome arrives in onUnitLoaded.
            unitsModel.unitToLoad.postValue(it.obj)
        }
    }

    private fun onUnitLoaded(result: VMResult<Pair<String, UnitProgress>>) {
        when (result) {
            is VMResult.Loading -> {
                // Returns before the request is cleared, because the unit is still loading.
                binding.vLoading.showLoadingScreen()
                return
            }
            is VMResult.Error -> binding.vLoading.hideLoadingScreen {
                Toast.makeText(this, R.string.unit_isnt_available_offline, Toast.LENGTH_SHORT).show()
            }
            is VMResult.Success -> {
                val (lessonId, unit) = result.data
                // Units at ACHIEVEMENT status open the achievement test with the title, track id
                // and lesson id as extras. All other units go to the lesson sequence.
                if (unit.status == UnitProgress.UnitStatus.ACHIEVEMENT) {
                    val intent = Intent(this, AchievementTestActivity::class.java)
                    intent.putExtra("goal", unit.unitTitle)
                    intent.putExtra("id", unit.trackId)
                    intent.putExtra("lesson", lessonId)
                    startActivity(intent)
                } else {
                    lessonLauncher.launch(unit to lessonId)
                }
                binding.vLoading.hideLoadingScreen { }
            }
            else -> return
        }
        // Reached only after Error or Success and clears the request; other states return before
        // this line.
        unitsModel.unitToLoad.postValue(null)
    }

    private fun onProgress(result: VMResult<WeeklyProgress>) {
        when (result) {
            is VMResult.Loading -> weekly.vThisWeekCard.alpha = 0.3f
            is VMResult.Success -> {
                weekly.vThisWeekCard.alpha = 1f
                val progress = result.data
                // Null counts are shown as 0.
                weekly.vMinutesNumber.text = (progress.timeOnTaskMinutes ?: 0).toString()
                weekly.vLessonsNumber.text = (progress.lessonsCompleted ?: 0).toString()
                weekly.vClassesNumber.text = (progress.classesAttended ?: 0).toString()
                // Blank requirements keep the text the layout already shows.
                if (progress.organizationRequirements.isNotBlank()) {
                    weekly.vWeeklyInfoText.text = progress.organizationRequirements
                }
            }
            else -> weekly.vThisWeekCard.alpha = 1f
        }
    }

    private fun onPrivateClass(result: VMResult<PrivateClass>) {
        // Success shows the class card, Empty the prompt to find one; both stay hidden for the
        // other states.
        classes.vPrivateClass.setVisible(result is VMResult.Success)
        classes.vFindPrivateClass.setVisible(result is VMResult.Empty)
        if (result !is VMResult.Success) return
        val pc = result.data
        val teacher = pc.teacher
        ImageInteractor.setImage(teacher.imageUrlMobile, classes.vPrivateClassTeacherImage, applyCenterCrop = true)
        classes.vPrivateClassWith.text = getString(R.string.private_class_with, teacher.name)
        classes.vPrivateClassTime.text = formatClassTime(pc.startTime)
        // A focus is shown through its string resource; without one, the raw topic is shown.
        classes.vPrivateClassFocus.text = pc.focus?.let { getString(it.getResourceByFocus()) } ?: pc.topic
        // The join button appears only when isTimeToJoin is true.
        classes.vPrivateClassJoinNow.setVisible(pc.isTimeToJoin)
        classes.vPrivateClassJoinNow.setOnClickListener { inAppBrowser(pc.joinUrl) }
    }

    private fun onGroupClass(result: VMResult<GroupClass>) {
        // The whole group section is hidden while loading or after an error.
        classes.vGroupClassContainer.setVisible(result is VMResult.Success || result is VMResult.Empty)
        classes.vGroupClass.setVisible(result is VMResult.Success)
        classes.vTakeGroupClassContainer.setVisible(result is VMResult.Empty)
        if (result !is VMResult.Success) return
        val gc = result.data
        ImageInteractor.setImage(gc.supplement.photoUrl, classes.vGroupClassImage, applyCenterCrop = true)
        classes.vGroupClassTopic.text = gc.title
        classes.vGroupClassWith.text = gc.tutor?.name.orEmpty()
        // trim drops the separating space when date or time is empty, e.g. "" and "10:00" give
        // "10:00".
        classes.vGroupClassTime.text = "${gc.date} ${gc.time}".trim()
        classes.vGroupClassLessonContainer.setVisible(!gc.supplement.title.isNullOrBlank())
        classes.vGroupClassLesson.text = gc.supplement.title
        // Join is offered only when the class already carries a join URL.
        classes.vGroupClassJoinNow.setVisible(gc.joinUrl != null)
        classes.vGroupClassJoinNow.setOnClickListener { gc.joinUrl?.let { inAppBrowser(it) } }
    }

    /** The backend's start time, clock time in the user's time zone, shown there; unparsable text is shown as is. */
    private fun formatClassTime(startTime: String): String = runCatching {
        // A null result is turned into an exception by !!; it and a parse error both end in the
        // getOrDefault fallback.
        val date = Utility.backendDateFormat.withUserTimezone().parse(startTime)!!
        // Medium date and short time in the device's default locale.
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).withUserTimezone().format(date)
    }.getOrDefault(startTime)

    companion object {
        // Carries no extras, so openUnitFromExtras opens nothing.
        fun newInstance(context: Context): Intent = Intent(context, LearnerHomeActivity::class.java)
    }
}
