/*
 * Bundles a curriculum with its units and a loading flag that data binding can observe, as a
 * catalog item of the given type.
 */
package com.fennotra.news.view.catalog

import androidx.databinding.ObservableField
import com.fennotra.news.model.Curriculum

class CurriculumView(
        var curriculum: Curriculum,
        var units: List<CurriculumUnitObject.Unit>,
        type: Type,
        val isLoading: ObservableField<Boolean> = ObservableField(false)
) : CurriculumItem(type)
