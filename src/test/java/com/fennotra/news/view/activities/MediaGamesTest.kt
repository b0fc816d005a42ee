package com.fennotra.news.view.activities

import android.media.MediaPlayer
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import apphost.AppHost
import apphost.texts
import com.fennotra.news.R
import com.fennotra.news.datalayer.RLesson
import com.fennotra.news.mixin.Vars.EActivityType
import com.fennotra.news.model.HotSpot
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.VoxyString
import com.fennotra.news.model.WordPopAnswer
import com.fennotra.news.view.catalog.UnitCatalogActivity
import com.fennotra.news.view.custom.bubbles.BubbleView
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.realMedia.RealMediaFragment
import com.fennotra.news.view.realMedia.RealMediaSequenceActivity
import com.fennotra.news.view.units.ActivitySequenceActivity
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** Lesson activities (audio match, image tagger, video quiz and its advanced mode, word pop), each played
 *  in a lesson the learner opens from the catalog's "Real media" tab (practice lessons outside her active units). */
@RunWith(RobolectricTestRunner::class)
class MediaGamesTest {
    private val host = AppHost()

    /** The device's media player: every sound or clip is a one-second file, ready at once. */
    @Before
    fun media() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    @After
    fun close() = host.close()

    /** Signs in as the learner, opens the catalog from home, taps [title] in the Real media list and Start on its first step. */
    private fun openRealMedia(title: String): ActivitySequenceActivity {
        host.signIn("learner@example.com", "learner123")
        host.waitFor(LearnerHomeActivity::class.java).findViewById<View>(R.id.vCatalogButton).performClick()
        val catalog = host.waitFor(UnitCatalogActivity::class.java)
        val rv = catalog.supportFragmentManager.fragments.filterIsInstance<RealMediaFragment>().first()
            .requireView().findViewById<RecyclerView>(R.id.vExploreList)
        // The cast lets createViewHolder and bindViewHolder take a plain ViewHolder.
        @Suppress("UNCHECKED_CAST") val ad = { rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder> }
        var row: View? = null
        check(host.waitUntil {
            // Every row is bound into a new holder, so the search never depends on which rows the
            // list has laid out. The adapter is read again through ad() on each poll, so a
            // replaced adapter is also seen.
            row = (0 until ad().itemCount).map { i -> ad().createViewHolder(rv, 0).also { ad().bindViewHolder(it, i) }.itemView }
                .firstOrNull { title in texts(it) }
            row != null
        }) { "no $title in Real media: ${host.texts()}" }
        row!!.findViewById<View>(R.id.container).performClick()
        host.waitFor(RealMediaSequenceActivity::class.java)
        return host.startStep()
    }

    /** Steps over the lesson's current step with a given result, as finishing it would, and starts the next one. */
    private fun skipStep(asa: ActivitySequenceActivity, type: EActivityType) {
        // The step must be shown before it is finished.
        check(host.waitUntil { asa.supportFragmentManager.findFragmentByTag("current")?.view != null })
        // Skipped steps end up stored as 1 to 1, as the word pop test shows.
        asa.finishCurrentActivity(1, 0, type)
        host.startStep()
    }

    /** The results the lesson stored on the device (Realm RActivity), as correct to total. */
    private fun stored(asa: ActivitySequenceActivity) = asa.field<RLesson>("lesson").activities.map { it!!.correctAnswers to it.totalAnswers }

    /** What the server now answers for the practice lesson [resId]: its activities done, once the app's sync sent [count]. */
    private fun sent(resId: String, count: Int): List<JsonObject> {
        fun acts() = host.get("explore/$resId")["activities"]!!.jsonArray.map { it.jsonObject }
        // Started services run on every poll so the app's sync can post the results. The count is
        // a lower bound.
        check(host.waitUntil { host.runStartedServices(); acts().size >= count }) { "server has ${acts()}" }
        return acts()
    }

    /** The activity types the server counted today (its progress answer). */
    private fun typesToday(): Set<String> = host.get("progress")["_recent_activity_per_day"]!!.jsonObject.values
        .flatMap { it.jsonObject["types"]?.jsonObject?.keys ?: emptySet() }.toSet()

    /**
     * A raw down and up touch pair, with up 10 ms after down, at (x, y) in the view's coordinates.
     * It reaches views that act on touches rather than on clicks.
     */
    private fun press(v: View, x: Float = 1f, y: Float = 1f) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    // ---------------------------------------------------------------- audio match "Soundbite"

