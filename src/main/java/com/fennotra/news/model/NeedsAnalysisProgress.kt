/*
 * Kotlinx-serialization models for a needs-analysis progress tree: the top-level progress holds
 * module progress items, each wrapping a Module whose questions carry options, a widget type and
 * the answers recorded as QuestionProgresses. Every class also implements java.io.Serializable, so
 * the same objects can travel through Java serialization as well as JSON.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
data class NeedsAnalysisProgress(
    @SerialName("module_progresses") val moduleProgresses: List<ModuleProgressesItem>?,
    val id: Int = 0,
    @SerialName("is_complete") val isComplete: Boolean = false,
    @SerialName("accessed_from") val accessedFrom: String = ""
) : java.io.Serializable {

    // Deep copy through a JSON round trip.
    fun clone(): NeedsAnalysisProgress {
        // Fields that equal their defaults are left out of the encoded string, and decoding
        // refills them from the same defaults, so the copy still equals the source.
        val json = Json { ignoreUnknownKeys = true }
        val string = json.encodeToString(this)
        return json.decodeFromString(string)
    }

    @Serializable
    data class Module(
        @SerialName("prompt_text") val promptText: String? = null,
        @SerialName("mobile_image_url") val imageUrl: String? = null,
        val name: String? = null,
        val description: String? = null,
        val id: Int = 0,
        val slug: String? = null,
        @SerialName("help_text") val helpText: String? = null,
        @SerialName("questions") val question: List<QuestionsItem>? = null
    ) : java.io.Serializable

    @Serializable
    data class OptionsItem(
        val text: String = "",
        val id: Int = 0,
        @SerialName("icon_class_name") val icon: String = ""
    ) : java.io.Serializable

    @Serializable
    data class UnitsItem(
        @SerialName("unit_name") val unitName: String = "",
        @SerialName("unit_image_url") val unitImageUrl: String = ""
    ) : java.io.Serializable

    @Serializable
    data class QuestionsItem(
        @SerialName("is_required") val isRequired: Boolean = false,
        @SerialName("image_url") val imageUrl: String? = "",
        val options: List<OptionsItem>?,
        val id: Int = 0,
        val text: String = "",
        val category: String? = "",
        @SerialName("widget_type") val widgetType: WidgetTypeString,
        @SerialName("help_text") val helpText: String = "",
        @SerialName("question_progresses") val questionProgresses: MutableList<QuestionProgresses> = ArrayList(),
        var isWrong: Boolean? = false
    ): java.io.Serializable {

        // isWrong is left out of equality and hashing.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as QuestionsItem

            if (isRequired != other.isRequired) return false
            if (imageUrl != other.imageUrl) return false
            if (options != other.options) return false
            if (id != other.id) return false
            if (text != other.text) return false
            if (category != other.category) return false
            if (widgetType != other.widgetType) return false
            if (helpText != other.helpText) return false
            if (questionProgresses != other.questionProgresses) return false

            return true
        }

        override fun hashCode(): Int {
            // The fields are hashed in the same order that equals compares them, and null fields
            // contribute 0. Because questionProgresses is included, adding an answer changes the
            // hash of a question already stored in a HashSet or used as a map key.
            var result = isRequired.hashCode()
            result = 31 * result + (imageUrl?.hashCode() ?: 0)
            result = 31 * result + (options?.hashCode() ?: 0)
            result = 31 * result + id
            result = 31 * result + text.hashCode()
            result = 31 * result + (category?.hashCode() ?: 0)
            result = 31 * result + widgetType.hashCode()
            result = 31 * result + helpText.hashCode()
            result = 31 * result + questionProgresses.hashCode()
            return result
        }
    }

    @Serializable
    data class ModuleProgressesItem(
        val module: Module,
        val id: Int = 0,
        @SerialName("is_complete") var isComplete: Boolean = false
    ) : java.io.Serializable

    @Serializable
    data class QuestionProgresses(
        @SerialName("question_id") val questionId: Int = 0,
        @SerialName("option_id") val optionId: Int? = null,
        // The answer of a free-text question, which has no option.
        val text: String? = null
    ) : java.io.Serializable

    @Serializable
    data class WidgetTypeString(
        val id: Int = 0,
        val name: String
    ) : java.io.Serializable {
        /**
         * This getter has no backing field, so it is not serialized. It is recomputed on every
         * access, and valueOf throws IllegalArgumentException unless name exactly matches a
         * constant, case included.
         */
        val enum: WidgetType
            get() = WidgetType.valueOf(name)
    }

    /**
     * Constants are serialized by name, not by id. Ids do not follow declaration order:
     * searchable_dropdown has ordinal 4 but id 2.
     */
    @Serializable
    enum class WidgetType(val id: Int = 0) : java.io.Serializable {
        checkbox_with_multi_select_submenu(4),
        checkbox_with_multi_checkbox_submenu(5),
        autocomplete_multi_select(6),
        radio_with_icons(3),
        searchable_dropdown(2);
    }

}
