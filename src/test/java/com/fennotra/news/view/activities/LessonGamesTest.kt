package com.fennotra.news.view.activities

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import apphost.AppHost
import com.fennotra.news.AppController
import com.fennotra.news.R
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.units.ActivitySequenceActivity
import com.fennotra.news.mixin.Vars
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Games played inside a lesson of the learner's active unit "Work and the office" (lesson r-new-job:
 *  wordscramble, memorygame, quiz), reached from home as a learner does. */
@RunWith(RobolectricTestRunner::class)
class LessonGamesTest {
    private val host = AppHost()

    @After
    fun close() = host.close()

    /** Opens the current lesson (r-new-job) from home and starts [type] there, as the lesson's step picker does. */
    private fun openGame(type: Vars.EActivityType): ActivitySequenceActivity {
        val asa = host.startLessonFromHome("Work and the office", step = false)
        asa.nextActivity(type)
        return asa
    }

    /** The result stored for the lesson's first step and the one the server now reports for it. */
    private fun assertResult(correct: Int, total: Int) {
        val stored = AppController.get().dataHelper.getLesson("r-new-job")!!.activities
        assertEquals(1, stored.size)
        assertEquals(correct, stored[0]!!.correctAnswers)
        assertEquals(total, stored[0]!!.totalAnswers)
        val sent = host.waitSent("r-new-job", 1)[0]
        assertEquals(correct, sent.int("correct_answers"))
        assertEquals(total, sent.int("total_answers"))
    }

    @Test
    fun vocabularyQuizStrikesThenScores() {
        val asa = openGame(Vars.EActivityType.VOCABQUIZ)
        val quiz = host.game<QuizActivityFragment>(asa)
        val n = quiz.field<ArrayList<VoxyString>>("testStrings").size
        host.playAnswerButtons(quiz, wrongToLose = quiz.strikeCount)
        host.waitGameEnded(asa)
        assertEquals(listOf(quiz.field<ArrayList<VoxyString>>("testStrings")[1]), quiz.incorrectKeys)
        assertResult(n - 1, n)
    }

    @Test
    fun wordMatchStrikesThenScores() {
        val asa = openGame(Vars.EActivityType.WORDMATCH)
        val wm = host.game<WordMatchFragment>(asa)
        val n = wm.field<ArrayList<VoxyString>>("testStrings").size
        host.playAnswerButtons(wm, wrongToLose = wm.strikeCount)
        host.waitGameEnded(asa)
        assertEquals(1, wm.incorrectKeys.size)
        assertResult(n - 1, n)
    }

    /** Plays word scramble: word 0 gets one wrong letter (a strike) and is still right, word [strikeOut] runs out of strikes. */
    private fun playWordScramble(ws: WordScrambleFragment, strikeOut: Int) {
        val words = ws.field<ArrayList<VoxyString>>("testStrings")
        for (w in words.indices) {
            check(host.waitUntil { ws.field<Int>("currentIndex") == w + 1 && ws.field<ArrayList<Button>>("buttons").isNotEmpty() })
            val letters = words[w].text!!.replace(" ", "").length
            repeat(letters) { l ->
                val expected = ws.field<HashMap<Int, TextView>>("views")[ws.field<Int>("currentStringIndex")]!!.tag.toString()
                val buttons = ws.field<ArrayList<Button>>("buttons")
                if (w == 0 && l == 0) buttons.notText(expected).performClick()
                if (w == strikeOut && l == 0) repeat(ws.strikeCount) { buttons.notText(expected).performClick() }
                else buttons.withText(expected).performClick()
            }
        }
    }