    /** Plays audio match: question 0 gets one wrong sound (a strike) before the right one, question [lose] wrong sounds
     *  until its strikes run out, the others the right sound at once. */
    private fun playAudioMatch(am: AudioMatchFragment, lose: Int) {
        val words = am.field<ArrayList<VoxyString>>("testStrings")
        val sounds = listOf(R.id.ibtn_sound_one, R.id.ibtn_sound_two, R.id.ibtn_sound_three, R.id.ibtn_sound_four, R.id.ibtn_sound_five)
            .map { am.requireView().findViewById<ImageButton>(it) }
        val go = am.requireView().findViewById<Button>(R.id.btn_continue)
        for (q in words.indices) {
            val word = words[q].text
            // Audio match counts questions from 1 (q + 1), while word pop counts rounds from 0.
            // The first sound button stays disabled until the question is ready to answer.
            check(host.waitUntil { am.currentQuestion == q + 1 && am.field<VoxyString?>("currentString")?.text == word && sounds[0].isEnabled }) {
                "question $q ($word) not asked: ${host.texts()}"
            }
            val shown = sounds.filter { it.visibility == View.VISIBLE }
            val wrong = shown.first { it.tag != word }
            fun answer(b: ImageButton) {
                check(host.waitUntil { b.isEnabled })
                press(b)
                assertTrue(go.isEnabled)
                go.performClick()
            }
            // Only question 0 takes a strike before its right sound. The incorrect-key check
            // expects this strike not to mark the word as incorrect.
            if (q == 0) answer(wrong)
            // The wrong sound is pressed strikeCount times and the right one never, so the
            // question ends as lost. A lose of -1 matches no question, which makes every question
            // win.
            if (q == lose) repeat(am.strikeCount) { answer(wrong) } else answer(shown.first { it.tag == word })
        }
    }

    @Test
    fun audioMatchRightWrongAndResultStoredAndReported() {
        val asa = openRealMedia("Before the concert")
        val am = host.game<AudioMatchFragment>(asa)
        val n = am.field<ArrayList<VoxyString>>("testStrings").size
        // lose = 1 needs at least two questions.
        assertTrue(n > 1)
        playAudioMatch(am, lose = 1)
        host.waitGameEnded(asa)
        // Only question 1, which ran out of strikes, is incorrect. Question 0's early strike does
        // not count.
        assertEquals(1, am.incorrectKeys.size)
        // One question lost out of n gives n - 1 correct.
        assertEquals(listOf(n - 1 to n), stored(asa))
        val server = sent("r-concert", 1)[0]
        assertEquals(n - 1, server.int("correct_answers"))
        assertEquals(n, server.int("total_answers"))
        assertTrue(typesToday().contains("audiowordmatch"))
    }

    // the rules: a strike keeps the question open, and the right sound after it still counts;
    // each question offers the right sound among its distractors and no sound twice
    @Test
    fun audioMatchStrikesBelowTheLimitStillScore() {
        val asa = openRealMedia("Before the concert")
        val am = host.game<AudioMatchFragment>(asa)
        val n = am.field<ArrayList<VoxyString>>("testStrings").size
        val sounds = listOf(R.id.ibtn_sound_one, R.id.ibtn_sound_two, R.id.ibtn_sound_three, R.id.ibtn_sound_four, R.id.ibtn_sound_five)
            .map { am.requireView().findViewById<ImageButton>(it) }
        check(host.waitUntil { am.currentQuestion == 1 && sounds[0].isEnabled })
        val tags = sounds.filter { it.visibility == View.VISIBLE }.map { it.tag }
        assertTrue(tags.toString(), am.field<VoxyString>("currentString").text in tags)
        // No sound tag may appear twice among the shown buttons.
        assertEquals(tags.toSet().size, tags.size)
        playAudioMatch(am, lose = -1)
        host.waitGameEnded(asa)
        assertEquals(0, am.incorrectKeys.size)
        assertEquals(listOf(n to n), stored(asa))
    }

