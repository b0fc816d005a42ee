/*
 * Curriculum list item with an expanded flag that defaults to true.
 */
package com.fennotra.news.view.catalog

class CurriculumTitle(type: Type, var expanded: Boolean = true) : CurriculumItem(type)
