/*
 * Shows unit progress cards in a RecyclerView, each with its current lesson, a progress label and
 * download controls. updateContent diffs a new list against the held one, matching units by
 * trackId, and dispatches the changes. onBindViewHolder rebinds a Holder only when its slot, its
 * unit or its shuffle state has changed. Each Holder binds its views, posts shuffle and start taps
 * to the shared UnitViewModel, and observes a ResourceViewModel for its current lesson's resource.
 * The holders map (position to Holder) and the resources map (ResourceViewModel to Holder) are
 * shared state; updateSubscriptions, updateSaveLayout and disposeAll walk them to refresh or
 * detach observers across the screen.
 */
package com.fennotra.news.view.learnerHome

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.datalayer.CachedVoxyResource
import com.fennotra.news.datalayer.ResourceViewModel
import com.fennotra.news.datalayer.ResourceViewModelFactory
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.NetworkHelper
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.sendUnitEvent
import com.fennotra.news.mixin.setTextWithVisibility
import com.fennotra.news.mixin.setVisible
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.view.base.LifecycleRecyclerAdapter
import com.fennotra.news.view.base.LifecycleViewHolder
import com.fennotra.news.view.units.lessons.UnitViewModel
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Item taps are reported by posting units to viewModel's unitToShuffle and unitToLoad LiveData
 * rather than through callbacks.
 */
class LearnerActiveUnitsAdapter(val viewModel: UnitViewModel) : LifecycleRecyclerAdapter<LearnerActiveUnitsAdapter.Holder>() {
    /**
     * Backs getItemCount and binding; updateContent replaces it as a whole and never mutates it in
     * place.
     */
    private var units: List<UnitProgress> = mutableListOf()
    /**
     * Maps each position to the Holder last bound there, used to skip rebinds and to reach bound
     * holders. Entries are overwritten on rebind but never removed.
     */
    val holders = mutableMapOf<Int, Holder>()
    /**
     * Maps each ResourceViewModel to the Holder observing it so disposeAll can detach the
     * observers. updateSubscription fills it, and binding an achievement unit removes that
     * holder's entry.
     */
    val resources = mutableMapOf<ResourceViewModel, Holder>()