    // the right sound chosen on the first question at once, before its highlight: graded as right, and the
    // page's late highlight does not take the mark back
    @Test
    fun audioMatchFirstAnswerAtOnceIsGraded() {
        val am = host.game<AudioMatchFragment>(openRealMedia("Before the concert"))
        val sounds = listOf(R.id.ibtn_sound_one, R.id.ibtn_sound_two, R.id.ibtn_sound_three, R.id.ibtn_sound_four, R.id.ibtn_sound_five)
            .map { am.requireView().findViewById<ImageButton>(it) }
        var word: String? = null
        check(host.waitUntil { word = am.field<VoxyString?>("currentString")?.text; word != null && sounds[0].isEnabled })
        press(sounds.first { it.visibility == View.VISIBLE && it.tag == word })
        am.requireView().findViewById<Button>(R.id.btn_continue).performClick()
        assertEquals(listOf(word), am.correctKeys.map { it.text })
        val page = shadowOf(am.field<WebView>("mWebView"))
        val scripts = ArrayList<String>()
        assertTrue(host.waitUntil {
            // Each new URL loaded into the page is recorded once, skipping repeats of the last
            // one, until the next question replaces the current word.
            page.lastLoadedUrl?.takeIf { it != scripts.lastOrNull() }?.let { scripts.add(it) }
            am.field<VoxyString?>("currentString")?.text != word
        })
        // The mark for question 0 comes first, then the highlight moves to question 1. The early
        // answer is never followed by a second highlightCurrent('0').
        assertEquals(listOf("javascript:highlightCorrect('0')", "javascript:highlightCurrent('1')"), scripts)
    }

    // a "bubblegame-def" step (Cooking pasta's second) starts as word pop
    @Test
    fun wordPopDefinitionStepStarts() {
        val asa = openRealMedia("Cooking pasta")
        skipStep(asa, EActivityType.TIMESTAMPQUIZ)
        host.game<BubbleGameFragment>(asa)
    }

    // ---------------------------------------------------------------- image tagger "Picture Perfect"

    private fun tagger(asa: ActivitySequenceActivity) = host.game<ImageTaggerFragment>(asa)

    private inline fun <reified T : androidx.fragment.app.Fragment> child(it: ImageTaggerFragment): T {
        var f: T? = null
        check(host.waitUntil { f = it.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { c -> c.view != null }; f != null }) {
            "${T::class.simpleName} not shown: ${host.texts()}"
        }
        return f!!
    }

    /** In the chooser grid, taps the word of [key] (the grid must show it unanswered). */
    private fun choose(it: ImageTaggerFragment, key: String) {
        val chooser = child<ImageTaggerChooserFragment>(it)
        val grid = chooser.requireView().findViewById<GridView>(android.R.id.list)
        val pos = (0 until grid.adapter.count).first { (grid.adapter.getItem(it) as ImageTag).string?.key == key }
        // A grid state of 0 means unanswered. The checks further on use 2 for a word answered
        // right and 1 for a word lost.
        assertEquals(0, (grid.adapter.getItem(pos) as ImageTag).state)
        grid.performItemClick(grid.adapter.getView(pos, null, grid), pos, pos.toLong())
    }

    /** On the question screen: [misses] taps on the picture outside the word, then (if [hit]) one on the word's region. */
    private fun answerOnPicture(it: ImageTaggerFragment, key: String, misses: Int, hit: Boolean) {
        val q = child<ImageTaggerQuestionFragment>(it)
        assertEquals(key, q.field<VoxyString>("testString").key)
        val picture = q.requireView().findViewById<ViewGroup>(R.id.imageWrapper)
        var spot: View? = null
        check(host.waitUntil { spot = q.field<HashMap<String, ArrayList<View>>>("spots")[key]?.firstOrNull(); spot?.width?.let { w -> w > 0 } == true }) {
            "no hotspot for $key"
        }
        // The point (1, 1) is taken to lie outside every word's region.
        repeat(misses) { press(picture, 1f, 1f) }
        // Taps the centre of the word's spot, given in the coordinates of the spot's parent.
        if (hit) press(picture, spot!!.left + spot!!.width / 2f, spot!!.top + spot!!.height / 2f)
        check(host.waitUntil { it.childFragmentManager.fragments.none { c -> c is ImageTaggerQuestionFragment } }) { "question $key did not end" }
    }

