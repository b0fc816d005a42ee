/*
 * Enum of tutoring focus values that serializes each constant under its @SerialName text, maps
 * each to a string resource id, and reads that serialized text back at runtime through reflection.
 */
package com.fennotra.news.model

import com.fennotra.news.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ClassFocus : java.io.Serializable {

    @SerialName("Grammar")
    GRAMMAR,

    @SerialName("Conversation")
    CONVERSATION,

    /**
     * FLUENCY serializes as "Oral", not as its constant name.
     */
    @SerialName("Oral")
    FLUENCY,

    @SerialName("Role play")
    ROLEPLAY,

    @SerialName("Writing")
    WRITING;

    fun getResourceByFocus(): Int {
        return when (this) {
            GRAMMAR -> R.string.tutoringFocusGrammar
            CONVERSATION -> R.string.tutoringFocusConvo
            FLUENCY -> R.string.tutoringFocusOral
            ROLEPLAY -> R.string.tutoringFocusRolePlay
            WRITING -> R.string.tutoringFocusWriting
        }
    }

    // The @SerialName declared on this constant, or the constant's name if it has none.
    val focusString: String get() {

        val fieldName = this.name
        // Each enum constant is a public static field named after the constant, so getField finds
        // it.
        val field = this::class.java.getField(fieldName)

        return field.getAnnotation(SerialName::class.java)?.value ?: fieldName
    }
}
