/*
 * Mutable x/y coordinate pair, both 0.0 by default, for kotlinx and Java serialization.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class Corner : java.io.Serializable {
    var x = 0.0
    var y = 0.0
}
