/*
 * Shows the outcome of a needs-analysis module and then lets the user leave the flow. The screen
 * covers the assessed level, auto-assigned and recommended units, private-class hours and the
 * group-session limit. Callers build the launch intent with newInstance, which adds an Overview to
 * a bundle that must already hold the module progress under "progress". onCreate binds every view
 * in createView, reads both extras, and only then calls updateUI. updateUI fills each section,
 * tints its colour strip, and calls gone() on sections with no units or with tutoring turned off.
 * The start button reports module progress, clears the stored needs-analysis progress id, and
 * routes to a pending deep link or to guideOrLH before finishing.
 */
package com.fennotra.news.view.needsAnalysis

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView

import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.api.VoxyApiHelper
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.guideOrLH
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.Overview
import com.fennotra.news.model.ShortModule
import com.fennotra.news.model.ShortModuleRequest
import com.fennotra.news.view.base.VoxyActivity

import java.util.Locale

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.withContext

import org.jetbrains.anko.browse
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * State is only the bound views and the two extras, filled once in onCreate, so a recreated
 * activity rebuilds itself from its intent rather than from savedInstanceState.
 */
class NeedsAnalysisOverviewActivity : VoxyActivity() {

    companion object {
        /**
         * The bundle's extras are copied first and "overview" is put afterwards, so an "overview"
         * entry already in the bundle is replaced. The bundle must carry "progress", because
         * onCreate casts it without a null check.
         */
        @JvmStatic
        fun newInstance(context: Context, bundle: Bundle, overview: Overview) : Intent =
                Intent(context, NeedsAnalysisOverviewActivity::class.java).apply {
                    putExtras(bundle)
                    putExtra("overview", overview)
                }
    }