    @Test
    fun imageTaggerTagsThenHotspotsRightWrongAndResult() {
        val asa = openRealMedia("The airport")
        val it = tagger(asa)
        // Several hotspots can share a key, so the game is counted per word, not per hotspot.
        val keys = asa.resourceHelper!!.hotspots!!.map { h: HotSpot -> h.key!! }.distinct()
        val words = asa.resourceHelper!!.strings.associateBy { s -> s.key }

        // pre screen: tapping a tag on the picture shows its word and definition
        val pre = child<PreImageTaggerFragment>(it)
        val picture = pre.requireView().findViewById<ViewGroup>(R.id.imageWrapper)
        var tag: View? = null
        check(host.waitUntil { tag = (0 until picture.childCount).map { i -> picture.getChildAt(i) }.firstOrNull { v -> v is ImageButton && v.tag == keys[0] }; tag != null }) {
            "no tags: spots=${pre.field<Map<*, *>>("spots").keys} tagH=${pre.field<Int>("tagHeight")} kids=${picture.childCount} h=${picture.measuredHeight} " +
                "shown=${picture.isShown} attached=${picture.isAttachedToWindow} state=${pre.field<Any?>("resourceHelper")?.let { r -> r.javaClass.getMethod("getLoadingState").invoke(r) }}"
        }
        tag!!.performClick()
        assertEquals(words[keys[0]]!!.text, pre.requireView().findViewById<TextView>(R.id.keyword).text.toString())
        assertEquals(words[keys[0]]!!.definition, pre.requireView().findViewById<TextView>(R.id.definition).text.toString())
        pre.requireView().findViewById<View>(R.id.next).performClick()

        // word 0 right after one miss, word 1 missed until its strikes run out, the others right
        keys.forEachIndexed { i, key ->
            choose(it, key)
            when (i) {
                0 -> answerOnPicture(it, key, misses = 1, hit = true)
                1 -> answerOnPicture(it, key, misses = it.strikeCount, hit = false)
                else -> answerOnPicture(it, key, misses = 0, hit = true)
            }
        }
        val grid = child<ImageTaggerChooserFragment>(it).requireView().findViewById<GridView>(android.R.id.list)
        // For example, with 4 words the states read [2, 1, 2, 2].
        assertEquals(listOf(2, 1) + List(keys.size - 2) { 2 }, (0 until grid.adapter.count).map { p -> (grid.adapter.getItem(p) as ImageTag).state })
        // an answered word is not asked again
        grid.performItemClick(grid.adapter.getView(1, null, grid), 1, 1)
        assertTrue(it.childFragmentManager.fragments.none { c -> c is ImageTaggerQuestionFragment })
        host.waitGameEnded(asa)
        assertEquals(listOf(keys[1]), it.incorrectKeys.map { s -> s.key })
        assertEquals(listOf(keys.size - 1 to keys.size), stored(asa))
        val server = sent("r-airport-photo", 1)[0]
        assertEquals(keys.size - 1, server.int("correct_answers"))
        assertEquals(keys.size, server.int("total_answers"))
    }

    // ---------------------------------------------------------------- video quiz "Watch and Learn"

    /** Plays the video quiz as the player would run it: the clip is ready, the learner taps play, each segment ends at its
     *  question; question [wrongAt] gets a wrong answer (then the right one too late), the others the right one; then the clip ends. */
    private fun playVideo(vf: VideoFragment, wrongAt: Int): Int {
        val root = vf.requireView()
        val video = root.findViewById<VideoView>(R.id.videoPlayer)
        check(host.waitUntil { shadowOf(video).onPreparedListener != null })
        // The player is marked ready by hand through the view's own listener, with the one-second
        // media set up in media().
        shadowOf(video).onPreparedListener.onPrepared(MediaPlayer())
        root.findViewById<View>(R.id.play).performClick()
        val quiz = root.findViewById<View>(R.id.quizLayout)
        val buttons = listOf(R.id.btn_answer_1, R.id.btn_answer_2, R.id.btn_answer_3, R.id.btn_answer_4).map { root.findViewById<Button>(it) }
        val n = vf.field<MutableList<Quiz>>("sortedQuiz").size
        for (q in 0 until n) {
            // mQuestionNumber counts from 0 and moves on only after an answer.
            check(host.waitUntil { quiz.visibility == View.VISIBLE && vf.field<Int>("mQuestionNumber") == q }) { "question $q not shown: ${host.texts()}" }
            val asked = vf.field<Quiz>("currentQuizQuestion")
            assertEquals(asked.question, root.findViewById<TextView>(R.id.questionText).text.toString())
            // a question with fewer answers shows no blank button to pick
            val shown = buttons.filter { it.isShown }.map { it.text.toString() }
            assertTrue(shown.toString(), shown.none { it.isEmpty() })
            val right = buttons.first { it.text.toString() == asked.correct }
            if (q == wrongAt) {
                // A wrong pick, then the right one straight after. The stored counts show that
                // only the first pick of the question is scored.
                buttons.first { it.isShown && it.text.toString() != asked.correct && it.text.isNotEmpty() }.performClick()
                right.performClick()
            } else right.performClick()
            check(host.waitUntil { vf.field<Int>("mQuestionNumber") == q + 1 }) { "question $q did not end" }
        }
        // The clip ends only after the last question, which closes the game.
        shadowOf(video).onCompletionListener.onCompletion(MediaPlayer())
        return n
    }

