/*
 * Models one scored test result that kotlinx.serialization decodes from a payload nesting it under
 * a "results" key, with SerialName mapping the snake_case keys onto camelCase properties. The
 * nested VpaScore brings together the completion date, possible and adjusted points, one LevelData
 * band, and three parallel per-section breakdowns. Every nested class also implements
 * java.io.Serializable, but the outer wrapper does not.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VpaScores(val results: VpaScore) {
    @Serializable
    data class VpaScore(
        @SerialName("date_completed")
        val dateCompleted:String,
        @SerialName("level_data")
        val levelData: LevelData,
        @SerialName("possible_points")
        val possiblePoints:Int,
        @SerialName("section_quanta")
        val sectionQuanta: Quanta,
        @SerialName("scores")
        val scores: Scores,
        @SerialName("section_levels")
        val sectionLevels: SectionLevels,
        @SerialName("adjusted_score")
        val adjustedScore:Float
    ):java.io.Serializable
    {
        // Holds one level band bounded by startValue and endValue; nothing here checks that start
        // is below end or how offset and scale relate to them.
        @Serializable
        data class LevelData(
            val description:String,
            @SerialName("end_value")
            val endValue:Double,
            val id:Int,
            val name:String,
            val offset:Int,
            val scale:Int,
            @SerialName("short_description")
            val shortDescription:String,
            @SerialName("start_value")
            val startValue:Double
        ):java.io.Serializable

        // Speaking is nullable with a null default, so a payload without that key still decodes,
        // and being var it can be set later on the same instance.
        @Serializable
        data class Scores(
            val grammar: Int,
            val listening: Int,
            val reading: Int,
            var speaking: Int? = null,
            val total: Int
        ):java.io.Serializable

        // Same speaking rule as Scores; grammar, listening, reading and total have no defaults, so
        // decoding fails when any of them is absent.
        @Serializable
        data class Quanta(
            val grammar: Double,
            val listening: Double,
            val reading: Double,
            var speaking: Double? = null,
            val total: Double):java.io.Serializable

        // Per-section level labels, again with speaking optional and left null when the payload
        // omits it.
        @Serializable
        data class SectionLevels(
            val grammar: String,
            val listening: String,
            val reading: String,
            var speaking: String? = null,
            val total: String
        ):java.io.Serializable
    }
}