    /**
     * View references assigned in createView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vLevelText: TextView
    lateinit var vLevelImage: ImageView
    lateinit var vLevelHint: TextView
    lateinit var vText: TextView
    lateinit var vStart: Button
    lateinit var vTitle: TextView
    lateinit var vLevelTitle: TextView
    lateinit var vLevelColor: View
    lateinit var vAssignedContainer: LinearLayout
    lateinit var vAssignedTitle: TextView
    lateinit var vAssignedColor: View
    lateinit var vAssignedCard: CardView
    lateinit var vRecommendationsContainer: LinearLayout
    lateinit var vRecommendationsTitle: TextView
    lateinit var vRecommendationsColor: View
    lateinit var vRecommendationsCard: CardView
    lateinit var vHoursImage: ImageView
    lateinit var vHoursText: TextView
    lateinit var vHoursCard: CardView
    lateinit var vHoursTitle: TextView
    lateinit var vHoursColor: View
    lateinit var vLimitImage: ImageView
    lateinit var vLimitText: TextView
    lateinit var vLimitCard: CardView
    lateinit var vLimitTitle: TextView
    lateinit var vLimitColor: View
    lateinit var vTabImage: ImageView

    /**
     * Both come from intent extras in onCreate. The module id, image, description and the progress
     * id used by the start button are all read from progress.
     */
    private lateinit var progress : NeedsAnalysisProgress.ModuleProgressesItem
    private lateinit var overview : Overview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.needs_analysis_overview_activity)
        // createView has to run before updateUI, because updateUI writes to the lateinit view
        // fields.
        createView()
        VoxyApiHelper.requestUser()
        // Both extras are required: a missing one fails on !! and a wrong type fails the cast,
        // crashing the launch.
        progress = intent.extras!!.getSerializable("progress") as NeedsAnalysisProgress.ModuleProgressesItem
        overview = intent.extras!!.getSerializable("overview") as Overview
        updateUI()
    }

    private fun updateUI() {
        // Locale.ROOT keeps upper-casing independent of the device locale, so a letter such as i
        // is not turned into a locale-specific form.
        vTitle.text = overview.title.toUpperCase(Locale.ROOT)
        ImageInteractor.setImage(progress.module.imageUrl, vTabImage, withPlaceholder = true, round = true)
        // Every %s in the description is replaced with the user's first name, so "Hi %s" becomes
        // "Hi " followed by the name. A null description leaves the text null.
        vText.text = progress.module.description?.replace("%s", UserInteractor.getFirstName())
        ImageInteractor.setImage(overview.level.imageUrl, vLevelImage, round = true)
        vLevelText.text = overview.level.name
        vLevelHint.text = overview.level.message
        vLevelTitle.text = overview.level.title
        // A fresh drawable is fetched and mutated for each tint, so tinting one section does not
        // recolor the others, which share the shape's state.
        var drawable = AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.mutate()
        // parseColor throws IllegalArgumentException for a colour string it cannot parse, such as
        // one without a leading #. The same holds for every section tinted below.
        drawable!!.setTint(Color.parseColor(overview.level.color))
        vLevelColor.background = drawable

        val assignedUnits = overview.autoAssignedUnits.units

        // isNullOrEmpty treats a missing list and an empty list alike. Either case hides the whole
        // assigned card instead of showing a titled empty section.
        if (!assignedUnits.isNullOrEmpty()) {
            vAssignedTitle.text = overview.autoAssignedUnits.title
            drawable = AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.mutate()
            drawable!!.setTint(Color.parseColor(overview.autoAssignedUnits.color))
            vAssignedColor.background = drawable

            // One row is inflated per unit, in list order. updateUI runs once per onCreate, so the
            // container is not filled twice.
            assignedUnits.forEachIndexed { _, unit ->

                val unitView = layoutInflater.inflate(R.layout.needs_analysis_overview_unit, vAssignedContainer, false)
                ImageInteractor.setImage(unit.unitImageUrl, unitView.findViewById(R.id.image), round = true)
                unitView.findViewById<TextView>(R.id.text).text = unit.unitName

                // The row was inflated with attachToRoot false, so these params replace the
                // layout's own root params and centre each unit horizontally in the container.
                val params =  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL
                vAssignedContainer.addView(unitView, params)
            }
        }
        else {
            vAssignedCard.gone()
        }

        val recommendedUnits = overview.recommendedUnits.units

        if (!recommendedUnits.isNullOrEmpty()) {
            vRecommendationsTitle.text = overview.recommendedUnits.title
            drawable = AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.mutate()
            drawable!!.setTint(Color.parseColor(overview.recommendedUnits.color))
            vRecommendationsColor.background = drawable

            // Builds rows the same way as the assigned list, but into the recommendations
            // container.
            recommendedUnits.forEachIndexed { _, unit ->
                val unitView = layoutInflater.inflate(R.layout.needs_analysis_overview_unit, vRecommendationsContainer, false)
                ImageInteractor.setImage(unit.unitImageUrl, unitView.findViewById(R.id.image), round = true)
                unitView.findViewById<TextView>(R.id.text).text = unit.unitName

                val params =  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL
                vRecommendationsContainer.addView(unitView, params)
            }
        }
        else {
            vRecommendationsCard.gone()
        }

        // Shown only when private tutoring is enabled. Hours is rendered with toString, so 5 hours
        // shows as "5".
        if (overview.privateClasses.hasPrivateTutoringEnabled) {
            vHoursTitle.text = overview.privateClasses.title
            drawable = AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.mutate()
            drawable!!.setTint(Color.parseColor(overview.privateClasses.color))
            vHoursColor.background = drawable
            ImageInteractor.setImage(overview.privateClasses.imageUrl, vHoursImage,round=true)
            vHoursText.text = overview.privateClasses.hours.toString()
        } else {
            vHoursCard.gone()
        }

        // Mirrors the private-class card, so a groupSessionsLimit of 3 shows as "3".
        if (overview.groupClasses.hasGroupTutoringEnabled) {
            vLimitTitle.text = overview.groupClasses.title
            drawable = AppCompatResources.getDrawable(this, R.drawable.btn_secondary_shaped)?.mutate()
            drawable!!.setTint(Color.parseColor(overview.groupClasses.color))
            vLimitColor.background = drawable
            ImageInteractor.setImage(overview.groupClasses.imageUrl, vLimitImage,round=true)
            vLimitText.text = overview.groupClasses.groupSessionsLimit.toString()
        } else {
            vLimitCard.gone()
        }

        // Anko's coroutine onClick runs this block as a coroutine. withContext therefore suspends
        // it until the request returns or fails, and only then does navigation continue.
        vStart.onClick {
            // Errors from the progress update are ignored; the flow continues either way.
            // A handler in withContext does not catch, so the failure is swallowed by runCatching.
            withContext(Interactors.iCoroutine.default + CoroutineExceptionHandler { _, _ -> }) {
                runCatching { Interactors.client.updateModuleProgress(ShortModuleRequest(ShortModule(progress.module.id)), progress.id).execute() }
            }
            // Runs only after the progress request has finished, whether it succeeded or not. The
            // stored needs-analysis progress id is then set to null.
            VoxyApiHelper.requestUser()
            UserInteractor.setNaProgressId(null)
            AppController.get().deepLink
            // A pending deep link takes precedence. It is opened in the browser and then cleared
            // so it is used only once; otherwise the intent from guideOrLH is started.
            if (AppController.get().deepLink != null) {
                browse(AppController.get().deepLink!!)
                AppController.get().deepLink = null
            } else {
                startActivity(guideOrLH(this@NeedsAnalysisOverviewActivity))
            }
            // Called in both branches, so this screen is closed whichever destination was opened.
            finish()
        }
    }

    /**
     * Looks up each view by id in the layout set in onCreate, so it has to follow setContentView;
     * findViewById searches only the current content view.
     */
    private fun createView() {
        vTabImage = findViewById(R.id.needs_analysis_tab_image)
        vTitle = findViewById(R.id.overview_title)
        vText = findViewById(R.id.text)
        vLevelImage = findViewById(R.id.level_image)
        vLevelText = findViewById(R.id.level_text)
        vLevelHint = findViewById(R.id.level_hint)
        vLevelTitle = findViewById(R.id.level_title)
        vLevelColor = findViewById(R.id.level_color)
        vAssignedContainer = findViewById(R.id.assigned_container)
        vAssignedTitle = findViewById(R.id.assigned_title)
        vAssignedColor = findViewById(R.id.assigned_color)
        vAssignedCard = findViewById(R.id.assigned_card)
        vRecommendationsContainer = findViewById(R.id.recommendations_container)
        vRecommendationsTitle = findViewById(R.id.recommendations_title)
        vRecommendationsColor = findViewById(R.id.recommendations_color)
        vRecommendationsCard = findViewById(R.id.recommendations_card)
        vHoursImage = findViewById(R.id.hours_image)
        vHoursText = findViewById(R.id.hours_text)
        vHoursCard = findViewById(R.id.hours_card)
        vHoursTitle = findViewById(R.id.hours_title)
        vHoursColor = findViewById(R.id.hours_color)
        vLimitImage = findViewById(R.id.limit_image)
        vLimitText = findViewById(R.id.limit_text)
        vLimitCard = findViewById(R.id.limit_card)
        vLimitTitle = findViewById(R.id.limit_title)
        vLimitColor = findViewById(R.id.limit_color)
        vStart = findViewById(R.id.start)
    }
}
