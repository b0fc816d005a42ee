/*
 * Groups serializable distractor items into five kind lists, each read from a key matching its
 * property name; only synonym is publicly settable, while the rest are read through all or
 * getByType.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Distractor : java.io.Serializable {
    var synonym: List<DistractorItem> = listOf()
    private var antonym: List<DistractorItem> = listOf()
    private var orthographic: List<DistractorItem> = listOf()
    private var syntactic: List<DistractorItem> = listOf()
    @SerialName("default") private var default: List<DistractorItem> = listOf()

    /**
     * Rebuilt on every read by concatenating in fixed order synonym, antonym, orthographic,
     * syntactic, default, keeping any duplicates.
     */
    val all: List<DistractorItem>
        get() = synonym + antonym + orthographic + syntactic + default

    fun getByType(type: String): List<DistractorItem> {
        // An unrecognized type returns an empty list rather than failing.
        return when (type) {
            "synonym" -> synonym
            "antonym" -> antonym
            "orthographic" -> orthographic
            "syntactic" -> syntactic
            "default" -> default
            else -> listOf()
        }
    }
}
