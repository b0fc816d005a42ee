/*
 * Pairs a course type with its curriculum views.
 */
package com.fennotra.news.view.catalog

class Course(val type: Type, val curriculum: List<CurriculumView>) {

}