    @Test
    fun wordScrambleFromHomeStoresAndReportsScore() {
        val asa = host.startLessonFromHome("Work and the office")
        val ws = host.game<WordScrambleFragment>(asa)
        val n = ws.field<ArrayList<VoxyString>>("testStrings").size
        assertTrue(n > 1)
        // the context is the word's sentence of the article, the word blacked out (text in its background's colour)
        val word = ws.field<ArrayList<VoxyString>>("testStrings")[0].text!!
        val context = ws.requireView().findViewById<TextView>(R.id.context_tv)
        check(host.waitUntil { context.text.contains(word) }) { context.text.toString() }
        val spanned = context.text as android.text.Spanned
        assertEquals(context.text.toString(), 1, context.text.count { it in ".!?" })
        assertEquals(spanned.getSpans(0, spanned.length, android.text.style.BackgroundColorSpan::class.java).single().backgroundColor,
            spanned.getSpans(0, spanned.length, android.text.style.ForegroundColorSpan::class.java).single().foregroundColor)
        playWordScramble(ws, strikeOut = 1)
        host.waitGameEnded(asa)
        val stored = AppController.get().dataHelper.getLesson("r-new-job")!!.activities
        assertEquals(1, stored.size)
        assertEquals(n - 1, stored[0]!!.correctAnswers)
        assertEquals(n, stored[0]!!.totalAnswers)
        val sent = host.waitSent("r-new-job", 1)[0]
        assertEquals(n - 1, sent.int("correct_answers"))
        assertEquals(n, sent.int("total_answers"))
    }