    override fun getItemCount(): Int {
        return units.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.learner_home_active_units_item, parent, false))
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Called on every bind, even when the rebind below is skipped.
        holder.onAppear()

        //optimization which will prevent holders from rebinding every time list gets refreshed
        if (holders[position] !== holder || units[position] != holders[position]?.unit || holder.isShuffling) { //additional shuffling check is performed to make sure that we always update holders with shuffling in it
            holder.bind(units[position])
            // Recorded after bind so the next pass compares against this holder and unit.
            holders[position] = holder
        }
    }

    fun updateContent(units: List<UnitProgress>) {
        // The diff is computed before units is replaced and dispatched after, so the bind
        // callbacks that dispatch triggers read the new list.
        val result = DiffUtil.calculateDiff(DiffCallback(oldList = this.units, newList = units))
        this.units = units
        result.dispatchUpdatesTo(this)
    }

    inner class DiffCallback(private val oldList: List<UnitProgress>, private val newList: List<UnitProgress>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Because units are matched by trackId, a changed trackId is a removal plus an
            // insertion rather than a change.
            return oldList[oldItemPosition].trackId == newList[newItemPosition].trackId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses full UnitProgress equality. A false result yields a change notification that
            // reaches onBindViewHolder.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    /**
     * Pairs a unit with its index in the current list, as returned by both findById lookups.
     */
    data class PositionObject(val position: Int, val obj: UnitProgress)

    /**
     * Returns the first unit whose unitId equals id, with its index, or null when none does. For
     * example, a match at index 2 gives PositionObject(2, unit).
     */
    fun findById(id: Int?): PositionObject? {
        val index = units.indexOfFirst { it.unitId == id }
        return if (index == -1) {
            null
        } else {
            PositionObject(index, units[index])
        }
    }

    /**
     * Same lookup keyed on trackId; this overload is chosen when the argument is a String?.
     */
    fun findById(id: String?): PositionObject? {
        val index = units.indexOfFirst { it.trackId == id }
        return if (index == -1) {
            null
        } else {
            PositionObject(index, units[index])
        }
    }

    /**
     * Re-runs updateSubscription on each holder recorded in holders.
     */
    fun updateSubscriptions() {
        holders.forEach { holder ->
            holder.value.updateSubscription()
        }
    }

    /**
     * Detaches every observer registered through updateSubscription and empties the map. Holders
     * keep their resource field, so a later updateSubscription with the same resource id observes
     * again without re-adding the holder here.
     */
    fun disposeAll() {
        resources.forEach {
            val resourceModel = it.key
            resourceModel.loadingState.removeObservers(it.value)
        }

        resources.clear()
    }

    /**
     * Redraws each holder's save controls from its resource's current loading state; the !!
     * assumes that state already holds a value.
     */
    fun updateSaveLayout() {
        holders.forEach { holder ->
            holder.value.resource?.let { resourceModel ->
                holder.value.updateSaveLayout(resourceModel.loadingState.value!!)
            }
        }
    }

    /**
     * Inner, so it can post to the adapter's viewModel and edit the resources map. It serves as
     * both lifecycle owner and ViewModel store owner for the calls in updateSubscription.
     */
    inner class Holder(itemView: View) : LifecycleViewHolder(itemView) {
        /**
         * Null for achievement units and before the first subscription.
         */
        var resource: ResourceViewModel? = null
        lateinit var unit: UnitProgress
        /**
         * Set by the shuffle tap and cleared by bind. While true, start, shuffle and download taps
         * are ignored and onBindViewHolder always rebinds.
         */
        var isShuffling = false

        fun bind(unit: UnitProgress) {
            // Clearing the flag here ends a shuffle once the holder is bound again; the resets
            // below undo the faded views and the animation.
            isShuffling = false
            this.unit = unit
            val context = itemView.context

            ImageInteractor.setImage(unit.unitIcon.image, itemView.findViewById(R.id.vUnitPreview), fitInside = true, noPreview = true)
            val vTitle: TextView = itemView.findViewById(R.id.vTitle)
            vTitle.text = unit.unitTitle
            itemView.findViewById<TextView>(R.id.vCourseTitle).setTextWithVisibility(unit.courseTitle)
            // Without a course title the unit title may take up to three lines with no ellipsis;
            // otherwise it is cut to one line with an ellipsis at the end.
            vTitle.ellipsize = if (unit.courseTitle.isBlank()) null else TextUtils.TruncateAt.END
            vTitle.maxLines = if (unit.courseTitle.isBlank()) 3 else 1

            val vProgress = itemView.findViewById<TextView>(R.id.vProgress)
            // A bonus current lesson shows the pop quiz text. Otherwise the string gets the
            // completed count plus one and the lesson total, so 2 of 5 completed passes 3 and 5.
            vProgress.text = if (unit.currentLessonOrNull?.isBonusLesson == true) context.getString(R.string.pop_quiz) else context.getString(R.string.lesson_progress, unit.completedLessonsCount + 1, unit.lessonsCount)

            itemView.findViewById<LinearLayout>(R.id.vAchievementContainer).setVisible(unit.status == UnitProgress.UnitStatus.ACHIEVEMENT)
            itemView.findViewById<View>(R.id.vLessonContainer).setVisible(unit.status != UnitProgress.UnitStatus.ACHIEVEMENT)

            val vAnimation = itemView.findViewById<LottieAnimationView>(R.id.vAnimation)
            // Alpha, clickability and the animation are reset on each bind because a recycled view
            // may still carry shuffle state.
            vAnimation.gone()

            val vDescription = itemView.findViewById<TextView>(R.id.vDescription)
            vDescription.alpha = 1f
            val vImage = itemView.findViewById<ImageView>(R.id.vImage)
            vImage.alpha = 1f
            val vButtonsContainer = itemView.findViewById<LinearLayout>(R.id.vButtonsContainer)
            vButtonsContainer.alpha = 1f
            vButtonsContainer.isClickable = false

            val vImageCover = itemView.findViewById<ImageView>(R.id.vImageCover)
            val vShuffleButton = itemView.findViewById<ImageView>(R.id.vShuffleButton)
            val vExpectedTime = itemView.findViewById<MaterialTextView>(R.id.vExpectedTime)
            val vDownloadButton = itemView.findViewById<ImageView>(R.id.vDownloadButton)
            val lessonData = unit.currentLessonOrNull

            // When currentLessonOrNull is null, this branch leaves the lesson image, expected
            // time, shuffle button and description untouched.
            if (unit.status != UnitProgress.UnitStatus.ACHIEVEMENT) {
                lessonData?.let { currentLesson ->
                    ImageInteractor.setImage(currentLesson.resource!!.image, vImage, fitInside = true)

                    // Expected time shows only when timeToComplete is set.
                    currentLesson.timeToComplete?.let {
                        vExpectedTime.text = context.getString(R.string.n_minutes, it)
                        vExpectedTime.visible()
                    } ?: vExpectedTime.gone()
                    // Shuffle is offered only when a shuffle URL exists and the lesson is not a
                    // bonus lesson.
                    vShuffleButton.setVisible(unit.shuffleLessonUrl.isNotEmpty() && !currentLesson.isBonusLesson)

                    if (currentLesson.isBonusLesson) {
                        vDescription.text = itemView.context.getString(R.string.do_you_remember_vocabular)
                        vImageCover.visible()
                    } else {
                        vImageCover.gone()
                        vDescription.text = currentLesson.resource.title
                    }
                }
                vProgress.visible()
                vDescription.visible()
            } else {
                vShuffleButton.gone()
                vDownloadButton.gone()
                vProgress.gone()
                vExpectedTime.gone()
                vDescription.gone()
            }

            // Listeners are reassigned on every bind and capture this bind's unit and views.
            vShuffleButton.onClick {
                if (isShuffling) return@onClick

                //UI interactions
                vAnimation.visible()
                vDescription.alpha = 0.05f
                vImage.alpha = 0.05f
                vButtonsContainer.alpha = 0.5f

                // The flag is set before posting so that a second tap is dropped; postValue
                // delivers to observers later on the main thread.
                isShuffling = true
                viewModel.unitToShuffle.postValue(unit)
            }

            itemView.findViewById<MaterialButton>(R.id.vStartButton).onClick {
                if (isShuffling) return@onClick

                viewModel.unitToLoad.postValue(unit)
            }

            // Only non-achievement units observe a resource. Achievement units drop their observer
            // and map entry and hide the loading container.
            if (unit.status != UnitProgress.UnitStatus.ACHIEVEMENT) {
                updateSubscription()
            } else {
                resource?.let { resourceModel ->
                    resourceModel.loadingState.removeObservers(this)
                    resources.remove(resourceModel)
                }
                resource = null
                itemView.findViewById<FrameLayout>(R.id.vLoadingContainer).gone()
            }
        }

        fun updateSubscription() {
            // Returns early when there is no current lesson resource, leaving any existing
            // subscription in place.
            val resourceId = unit.currentLessonOrNull?.resource?.id ?: return

            if (resource?.id != unit.currentLessonOrNull?.resource?.id) { //if resource ids doesn't match it means that there is some update we need to attach to this holder
                // Switching resources detaches the old observer first; the old map entry stays in
                // resources until disposeAll.
                resource?.loadingState?.removeObservers(this)
                // Keying the ViewModel by resourceId means a return to an earlier id gets that
                // earlier instance back from this holder's store.
                resource = ViewModelProvider(this, ResourceViewModelFactory(resourceId)).get(resourceId, ResourceViewModel::class.java)
                resources[resource!!] = this //store resource and holder to update save functions across the screen when network state changes
            }

            resource?.let { resourceModel ->
                resourceModel.loadingState.observe(this, Observer {
                    updateSaveLayout(it)
                })
            }
        }

        fun updateSaveLayout(loadingState: Int) {
            // The container is shown first and may be hidden again below when offline.
            val vLoadingContainer = itemView.findViewById<FrameLayout>(R.id.vLoadingContainer)
            vLoadingContainer.visible()
            val vSaveButton = itemView.findViewById<ImageView>(R.id.vDownloadButton)
            val vLoading = itemView.findViewById<FrameLayout>(R.id.vLoading)

            // The handler captures the loadingState passed to this call, so the fetch decision
            // uses the state from the last redraw.
            vLoadingContainer.onClick {
                if (isShuffling) return@onClick

                sendUnitEvent("download_unit_tapped", unit)
                // An offline tap hides the container, but the fetch below is still attempted.
                if (!NetworkHelper.isOnline()) {
                    vLoadingContainer.gone()
                }

                if (loadingState == CachedVoxyResource.NOT_CACHED || loadingState == CachedVoxyResource.MEDIA_DELETED) { //fetch the track only in states 2 and 3
                    AppController.get().dataHelper.getTrack(unit.trackId, resource!!.id, unit.currentLesson.isBonusLesson)
                }
            }

            // Downloaded and partly downloaded states show the downloaded icon. Downloading swaps
            // the button for the loading view, and any other state shows the download icon. In the
            // last two cases the container stays visible only while online.
            when (loadingState) {
                CachedVoxyResource.DOWNLOADED,
                CachedVoxyResource.PARTLY_DOWNLOADED -> {
                    vSaveButton.visible()
                    vSaveButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_downloaded_rect))
                    vLoading.gone()
                }
                CachedVoxyResource.DOWNLOADING -> {
                    vSaveButton.gone()
                    vLoading.visible()
                    vLoadingContainer.setVisible(NetworkHelper.isOnline())
                }
                else -> { //other states -> show save button
                    vSaveButton.visible()
                    vSaveButton.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_download_rect))
                    vLoading.gone()
                    vLoadingContainer.setVisible(NetworkHelper.isOnline())
                }
            }
        }
    }
}