    // the advanced mode
    @Test
    fun advancedVideoQuizRightWrongAndResultReportedUnderItsOwnType() {
        val asa = openRealMedia("The band rehearses")
        val vf = host.game<VideoFragment>(asa)
        assertEquals(EActivityType.TIMESTAMPQUIZ_ADVANCED, vf.activityType)
        val n = playVideo(vf, wrongAt = 1)
        host.waitGameEnded(asa)
        assertEquals(listOf(n - 1 to n), stored(asa))
        val server = sent("r-band-video", 1)[0]
        assertEquals(n - 1, server.int("correct_answers"))
        assertEquals(n, server.int("total_answers"))
        assertTrue(typesToday().toString(), typesToday().contains("timestampquiz-advanced"))
        // The advanced mode must not also count under the plain type.
        assertTrue(!typesToday().contains("timestampquiz"))
    }

    // the plain mode reports "timestampquiz"; a wrong first answer ends the question (the right one
    // after it scores nothing); captions follow the clip
    @Test
    fun videoQuizWrongFirstAnswerIsNotScoredAndPlainTypeIsReported() {
        val asa = openRealMedia("Cooking pasta")
        val vf = host.game<VideoFragment>(asa)
        assertEquals(EActivityType.TIMESTAMPQUIZ, vf.activityType)
        val n = playVideo(vf, wrongAt = 0)
        assertTrue(vf.requireView().findViewById<TextView>(R.id.text_caption).text.isNotEmpty())
        host.waitGameEnded(asa)
        assertEquals(listOf(n - 1 to n), stored(asa))
        assertEquals(n - 1, sent("r-cooking-video", 1)[0].int("correct_answers"))
        assertTrue(typesToday().toString(), typesToday().contains("timestampquiz"))
    }

    // ---------------------------------------------------------------- word pop

    private fun bubbles(bg: BubbleGameFragment): List<BubbleView> {
        val c = bg.mFloatingContainer
        return (0 until c.childCount).map { c.getChildAt(it) as BubbleView }
    }

    /** Plays word pop: round 0 pops one wrong bubble before the heard word, the others the heard word at once. */
    private fun playWordPop(bg: BubbleGameFragment): Int {
        val n = bg.field<ArrayList<VoxyString>>("testStrings").size
        var started = 0L
        for (q in 0 until n) {
            val word = bg.field<ArrayList<VoxyString>>("testStrings")[q].text
            check(host.waitUntil {
                // mRoundStart must be newer than the previous round's start, so a stale round
                // cannot satisfy the wait. The heard word must already float as the correct bubble
                // before any pop.
                bg.currentQuestion == q && bg.field<Long>("mRoundStart") > started && bubbles(bg).any { it.isCorrect && it.text.toString() == word }
            }) { "round $q ($word) not started: cq=${bg.currentQuestion} start=${bg.field<Long>("mRoundStart")} bubbles=${bubbles(bg).map { it.text.toString() + "/" + it.isCorrect }} ${host.texts()}" }
            started = bg.field("mRoundStart")
            if (q == 0) bubbles(bg).first { !it.isCorrect }.performClick()
            bubbles(bg).first { it.isCorrect }.performClick()
        }
        return n
    }

    /** The airport's third step, word pop, after its first two steps. Its bubbles float all the time: the device's
     *  frames then run only as the clock moves on (otherwise each frame moves the clock and the rounds run out at once). */
    private fun openWordPop(): Pair<ActivitySequenceActivity, BubbleGameFragment> {
        val asa = openRealMedia("The airport")
        skipStep(asa, EActivityType.IMAGETAGGER)
        // Frames are paused before the word pop step starts, so its floating bubbles never advance
        // the clock. Frames stay paused for the rest of the test.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        skipStep(asa, EActivityType.VOCABQUIZ)
        return asa to host.game(asa)
    }

