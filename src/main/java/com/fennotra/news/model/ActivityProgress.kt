/*
 * Holds one integer id, starting at zero, serializable by kotlinx and Java.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class ActivityProgress : java.io.Serializable {
    var id = 0
}
