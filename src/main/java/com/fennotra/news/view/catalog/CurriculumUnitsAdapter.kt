/*
 * Shows a curriculum screen as a list: a header row for the curriculum's abilities at adapter
 * position 0, then one row per unit. getItemViewType returns layout ids, which onCreateViewHolder
 * uses to pick a holder, and onBindViewHolder shifts positions down by one to index into units.
 * Enroll and start clicks first call the view model. They then register a one-shot callback on an
 * observable flag (isLoading or isActivating) that refreshes the affected rows once the flag is no
 * longer true.
 */
package com.fennotra.news.view.catalog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.databinding.Observable
import androidx.recyclerview.widget.RecyclerView

import com.fennotra.news.R
import com.fennotra.news.databinding.CurriculumLessonItemBinding
import com.fennotra.news.databinding.CurriculumUnitsAdapterAbilityItemBinding
import com.fennotra.news.databinding.CurriculumUnitsAdapterItemBinding
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.enableSkeleton
import com.fennotra.news.mixin.gone
import com.fennotra.news.mixin.underline
import com.fennotra.news.mixin.visible
import com.fennotra.news.model.CurriculumStatus
import com.fennotra.news.model.UnitProgress

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Unit at list index i is shown at adapter position i + 1; ability always occupies position 0.
 */
