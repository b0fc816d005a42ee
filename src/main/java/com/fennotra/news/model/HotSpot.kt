/*
 * Kotlinx- and Java-serializable record holding an optional key and two optional Corner values.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class HotSpot : java.io.Serializable {
    var key: String? = null
    var lr: Corner? = null
    var ul: Corner? = null
}
