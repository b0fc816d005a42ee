/*
 * Base type for curriculum list items, each carrying a Type.
 */
package com.fennotra.news.view.catalog

sealed class CurriculumItem(val type: Type)