class CurriculumUnitsAdapter(
        private val units: List<CurriculumUnitObject.Unit>,
        private val ability: CurriculumUnitObject.Ability,
        val viewModel: CurriculumViewModel)
    : RecyclerView.Adapter<CurriculumUnitsAdapter.CurriculumUnitsHolder>() {

    override fun getItemCount(): Int {
        // One extra slot for the ability header, so an empty units list still yields one row
        // showing only the header.
        return units.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurriculumUnitsHolder {
        // viewType is the layout id from getItemViewType; any value other than the unit layout
        // builds the ability holder.
        if (viewType == R.layout.curriculum_units_adapter_item) return onCreateUnitsViewHolder(parent)
        else return  onCreateAbilityViewHolder(parent)
    }

    private fun onCreateUnitsViewHolder(parent: ViewGroup): UnitViewHolder {
        val binding: CurriculumUnitsAdapterItemBinding = CurriculumUnitsAdapterItemBinding.inflate(LayoutInflater.from(parent.context))
        return UnitViewHolder(binding)
    }

    private fun onCreateAbilityViewHolder(parent: ViewGroup): AbilityViewHolder {
        val binding: CurriculumUnitsAdapterAbilityItemBinding = CurriculumUnitsAdapterAbilityItemBinding.inflate(LayoutInflater.from(parent.context))
        return AbilityViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CurriculumUnitsHolder, position: Int) {
        // Ability holder only exists at position 0; unit holders subtract one, e.g. position 3
        // binds units[2].
        if (holder is AbilityViewHolder) holder.bind(ability)
        else holder.bind(units[position - 1])
    }

    fun notifyUnitUpdated(unit: CurriculumUnitObject.Unit) {
        // indexOf matches by equals; a unit not in the list is ignored, otherwise index 2
        // refreshes adapter position 3.
        val index =  units.indexOf(unit)
        if (index == -1) return
        notifyItemChanged(index + 1)
    }

    override fun getItemViewType(position: Int): Int {
        // Layout resource ids double as view type ints, so no separate constants are needed.
        if (position == 0) return R.layout.curriculum_units_adapter_ability_item
        return R.layout.curriculum_units_adapter_item
    }

    /**
     * Common base lets onBindViewHolder call bind on either row kind; each subclass casts obj to
     * its own subtype and throws if given the other.
     */
    abstract inner class CurriculumUnitsHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(obj: CurriculumUnitObject)
    }

    inner class AbilityViewHolder(val binding: CurriculumUnitsAdapterAbilityItemBinding) : CurriculumUnitsHolder(binding.root) {
        override fun bind(obj: CurriculumUnitObject) {
            (obj as CurriculumUnitObject.Ability).let {
                binding.curriculum = it.curriculum
                // Cleared before re-adding objectives so a recycled holder does not keep rows from
                // a previous bind.
                binding.vAbilityContainer.removeAllViews()
                it.curriculum.curriculum.objectives.forEach {
                    // Inflated with attachToRoot false, so the view is returned rather than
                    // attached, and added explicitly below.
                    val item = (binding.vAbilityContainer.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                            .inflate(R.layout.curriculum_ability_item, binding.vAbilityContainer, false)  as TextView
                    item.text = it.description;
                    binding.vAbilityContainer.addView(item)
                }

                // Only COMPLETED and UNAVAILABLE restyle the enroll button; other statuses leave
                // its colors as they are.
                when (it.curriculum.curriculum.status) {
                    CurriculumStatus.COMPLETED -> {
                        binding.vEnrollButton.textColorResource = R.color.booking_green
                        binding.vEnrollButton.setStrokeColorResource(R.color.booking_green)
                    }
                    CurriculumStatus.UNAVAILABLE -> {
                        binding.vEnrollButton.setStrokeColorResource(R.color.primary_alpha_50)
                    }
                    else -> {}
                }

                // After the view model call, each change of isLoading is checked: while it is true
                // nothing happens; once it is false or null the whole adapter refreshes and the
                // callback removes itself, so each click registers exactly one such listener.
                binding.vEnrollButton.onClick {
                    viewModel.onEnrollClicked(obj)
                    obj.curriculum.isLoading.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback() {
                        override fun onPropertyChanged(p0: Observable?, p1: Int) {
                            if (obj.curriculum.isLoading.get() == true) return
                            notifyDataSetChanged()
                            obj.curriculum.isLoading.removeOnPropertyChangedCallback(this)
                        }
                    })
                }
            };
        }
    }

    inner class UnitViewHolder(val binding: CurriculumUnitsAdapterItemBinding) : CurriculumUnitsHolder(binding.root) {
        override fun bind(obj: CurriculumUnitObject) {
            (obj as CurriculumUnitObject.Unit).let { unit ->
                binding.unit = unit.unit
                binding.unitView = unit

                ImageInteractor.setImage(unit.unit.thumbnailImage, binding.vImage, true)
                // Cover visibility and start button state are reset on every bind because the
                // branches below may hide the cover or disable the button on a reused holder.
                binding.vImageCover.visible()
                binding.vStartButton.apply {
                    isEnabled = true
                    alpha = 1f;
                    onClick { onStartUnitClicked(obj) }
                }
                // Retake goes through the same start path, including the wait on isActivating.
                binding.vRetakeButton.onClick { onStartUnitClicked(obj) }

                when (unit.unit.progress.status) {
                    UnitProgress.UnitStatus.COMPLETE -> {
                        binding.vImageCover.apply {
                            backgroundColorResource = R.color.booking_green_50
                            imageResource = R.drawable.ic_check_solid
                        }
                    }
                    // Both unavailable statuses share the locked look.
                    UnitProgress.UnitStatus.UNAVAILABLE, UnitProgress.UnitStatus.UNAVAILABLE_BY_SEQUENCE -> setUnitUnavailable()
                    else -> {
                        // Any other unit status depends on the curriculum: curriculum must be
                        // non-null here or !! throws. An unavailable or not-enrolled curriculum
                        // locks the unit; otherwise the cover is hidden and the button reads
                        // Continue for an active unit or Start for an inactive one.
                        if (unit.curriculum!!.status == CurriculumStatus.UNAVAILABLE ||
                                unit.curriculum.status == CurriculumStatus.NOT_ENROLLED) {
                            setUnitUnavailable()
                        } else {
                            binding.vImageCover.gone()
                            binding.vStartButton.textResource =
                                    if (unit.unit.isActive) R.string.continueText
                                    else R.string.start;
                        }
                    }
                }

                fillLessons(binding.vLessonsContainer, unit.unit.progress.lessonProgresses)

                // Collapsing just sets isExpanded to false; expanding is left to the view model.
                binding.vLessButton.onClick { obj.isExpanded.set(false) }
                binding.vLessonsButton.onClick { viewModel.onLessonsClicked(obj) }
            };
        }

        /**
         * After the view model call, it waits until activating is no longer true, then refreshes
         * the unit's row once and drops the callback.
         */
        private suspend fun onStartUnitClicked(unit: CurriculumUnitObject.Unit) {
            viewModel.onCatalogItemClicked(unit)
            unit.isActivating.addOnPropertyChangedCallback(object: Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(p0: Observable?, p1: Int) {
                    if (unit.isActivating.get() == true) return
                    // Refreshes only this unit's row, via the one-position offset in
                    // notifyUnitUpdated.
                    notifyUnitUpdated(unit)
                    unit.isActivating.removeOnPropertyChangedCallback(this)
                }
            })
        }

        /**
         * Cover stays visible (bind made it visible) with a gray background and lock icon, and the
         * start button cannot be pressed.
         */
        private fun setUnitUnavailable() {
            binding.vImageCover.apply {
                backgroundColorResource = R.color.gray_50
                imageResource = R.drawable.ic_lock
            }
            binding.vStartButton.isEnabled = false;
        }

        private fun fillLessons(vLessonsContainer: LinearLayout, lessonProgresses: List<UnitProgress.LessonProgress>) {
            // With no lesson data yet, the existing child rows are kept and turned into skeleton
            // placeholders; every child must be a ViewGroup or the cast throws.
            if (lessonProgresses.isEmpty()) {
                vLessonsContainer.children.forEach { (it as ViewGroup).enableSkeleton() }
            } else {
                // One tinted icon is created per fill and shared by all completed lesson rows.
                val checkIcon = ContextCompat.getDrawable(vLessonsContainer.context, R.drawable.ic_check_circle)!!
                checkIcon.setTint(ContextCompat.getColor(vLessonsContainer.context, R.color.booking_green))

                // Old rows are removed first so repeated binds do not duplicate lessons.
                vLessonsContainer.removeAllViews()
                lessonProgresses.forEachIndexed { i, l -> fillLesson(vLessonsContainer, i, l, checkIcon) }
            }
        }

        private fun fillLesson(vLessonsContainer: LinearLayout, index: Int, lesson: UnitProgress.LessonProgress, checkIcon: Drawable) {
            val lessonBinding = CurriculumLessonItemBinding.inflate(LayoutInflater.from(vLessonsContainer.context))
            lessonBinding.vLessonNumber.let { textView ->
                textView.text = vLessonsContainer.context.getString(R.string.lesson_num, index + 1)
                // Completed lessons get the check icon at the end of the number and an underlined,
                // primary-colored, clickable title; resource must be non-null in both branches or
                // !! throws.
                if (lesson.status == UnitProgress.LessonStatus.COMPLETE) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null)

                    lessonBinding.vLessonText.let { textView ->
                        textView.text = lesson.resource!!.title.underline()
                        textView.textColorResource = R.color.primary
                        textView.onClick {
                            viewModel.onLessonClicked(lesson)
                        }
                    }
                } else {
                    lessonBinding.vLessonText.text = lesson.resource!!.title;
                    // Incomplete lessons show a plain, non-clickable title and no icon.
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            // Rows are appended in the order of lessonProgresses.
            vLessonsContainer.addView(lessonBinding.root)
        }
    }
}