    @Test
    fun wordPopRoundsThenWordListReplayAndNextFinishesWithPoints() {
        val (asa, bg) = openWordPop()
        val n = playWordPop(bg)

        var dialog: BubbleGamePostDialog? = null
        check(host.waitUntil { dialog = asa.supportFragmentManager.findFragmentByTag("dialog") as? BubbleGamePostDialog; dialog?.view != null }) { host.texts().toString() }
        val answers = bg.field<ArrayList<WordPopAnswer>>("mAnswers")
        val points = answers.sumOf { it.points }
        val list = dialog!!.requireView().findViewById<ListView>(R.id.list)
        assertEquals(n, list.adapter.count)
        val rows = (0 until n).map { list.adapter.getView(it, null, list) }
        assertEquals(answers.map { it.wordString }, rows.map { it.findViewById<TextView>(R.id.string).text.toString() })
        assertTrue(host.texts().toString(), host.shows(String.format(asa.getString(R.string.post_pop_points), points)))

        // a word tapped in the list is played again, shimmering while it loads
        list.performItemClick(rows[0], 0, 0)
        // Waits until the dialog's own player has reached STARTED.
        assertTrue(host.waitUntil { dialog!!.field<MediaPlayer?>("mPlayer")?.let { shadowOf(it).state == ShadowMediaPlayer.State.STARTED } == true })

        dialog!!.requireView().findViewById<View>(R.id.next).performClick()
        // stored at once (the finished practice lesson is then set up to be played again)
        assertEquals(listOf(1 to 1, 1 to 1, n to n), stored(asa))
        host.waitGameEnded(asa)
        val server = sent("r-airport-photo", 3)[2]
        assertEquals(n, server.int("correct_answers"))
        assertEquals(points, server.int("points"))
        // The server's possible points are maxPointsPerRound for each of the n rounds.
        assertEquals(bg.difficultyLevel.maxPointsPerRound * n, server.int("total_points"))
    }

    // the scoring rule: a wrong bubble costs one share of the point range, a round scores at least
    // minPointsPerRound, and the counter shows the total
    @Test
    fun wordPopWrongBubbleCostsPoints() {
        val (asa, bg) = openWordPop()
        playWordPop(bg)
        val answers = bg.field<ArrayList<WordPopAnswer>>("mAnswers")
        val d = bg.difficultyLevel
        // A share is one part in (distractorCount + 1) of the point range, truncated. For example,
        // 3 distractors and a range of 100 - 10 give 90 / 4 = 22.5, which truncates to 22.
        val share = (1.0 / (d.distractorCount + 1) * (d.maxPointsPerRound - d.minPointsPerRound)).toInt()
        assertEquals(listOf(1) + List(answers.size - 1) { 0 }, answers.map { it.chosenDistractors!!.size })
        // points = share of the round left over the point range, less one share per wrong bubble, plus 5, in steps of
        // scoringRoundFactor, at least minPointsPerRound
        val round = d.secondsPerRound * 1000
        for (a in answers) {
            // Worked example with d.secondsPerRound 10, d.maxPointsPerRound 100,
            // d.minPointsPerRound 10 and a share of 22: a round answered at 4000 ms of 10000
            // leaves 0.6 of the 90-point range, which is 54; one wrong bubble takes 22 and the
            // bonus adds 5, giving 37.
            val raw = ((round - a.duration).toDouble() / round * (d.maxPointsPerRound - d.minPointsPerRound)).toInt() - a.chosenDistractors!!.size * share + 5
            // Integer division cuts raw down to a multiple of scoringRoundFactor, so 37 with a
            // factor of 5 becomes 35. The floor of minPointsPerRound then applies even when the
            // wrong bubbles push raw below zero.
            assertEquals(a.toString(), maxOf(raw / d.scoringRoundFactor * d.scoringRoundFactor, d.minPointsPerRound), a.points)
        }
        // The counter must come to show the sum of all rounds' points.
        check(host.waitUntil { bg.mCountingLabel.text.toString() == answers.sumOf { it.points }.toString() }) { bg.mCountingLabel.text.toString() }

        // Back on the word list leaves the lesson without reporting the game
        var dialog: BubbleGamePostDialog? = null
        check(host.waitUntil { dialog = asa.supportFragmentManager.findFragmentByTag("dialog") as? BubbleGamePostDialog; dialog?.dialog?.isShowing == true })
        // Back is sent as a down then an up event to the dialog's own window.
        dialog!!.dialog!!.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        dialog!!.dialog!!.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        assertTrue(asa.isFinishing)
        // Leaving from the word list stores nothing for word pop. The server keeps only the two
        // skipped steps.
        assertEquals(listOf(1 to 1, 1 to 1), stored(asa))
        assertEquals(2, sent("r-airport-photo", 2).size)
    }
}
