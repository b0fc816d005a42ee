/*
 * Row models for the units list. A Unit row wraps one unit with observable expanded and activating
 * flags for data binding. An Ability row wraps the loaded view.
 */
package com.fennotra.news.view.catalog

import androidx.databinding.ObservableField
import com.fennotra.news.model.Curriculum

sealed class CurriculumUnitObject {

    class Unit(
        val unit: com.fennotra.news.model.Unit,
        val curriculum: Curriculum?,
        val isExpanded: ObservableField<Boolean> = ObservableField(false),
        val isActivating: ObservableField<Boolean> = ObservableField(false)
    ): CurriculumUnitObject()

    class Ability(
        val curriculum: CurriculumView,
    ): CurriculumUnitObject()
}