    @Test
    fun memoryGameSecondStepStrikesAndScores() {
        val asa = host.startLessonFromHome("Work and the office")
        playWordScramble(host.game(asa), strikeOut = -1)
        host.waitGameEnded(asa)
        host.startStep()
        val mg = host.game<MemoryGameFragment>(asa)
        val strikesAllowed = mg.field<Int>("memoryStrikeCount")
        val answers = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4, R.id.btn_answer_5, R.id.btn_answer_6)
            .map { mg.requireView().findViewById<Button>(it) }
        var q = 0
        var lost = false
        var shownAfter = 0L
        while (true) {
            val asked = q
            if (!host.waitUntil { mg.currentQuestion > asked && !mg.field<Boolean>("handlingClick") && answers.any { it.isEnabled && it.tag != null } } ||
                mg.currentQuestion > mg.field<ArrayList<VoxyString>>("testStrings").size) break
            q = mg.currentQuestion
            // each question's answer time runs from when it is shown, not from the first question
            assertTrue(mg.field<Long>("currentStart") >= shownAfter)
            shownAfter = System.currentTimeMillis()
            val word = mg.field<VoxyString>("currentString").text
            val shown = mg.requireView().findViewById<TextView>(R.id.definition).text.toString()
            assertEquals(mg.field<VoxyString>("currentString").definition, shown)
            val right = answers.first { it.tag == word }
            if (q == 1) answers.first { it.isEnabled && it.isShown && it.tag != null && it.tag != word }.performClick() // one strike, still in play
            if (q == 2) {
                // a question is lost on the wrong tap after memoryStrikeCount strikes; with fewer wrong words it stays open
                val wrong = answers.filter { it.isEnabled && it.isShown && it.tag != null && it.tag != word }
                lost = wrong.size > strikesAllowed
                wrong.take(strikesAllowed + 1).forEach { it.performClick() }
                assertEquals(lost, mg.incorrectKeys.isNotEmpty())
                if (!lost) right.performClick()
            } else right.performClick()
        }
        host.waitGameEnded(asa)
        val total = mg.correctKeys.size + mg.incorrectKeys.size
        val wrongCount = if (lost) 1 else 0
        assertEquals(wrongCount, mg.incorrectKeys.size)
        val stored = AppController.get().dataHelper.getLesson("r-new-job")!!.activities
        assertEquals(2, stored.size)
        assertEquals(total - wrongCount, stored[1]!!.correctAnswers)
        val sent = host.waitSent("r-new-job", 2)[1]
        assertEquals(total - wrongCount, sent.int("correct_answers"))
        assertEquals(total, sent.int("total_answers"))
    }

    /** Types on the keyboard into the phrase: each letter goes in at the cursor; '<' is the delete key. */
    private fun EditText.type(keys: String) = keys.forEach { k ->
        if (k == '<') text.delete(selectionStart - 1, selectionStart) else text.insert(selectionStart, k.toString())
    }

    @Test
    fun missingWordsGradesEachPhraseTypedAndReportsTheResult() {
        val asa = openGame(Vars.EActivityType.MISSINGWORDS)
        val sp = host.game<SpellingActivityFragment>(asa)
        val field = sp.field<EditText>("textView")
        val shownAnswer = sp.requireView().findViewById<TextView>(R.id.debugText)
        val phrases = sp.field<ArrayList<VoxyString>>("testStrings").map { it.text!! }
        assertTrue(phrases.size >= 3 && phrases.any { it.contains(' ') })
        for ((q, phrase) in phrases.withIndex()) {
            check(host.waitUntil { sp.currentQuestion == q + 1 && field.isEnabled }) { "phrase $q: ${host.texts()}" }
            // the phrase is shown as blanks (spaces kept), the cursor on the first blank
            assertEquals(phrase.map { if (it.isLetter()) '_' else it }.joinToString(""), field.text.toString())
            assertEquals("phrase $q", 0, field.selectionStart)
            val letters = phrase.filter { it.isLetter() }
            when (q) {
                // a wrong first letter: the phrase is graded wrong and the right one is shown
                1 -> field.type("x" + letters.drop(1))
                // a wrong letter deleted and typed again: still right
                2 -> field.type("x<$letters")
                else -> field.type(letters)
            }
            assertEquals(if (q == 1) "x" + phrase.drop(1) else phrase, field.text.toString())
            assertEquals(q == 1, shownAnswer.visibility == View.VISIBLE && shownAnswer.text.toString() == phrase)
        }
        host.waitGameEnded(asa)
        assertEquals(listOf(phrases[1]), sp.incorrectKeys.map { it.text })
        assertResult(phrases.size - 1, phrases.size)
    }

    @Test
    fun sentenceMixLosesAPieceOnTheSecondStrikeAndReportsTheResult() {
        val asa = openGame(Vars.EActivityType.SENTENCE_MIX)
        val sm = host.game<SentenceMixFragment>(asa)
        val words = sm.field<ArrayList<VoxyString>>("testStrings")
        val article = sm.requireView().findViewById<TextView>(R.id.questionContext)
        val buttons = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4).map { sm.requireView().findViewById<Button>(it) }
        assertTrue(words.size >= 3)
        for (q in words.indices) {
            val word = words[q].text!!
            var shown: List<Button> = emptyList()
            check(host.waitUntil {
                shown = buttons.filter { it.isShown }
                sm.currentQuestion == q + 1 && !sm.field<Boolean>("ignoreClicks") && shown.all { it.isEnabled }
            }) { "piece $q ($word): ${host.texts()}" }
            // the article runs up to the missing piece; one of the choices starts with it
            assertTrue(article.text.toString(), !article.text.contains(word))
            val right = shown.single { it.text.startsWith(word) }
            val wrong = shown.filter { it !== right }
            when (q) {
                // two strikes lose the piece; a later tap on the right choice does not count
                0 -> { wrong[0].performClick(); wrong[1].performClick(); right.performClick() }
                // one strike: the piece can still be won
                1 -> { wrong[0].performClick(); right.performClick() }
                else -> right.performClick()
            }
            assertEquals(if (q == 0) 0 else q, sm.correctKeys.size)
            // the piece is then written into the article
            check(host.waitUntil { article.text.contains(word) }) { article.text.toString() }
        }
        host.waitGameEnded(asa)
        assertEquals(listOf(words[0]), sm.incorrectKeys)
        assertResult(words.size - 1, words.size)
    }

    @Test
    fun sentenceMixShowsAgainTheChoicesThatAPieceWithFewerHid() {
        val sm = host.game<SentenceMixFragment>(openGame(Vars.EActivityType.SENTENCE_MIX))
        val buttons = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4).map { sm.requireView().findViewById<Button>(it) }
        check(host.waitUntil { sm.currentQuestion == 1 && !sm.field<Boolean>("ignoreClicks") })
        val choices = buttons.count { it.isShown }
        // as a piece with two choices leaves them, then the game moves on to the next piece
        buttons[2].visibility = View.GONE
        buttons[3].visibility = View.GONE
        sm.reset.run()
        assertEquals(2, sm.currentQuestion)
        assertEquals(choices, buttons.count { it.isShown })
    }
}
