/*
 * Serializable score counts, each defaulting to 0, with a map view keyed by name.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
class Scores {
    var total: Long = 0
    var grammar: Long = 0
    var vocabulary: Long = 0
    var writing: Long = 0
    var listening: Long = 0
    var reading: Long = 0
    private var speaking: Long = 0

    /**
     * Rebuilt on every read; total is stored under the key overview, and private speaking is
     * readable only through this map.
     */
    val scoresMap: HashMap<String, Long> get() {
        val map: HashMap<String, Long> = HashMap()
        map["overview"] = total
        map["grammar"] = grammar
        map["vocabulary"] = vocabulary
        map["writing"] = writing
        map["listening"] = listening
        map["reading"] = reading
        map["speaking"] = speaking
        return map
    }
}
