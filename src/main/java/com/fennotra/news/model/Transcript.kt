/*
 * Decodes one transcript entry; time can be read outside the class but not changed.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class Transcript : java.io.Serializable {

    val text: String = ""

    val name: String = ""

    var time: Double = 0.0
        private set

}
