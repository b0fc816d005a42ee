/*
 * Lists four strength levels in declared order, each with a lowercase string n.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

@Serializable
enum class Strength(val n:String){
    /**
     * kotlinx encodes the constant name, such as WEAK, not n.
     */
    WEAK("weak"), GOOD("good"), STRONG("strong"), EXCELLENT("excellent")
}
