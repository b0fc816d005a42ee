/*
 * Holds one tutor's profile fields, which kotlinx.serialization can decode and which also
 * implement java.io.Serializable.
 */
package com.fennotra.news.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Tutor : java.io.Serializable {
    var certification = false
    var education: String = ""
    /**
     * Read from the key "image_url_mobile" and stays null when that key is absent.
     */
    @SerialName("image_url_mobile")
    var imageUrlMobile: String? = null
    var languages: String = ""
    var name: String = ""
    var nationality: String = ""
    var personal: String = ""
    /**
     * Stays null unless the input supplies it.
     */
    var proficiency: IntArray? = null
    var specialty: String = ""
    var teaching: String = ""
    @SerialName("tutor_id")
    var tutorId: String = ""
    var times: Array<String>? = null
}
