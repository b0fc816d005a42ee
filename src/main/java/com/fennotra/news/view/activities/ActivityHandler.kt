/*
 * Declares the data and callbacks a host gives to activity screens: resource text, strings,
 * quizzes, audio and identifiers, plus hooks to open a word list and to report a finished
 * activity. Every method has an empty default body, so an implementer overrides only the hooks it
 * needs and the rest do nothing.
 */
package com.fennotra.news.view.activities

import com.fennotra.news.datalayer.ResourceHelperRx
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyString

interface ActivityHandler {
    val resourceHelper: ResourceHelperRx?
    val allStrings: List<VoxyString>
    val quizzes: List<Quiz>?
    var correctStrings: ArrayList<String>
    val body: String
    val resourceTitle: String?
    val audio: String?
    val resourceId: String
    val difficulty: String

    fun showWordList(word: String) {

    }


    /**
     * The four overloads report a result either as counts or as lists of word strings, with or
     * without extra completion info.
     */
    fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType) {

    }

    fun finishCurrentActivity(correct: Int, incorrect: Int, type: EActivityType, extra: ActivityCompleteInfo) {

    }

    fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: EActivityType) {

    }

    fun finishCurrentActivity(correctWordKeys: ArrayList<VoxyString>, incorrectWordKeys: ArrayList<VoxyString>, type: EActivityType, extra: ActivityCompleteInfo) {

    }
}
