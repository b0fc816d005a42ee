/*
 * Base holder for curricula catalog rows; subclasses bind an item that may be null.
 */
package com.fennotra.news.view.catalog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CurriculaCatalogHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(data: CurriculumItem?)
}
