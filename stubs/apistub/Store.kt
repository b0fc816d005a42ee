// Stand-in for the app's HTTP API server: the in-memory state, seeded from seed.json, and the answer
// of every endpoint of VoxyApiService the app calls. Replies take the JSON shape of the app's model
// classes (their @SerialName keys); every write changes the state that later reads return.
package apistub

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID

private val UTC: ZoneId = ZoneOffset.UTC
private val BACKEND = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
private val DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd")
private val HOUR_MINUTE = DateTimeFormatter.ofPattern("HH:mm")

fun backendUtc(t: Instant): String = BACKEND.format(t.atZone(UTC))

/** One lesson of a unit progress: its resource and the activities finished so far, by offset. */
class LessonState(var id: Int, var resourceId: String, val bonus: Boolean) {
    val activities = sortedMapOf<Int, Obj>()
    var completedAt: Instant? = null
}

/** A user's progress in one unit; its track id is "trk-<id>". */
class UnitState(val id: Int, val unit: Obj, val userId: Int) {
    val trackId get() = "trk-$id"
    var active = false
    var started = false
    var curriculumId: Int? = null
    val lessons = ArrayList<LessonState>()
    val testAnswers = linkedMapOf<String, Boolean>()
    var testComplete = false

    val currentIndex: Int get() = lessons.indexOfFirst { it.completedAt == null }
    val allLessonsDone: Boolean get() = lessons.all { it.completedAt != null }
    val status: String
        get() = when {
            testComplete -> "complete"
            allLessonsDone -> "achievement_test"
            started || active || lessons.any { it.activities.isNotEmpty() } -> "started"
            else -> "not_started"
        }
}

/** Everything the stand-in knows about one seeded user. */
class UserState(val seed: Obj) {
    val user: Obj = seed.o("user")
    val id: Int = user.i("id")
    val units = linkedMapOf<Int, UnitState>()
    val log = ArrayList<Obj>()
    val timeOnTask = ArrayList<Pair<Instant, Int>>()
    val reserved = linkedSetOf<Int>()
    val enrolled = linkedMapOf<Int, Int>()
    val explore = linkedMapOf<String, java.util.SortedMap<Int, Obj>>()
    val vpaAnswers = linkedMapOf<String, java.util.SortedMap<Int, Boolean>>()
    val vpaDone = linkedSetOf<String>()
    var vpaDifficulty = "intermediate"
    val vpaScores: Arr = deepCopy(seed.l("vpa_scores"))
    var wordBank: List<Obj> = emptyList()

    val zone: ZoneId get() = runCatching { ZoneId.of(user.s("timezone") ?: "UTC", ZoneId.SHORT_IDS) }.getOrDefault(UTC)
    var credits: Int
        get() = user.i("tutoring_credits_available")
        set(value) { user["tutoring_credits_available"] = value }
}

class Store(private val seed: Obj) {

    private val t0: Instant = Instant.now().truncatedTo(ChronoUnit.SECONDS)
    private val resources = seed.objs("resources").associateBy { it.s("_id")!! }
    private val units = seed.objs("units").associateBy { it.i("id") }
    private val curricula = seed.objs("curricula").associateBy { it.i("id") }
    private val teachers = seed.objs("teachers").associateBy { it.s("tutor_id")!! }
    private val groupClasses = seed.objs("group_classes")
    private val groupReservations = linkedMapOf<Int, MutableSet<Int>>()
    private val privateClasses = ArrayList<Obj>()
    private val needsAnalysis = seed.objs("needs_analysis").associateBy { it.i("id") }
    private val users = linkedMapOf<Int, UserState>()
    private val sessions = linkedMapOf<String, Int>()
    private var nextId = 1000

    init {
        for (g in groupClasses) {
            g["start"] = t0.plus(g.i("starts_in_minutes").toLong(), ChronoUnit.MINUTES).toString()
            groupReservations[g.i("id")] = linkedSetOf()
        }
        for (s in seed.objs("users")) {
            val u = UserState(s)
            users[u.id] = u
            sessions[s.s("token")!!] = u.id
            s.i("membership_days", Int.MIN_VALUE).takeIf { it != Int.MIN_VALUE }?.let {
                u.user["membership_end_date"] = DAY.format(LocalDate.now(UTC).plusDays(it.toLong()))
            }
            u.wordBank = deepCopy(seed.objs("words"))
            for ((key, strength) in s.o("word_strengths")) u.wordBank.firstOrNull { it.s("string_key") == key }?.put("strength", strength)
            for (unitId in s.l("active_units")) unitState(u, (unitId as Number).toInt()).apply { active = true; started = true }
            for ((unitId, count) in s.o("completed_lessons")) {
                val us = unitState(u, unitId.toInt())
                us.started = true
                us.lessons.take((count as Number).toInt()).forEachIndexed { i, l ->
                    l.completedAt = t0.minus((i + 1).toLong(), ChronoUnit.DAYS)
                    // a done lesson holds each of its steps, as the app counts its progress by them
                    resources[l.resourceId]?.l("activity_sequence")?.indices?.forEach { a -> l.activities[a] = obj("correct_answers" to 1, "total_answers" to 1, "word_performance" to obj()) }
                }
            }
            for (c in s.l("enrolled_curricula")) u.enrolled[(c as Number).toInt()] = nextId++
            for (g in s.l("reserved_group_classes")) groupReservations[(g as Number).toInt()]?.add(u.id)
            for (e in s.objs("activity_log")) {
                u.log.add(obj("time" to t0.minus(e.i("days_ago").toLong(), ChronoUnit.DAYS).toString(),
                    "type" to e.s("type"), "correct" to e.i("correct"), "total" to e.i("total"), "seconds" to e.i("seconds")))
            }
            for (pc in s.objs("private_classes")) {
                privateClasses.add(obj(
                    "id" to nextId++, "user" to u.id, "teacher" to pc.s("teacher"),
                    "start" to t0.plus(pc.i("starts_in_minutes").toLong(), ChronoUnit.MINUTES).toString(),
                    "duration" to pc.i("duration", 30), "focus" to (pc.s("focus") ?: "Conversation"),
                    "topic" to (pc.s("topic") ?: ""), "status" to (pc.s("status") ?: "CONFIRMED"),
                    "cancellation_timestamp" to null, "user_cancellation_reason" to null,
                    "tutor_feedback" to pc["tutor_feedback"], "user_feedback" to pc["user_feedback"]))
            }
        }
    }

    // ---------------------------------------------------------------- routing

    fun handle(r: Req): Any? {
        r.m("POST", "login")?.let { return login(r) }
        r.m("POST", "email/send-auth-token")?.let { return passwordless(r) }
        val u = r.token?.let { sessions[it] }?.let { users[it] }
            ?: throw ApiError(401, "Authentication credentials were not provided.")
        r.user = u

        r.m("GET", "logout")?.let { sessions.remove(r.token); return obj("detail" to "Logged out.") }
        r.m("GET", "tracks")?.let {
            val active = u.units.values.filter { it.active }
            return if (r.q("summary") == "true") active.map { trackSummary(it) }
            else obj("tracks" to active.map { trackJson(it) })
        }
        r.m("GET", "explore/*")?.let { (id) -> return exploreLesson(u, id) }
        r.m("GET", "api/v0/wordbank")?.let { return words(u, r) }
        r.m("GET", "api/v0/wordbank_counts")?.let { return wordCounts(u, r) }
        r.m("GET", "api/v0/wordbank_translate")?.let { return translate(r) }
        r.m("PATCH", "api/v0/wordbank_favorite/*")?.let { (key) -> return favourite(u, key, r) }
        r.m("POST", "api/v0/wordbank_mark_as_known")?.let { return markAsKnown(u, r) }
        r.m("POST", "api/v0/time-on-tasks")?.let {
            val seconds = r.body.i("time_spent_in_seconds")
            if (seconds < 0) throw ApiError(400, "time_spent_in_seconds must not be negative")
            u.timeOnTask.add(Instant.now() to seconds)
            return obj("time_spent_in_seconds" to seconds, "verbose_name" to r.body.s("verbose_name"))
        }
        r.m("GET", "progress")?.let { return progress(u) }
        r.m("GET", "scores")?.let { return scores(u) }
        r.m("GET", "track/*/test")?.let { (id) -> return testJson(trackOf(u, id)) }
        r.m("POST", "track/*/test/answer")?.let { (id) -> return testAnswer(trackOf(u, id), r) }
        r.m("GET", "track/*/shuffle")?.let { (id) ->
            shuffle(trackOf(u, id))
            return u.units.values.filter { it.active }.map { trackSummary(it) }
        }
        // a track gives the resource of its lessons still to play only: the app plays the first lesson that has one;
        // once all are done and the unit's test is next, it has no lessons (the app then opens the test)
        r.m("GET", "track/*")?.let { (id) -> val us = trackOf(u, id); return trackJson(us).also { t -> (t["lessons"] as List<*>).map { it as Obj }.takeIf { l -> l.any { it["complete"] == false } }?.filter { it["complete"] == true }?.forEach { it["resource"] = null }
            if (us.allLessonsDone && !us.testComplete) t["lessons"] = emptyList<Any>() } }
        r.m("GET", "activity")?.let { return seed["activity_config"] }
        r.m("POST", "activity/complete")?.let { return activityComplete(u, r) }
        r.m("PUT", "api/v0/module-progresses/*")?.let { (id) -> return moduleProgress(u, id.toInt(), r) }
        r.m("GET", "api/v0/users/*")?.let { (id) -> return ownUser(u, id).user }
        r.m("PATCH", "api/v0/users/*")?.let { (id) ->
            val me = ownUser(u, id)
            r.body.s("timezone")?.let { tz ->
                if (runCatching { ZoneId.of(tz, ZoneId.SHORT_IDS) }.isFailure) throw ApiError(400, "Unknown time zone: $tz")
                me.user["timezone"] = tz
            }
            if (r.body.containsKey("accept_terms_and_conditions")) me.user["accept_terms_and_conditions"] = r.body.b("accept_terms_and_conditions")
            return me.user
        }
        r.m("GET", "api/v0/curricula")?.let {
            val public = r.q("public")?.equals("true", true) ?: true
            val list = curricula.values.filter {
                if (public) it.b("public") else u.seed.l("assigned_curricula").any { c -> (c as Number).toInt() == it.i("id") }
            }
            return page(list.map { curriculumJson(u, it) }, r)
        }
        r.m("GET", "api/v0/curricula/*/units")?.let { (id) -> return page(curriculumUnits(u, curriculum(id)), r) }
        r.m("GET", "api/v0/curricula/*")?.let { (id) -> return curriculumJson(u, curriculum(id)) }
        r.m("POST", "api/v0/curriculum-progresses")?.let { return enroll(u, r) }
        r.m("GET", "api/v0/units")?.let {
            val exclude = r.q("exclude_curricula_units")?.equals("true", true) ?: false
            val list = units.values.filter { !exclude || it["curriculum"] == null }.map { unitJson(unitState(u, it.i("id"))) }
            return page(list, r)
        }
        r.m("GET", "api/v0/units/*/unit-progresses")?.let { (id) -> return page(listOf(unitProgressJson(unitState(u, unitId(id)))), r) }
        r.m("POST", "api/v0/units/*/unit-progresses")?.let { (id) -> return activate(u, unitId(id), r) }
        r.m("PATCH", "api/v0/units/*/unit-progresses/*")?.let { (id, up) ->
            val us = unitState(u, unitId(id))
            if (up != us.trackId && up != us.id.toString()) throw ApiError(404, "No unit progress $up in unit $id")
            if (r.form.containsKey("active")) us.active = r.form["active"].toBoolean()
            return unitProgressJson(us)
        }
        r.m("GET", "api/v0/overview/*")?.let { (id) -> return overview(ownUser(u, id)) }
        r.m("GET", "api/v0/users/*/unit-progresses")?.let { (id) ->
            val me = ownUser(u, id)
            val active = r.q("active")?.toBoolean()
            return page(me.units.values.filter { active == null || it.active == active }.map { unitProgressJson(it) }, r)
        }
        r.m("PUT", "api/v0/users/*/unit-progresses/*/shuffle")?.let { (id, up) ->
            val us = trackOf(ownUser(u, id), up)
            shuffle(us)
            return unitProgressJson(us)
        }
        r.m("GET", "api/v0/users/*/weekly-progress")?.let { (id) -> return weekly(ownUser(u, id)) }
        r.m("GET", "api/v0/feature-flags")?.let { return u.seed["features"] }
        r.m("GET", "api/v0/feature-configurations")?.let { return page(u.seed.objs("feature_configurations"), r) }
        r.m("POST", "api/v0/recommend-unit")?.let { return recommend(u, r.q("seed_unit_progress")?.toIntOrNull()) }
        r.m("GET", "appointment/feedback")?.let { return obj("appointments" to appointments(u)) }
        r.m("POST", "appointment/feedback")?.let { return submitFeedback(u, r) }
        r.m("POST", "appointment/read")?.let {
            val pc = ownClass(u, r.form["_id"])
            val feedback = pc["tutor_feedback"] as? Obj ?: throw ApiError(404, "This class has no feedback")
            feedback["viewed"] = true
            return appointmentJson(pc)
        }
        r.m("POST", "appointment/schedule")?.let { return book(u, r) }
        r.m("POST", "appointment/cancel")?.let { return cancelPrivate(u, r) }
        r.m("GET", "availability")?.let { return obj("teachers" to availability(u, r)) }
        r.m("GET", "api/v0/private-classes")?.let {
            return page(privateClasses.filter { it.i("user") == u.id }.sortedBy { it.s("start") }.map { privateClassJson(u, it) }, r)
        }
        r.m("GET", "api/v0/group-classes")?.let { return groupClassList(u, r) }
        r.m("POST", "api/v0/group-classes/*/join")?.let { (id) -> return joinGroup(u, id.toInt()) }
        r.m("POST", "api/v0/group-classes/*/reserve")?.let { (id) -> reserve(u, id.toInt()); return groupClassJson(u, groupClass(id.toInt())) }
        r.m("POST", "api/v0/group-classes/*/cancel")?.let { (id) -> return cancelGroup(u, id.toInt()) }
        r.m("GET", "guide/api/vpa_scores")?.let { return u.vpaScores }
        r.m("GET", "api/v0/user_vpas")?.let {
            val me = ownUser(u, r.q("user_id") ?: u.id.toString())
            return page(me.vpaScores.map { userVpa(it as Obj) }, r)
        }
        r.m("GET", "activities/api/get-vpa-lesson")?.let { return vpaLesson(u) }
        r.m("POST", "activities/api/answer-vpa-question")?.let { return vpaAnswer(u, r) }
        r.m("POST", "activities/api/set-assessment-level-for-initial-vpa")?.let {
            val level = r.form["difficulty"] ?: ""
            if (level !in VPA_DIFFICULTY) throw ApiError(400, "Unknown difficulty: $level")
            u.vpaDifficulty = level
            return obj("difficulty" to level)
        }
        r.m("GET", "api/v0/needs-analysis-progresses/*")?.let { (id) ->
            return needsAnalysis[id.toIntOrNull()]?.takeIf { it.i("user") == u.id }
                ?: throw ApiError(404, "Needs analysis progress $id not found")
        }
        r.m("GET", "api/v0/orientation/*")?.let { (id) -> ownUser(u, id); return seed["orientation"] }
        r.m("GET", "api/v0/resources")?.let { return practiceResources(r) }
        throw ApiError(404, "Not found: ${r.method} /${r.path}")
    }

    // ---------------------------------------------------------------- sign-in

    private fun login(r: Req): Any? {
        val link = r.form["auth_token"].orEmpty()
        val u = if (link.isNotEmpty()) {
            users.values.firstOrNull { it.seed.s("auth_token") == link }
        } else {
            users.values.firstOrNull {
                it.user.s("email").equals(r.form["email"]?.trim(), true) && it.seed.s("password") == r.form["password"]
            }
        } ?: throw ApiError(401, "Unable to log in with provided credentials.",
            obj("code" to 401, "non_field_errors" to listOf("Unable to log in with provided credentials.")))
        val token = "tok-${u.id}-" + UUID.randomUUID().toString().take(12)
        sessions[token] = u.id
        return obj("token" to token, "user" to u.user, "feature_flags" to u.seed["features"])
    }

    private fun passwordless(r: Req): Any? {
        val email = r.form["email"]?.trim().orEmpty()
        val u = users.values.firstOrNull { it.user.s("email").equals(email, true) }
            ?: throw ApiError(404, "No user with e-mail $email")
        u.seed["links_sent"] = u.seed.i("links_sent") + 1
        return obj("detail" to "A sign-in link was sent to $email.")
    }

    private fun ownUser(u: UserState, id: String): UserState {
        if (id.toIntOrNull() != u.id) throw ApiError(404, "User $id not found")
        return u
    }

    // ---------------------------------------------------------------- paging

    private fun page(items: List<Any?>, r: Req): Obj {
        val limit = r.q("limit")?.toIntOrNull()
        val offset = r.q("offset")?.toIntOrNull() ?: 0
        val end = if (limit == null) items.size else minOf(items.size, offset + limit)
        val slice = if (offset >= items.size) emptyList() else items.subList(offset, end)
        fun link(o: Int) = "/" + r.path + "/?" + r.query.filterKeys { it != "offset" }.map { "${it.key}=${it.value}" }
            .plus("offset=$o").joinToString("&")
        return obj(
            "count" to items.size,
            "next" to if (limit != null && end < items.size) link(end) else null,
            "previous" to if (limit != null && offset > 0) link(maxOf(0, offset - limit)) else null,
            "results" to slice
        )
    }

    // ---------------------------------------------------------------- units and tracks

    private fun unitId(id: String): Int = id.toIntOrNull()?.takeIf { units.containsKey(it) } ?: throw ApiError(404, "Unit $id not found")

    private fun unitState(u: UserState, unitId: Int): UnitState = u.units.getOrPut(unitId) {
        val unit = units[unitId] ?: throw ApiError(404, "Unit $unitId not found")
        UnitState(nextId++, unit, u.id).apply {
            unit.l("lessons").forEach { lessons.add(LessonState(nextId++, it.toString(), false)) }
            curriculumId = (unit["curriculum"] as? Number)?.toInt()
        }
    }

    /** The unit progress named by a track id ("trk-<id>"), a unit progress id or a resource of an active unit. */
    private fun trackOf(u: UserState, id: String): UnitState =
        u.units.values.firstOrNull { it.trackId == id || it.id.toString() == id }
            ?: throw ApiError(404, "Track $id not found")

    private fun resource(id: String): Obj = resources[id] ?: throw ApiError(404, "Resource $id not found")

    private fun lessonResourceSummary(l: LessonState): Obj {
        val res = resource(l.resourceId)
        return obj(
            "copyright" to res["copyright"], "data_timezone" to "UTC", "date_published" to res["date_published"],
            "id" to res.s("_id"), "intro" to res.s("intro").orEmpty(), "lesson" to res.s("title"),
            "max_quantum" to res["max_quantum"], "media_type_icon_css_class_name" to res.s("media_type").orEmpty().lowercase(),
            "min_quantum" to res.d("min_quantum"), "practice_url" to "explore/${res.s("_id")}", "published" to true,
            "title" to res.s("title").orEmpty(), "image" to res.s("photo_url").orEmpty()
        )
    }

    private fun unitProgressJson(us: UnitState): Obj {
        val unit = us.unit
        val current = us.currentIndex
        val done = us.lessons.count { it.completedAt != null }
        val total = us.lessons.size
        val curriculum = us.curriculumId?.let { curricula[it] }
        val lessonPercent = if (total == 0) 0 else done * 100 / total
        return obj(
            "achievement_tests_count" to 1,
            "active" to us.active,
            "completed_achievement_tests_count" to if (us.testComplete) 1 else 0,
            "completed_lessons_count" to done,
            "id" to us.id,
            "lesson_progresses" to us.lessons.mapIndexed { i, l ->
                obj("id" to l.id, "is_bonus_lesson" to l.bonus, "resource" to lessonResourceSummary(l),
                    "status" to when { l.completedAt != null -> "complete"; i == current -> "active"; else -> "incomplete" },
                    "track_id" to us.trackId, "unit_id" to unit.i("id"), "user" to us.userId,
                    "timeToComplete" to resource(l.resourceId).i("minutes", 10))
            },
            "lessons_count" to total,
            "lessons_percent_complete" to lessonPercent,
            "percent_complete" to (done + if (us.testComplete) 1 else 0) * 100 / (total + 1),
            "shuffle_lesson_url" to "api/v0/users/${us.userId}/unit-progresses/${us.id}/shuffle",
            "status" to us.status,
            "track_id" to us.trackId,
            "unit_icon" to obj("image_png_full" to unit.s("image").orEmpty()),
            "unit_id" to unit.i("id"),
            "unit_title" to unit.s("name").orEmpty(),
            "course_title" to (curriculum?.s("name") ?: ""),
            "url" to "api/v0/units/${unit.i("id")}/unit-progresses/${us.id}/",
            "user" to us.userId,
            "course" to curriculum?.let { c ->
                obj("unit_count" to c.l("units").size, "unit_index" to c.l("units").indexOfFirst { (it as Number).toInt() == unit.i("id") },
                    "title" to c.s("name"))
            }
        )
    }

    private fun unitJson(us: UnitState, status: String? = null): Obj {
        val unit = us.unit
        val progress = unitProgressJson(us)
        status?.let { progress["status"] = it }
        return obj(
            "id" to unit.i("id"), "description" to unit.s("description"), "name" to unit.s("name"),
            "display_name" to (unit.s("display_name") ?: unit.s("name")), "image" to unit.s("image"),
            "type" to unit.s("type"), "thumbnail_image" to unit.s("thumbnail_image"),
            "unit_progresses" to listOf(progress), "achievement_tests_count" to 1, "lessons_count" to us.lessons.size
        )
    }

    private fun lessonJson(activities: Map<Int, Obj>, lessonId: Int, res: Obj, complete: Boolean, difficulty: String? = null): Obj {
        val sequence = res.l("activity_sequence")
        return obj(
            "activity_difficulty" to (difficulty ?: res.s("activity_difficulty") ?: "medium"),
            "activity_config" to res.l("activity_config"),
            "complete" to complete,
            "activities" to activities.values.toList(),
            "lesson_progress" to obj("id" to lessonId, "activity_progresses" to sequence.indices.map { obj("id" to lessonId * 100 + it) }),
            "activity_sequence" to sequence,
            "resource" to res
        )
    }

    private fun trackJson(us: UnitState): Obj = obj(
        "goal" to unitJson(us),
        "_id" to us.trackId,
        "lessons" to us.lessons.map { lessonJson(it.activities, it.id, resource(it.resourceId), it.completedAt != null) },
        "status" to us.status,
        "total_lesson_count" to us.lessons.size
    )

    private fun trackSummary(us: UnitState): Obj {
        val index = us.currentIndex.takeIf { it >= 0 } ?: (us.lessons.size - 1)
        val res = resource(us.lessons[index].resourceId)
        return obj(
            "goal_name" to us.unit.s("name"),
            "current_resource" to obj("lesson_offset" to index, "swappable" to (alternate(us) != null),
                "photo_url" to res.s("photo_url"), "id" to res.s("_id"), "title" to res.s("title")),
            "goal_id" to us.unit.i("id").toString(),
            "id" to us.trackId,
            "achievement_test_ready" to (us.allLessonsDone && !us.testComplete),
            "total_lesson_count" to us.lessons.size
        )
    }

    private fun alternate(us: UnitState): String? {
        val used = us.lessons.map { it.resourceId }.toSet()
        return us.unit.l("alternates").map { it.toString() }.firstOrNull { it !in used }
    }

    /** Swaps the current lesson of a unit for one of its alternate lessons not used yet. */
    private fun shuffle(us: UnitState) {
        val index = us.currentIndex
        if (index < 0) throw ApiError(409, "Every lesson of this unit is done")
        val alt = alternate(us) ?: throw ApiError(409, "No other lesson to swap in")
        us.lessons[index] = LessonState(nextId++, alt, false)
    }

    private fun activate(u: UserState, unitId: Int, r: Req): Obj {
        val us = unitState(u, unitId)
        if (!us.active && u.units.values.count { it.active } >= MAX_ACTIVE_UNITS) {
            throw ApiError(409, "You already have $MAX_ACTIVE_UNITS active units")
        }
        if (curriculumStatusOf(u, us) != null) throw ApiError(403, "This unit is not available yet")
        us.active = true
        us.started = true
        (r.body["curriculum_id"] as? Number)?.let { us.curriculumId = it.toInt() }
        if (us.testComplete) {
            // Retaking a finished unit starts its lessons over.
            us.testComplete = false
            us.testAnswers.clear()
            us.lessons.forEach { it.activities.clear(); it.completedAt = null }
        }
        return unitProgressJson(us)
    }

    private fun recommend(u: UserState, seedProgress: Int?): List<Obj> {
        val from = u.units.values.firstOrNull { it.id == seedProgress }?.unit?.i("id")
            ?: throw ApiError(404, "Unit progress $seedProgress not found")
        return units.keys.sortedBy { if (it > from) it - from else it + 10_000 }
            .map { unitState(u, it) }
            .filter { !it.active && !it.testComplete && it.unit.i("id") != from && curriculumStatusOf(u, it) == null }
            .take(3).map { unitProgressJson(it) }
    }

    // ---------------------------------------------------------------- lessons and activities

    private fun exploreLesson(u: UserState, id: String): Obj {
        val res = resource(id)
        val acts = u.explore[id] ?: sortedMapOf()
        return lessonJson(acts, 900_000 + resources.keys.indexOf(id), res, acts.size >= res.l("activity_sequence").size)
    }

    private fun activityComplete(u: UserState, r: Req): Obj {
        val b = r.body
        val resId = b.s("resource_id").orEmpty()
        val offset = b.i("activity_offset", -1)
        val trackId = b.s("track_id")
        val activities: MutableMap<Int, Obj>
        val sequence: List<Any?>
        var lesson: LessonState? = null
        if (!trackId.isNullOrEmpty()) {
            val us = trackOf(u, trackId)
            lesson = us.lessons.getOrNull(b.i("lesson_offset", -1)) ?: us.lessons.firstOrNull { it.resourceId == resId }
                ?: throw ApiError(404, "Lesson not found in track $trackId")
            us.started = true
            activities = lesson.activities
            sequence = resource(lesson.resourceId).l("activity_sequence")
        } else {
            activities = u.explore.getOrPut(resId) { sortedMapOf() }
            sequence = resource(resId).l("activity_sequence")
        }
        if (offset !in sequence.indices) throw ApiError(400, "activity_offset $offset is outside the activity sequence")
        if (activities.containsKey(offset)) throw ApiError(409, "Activity $offset of this lesson was already completed")
        val correct = b.i("correct_answers", b.i("points"))
        val total = b.i("total_answers", b.i("total_points"))
        activities[offset] = obj("correct_answers" to correct, "total_answers" to total,
            "word_performance" to (b["word_performance"] ?: obj()))
        // a scored game (word pop) also sends its points; they are kept with the result
        b["points"]?.let { activities[offset]!!["points"] = it; activities[offset]!!["total_points"] = b["total_points"] }
        u.log.add(obj("time" to Instant.now().toString(), "type" to (b.s("activity_type") ?: sequence[offset]),
            "correct" to correct, "total" to total, "seconds" to b.i("seconds_elapsed")))
        (b["word_performance"] as? Map<*, *>)?.forEach { (key, right) -> changeStrength(u, key.toString(), right == true) }
        if (lesson != null && activities.size >= sequence.size && lesson.completedAt == null) lesson.completedAt = Instant.now()
        return obj("activity_offset" to offset, "lesson_complete" to (activities.size >= sequence.size))
    }

    // ---------------------------------------------------------------- achievement tests

    private fun testJson(us: UnitState): Obj {
        val questions = us.unit.objs("test").map { q ->
            val key = q.s("string_key")!!
            val (res, string) = us.lessons.map { resource(it.resourceId) }.plus(resources.values)
                .firstNotNullOfOrNull { res -> res.objs("strings").firstOrNull { it.s("key") == key }?.let { res to it } }
                ?: throw ApiError(500, "Test string $key is in no lesson")
            // a question is its lesson's resource (quiz, timed quiz, video, transcript ...) asking one string,
            // with the text that lesson's games read, which holds the word, as its paragraph
            LinkedHashMap(res).apply {
                putAll(obj("_id" to "q-$key", "audio_url" to string.s("audio_url"), "strings" to listOf(string),
                    "activity_sequence" to listOf(q.s("activity")), "paragraph" to res.s("body"), "string" to string, "string_key" to key))
            }
        }
        return obj("goal_id" to us.unit.i("id").toString(), "_id" to us.trackId, "questions" to questions,
            "track_id" to us.trackId, "unit_progress_id" to us.id, "answers" to us.testAnswers)
    }

    private fun testAnswer(us: UnitState, r: Req): Obj {
        if (!us.allLessonsDone) throw ApiError(409, "The lessons of this unit are not all done")
        val key = r.form["string_key"]
        if (key != null) {
            if (us.unit.objs("test").none { it.s("string_key") == key }) throw ApiError(404, "No question $key in this test")
            us.testAnswers[key] = (r.form["correct"]?.toIntOrNull() ?: 0) > 0
        }
        val total = us.unit.objs("test").size
        val score = if (total == 0) 0 else us.testAnswers.values.count { it } * 100 / total
        // only a passed test (70 %, as the app's result screen decides) completes the unit; a failed one is taken again
        if (r.form["complete"].toBoolean()) {
            if (score >= PASS_SCORE) {
                us.testComplete = true
                us.active = false
            } else us.testAnswers.clear()
        }
        return obj("answered" to us.testAnswers.size, "correct" to us.testAnswers.values.count { it },
            "score" to score, "complete" to us.testComplete)
    }

    // ---------------------------------------------------------------- curricula

    private fun curriculum(id: String): Obj = curricula[id.toIntOrNull()] ?: throw ApiError(404, "Course $id not found")

    private fun curriculumStatusOf(u: UserState, us: UnitState, enrolment: Boolean = true): String? {
        val cid = us.curriculumId ?: return null
        val c = curricula[cid] ?: return null
        // a course's unit list leaves the enrolment out: the app locks the units of a course not enrolled in itself
        if (enrolment && !u.enrolled.containsKey(cid)) return "unavailable"
        if (us.started || us.active || us.testComplete) return null
        // Units of a course open in order: only the first unit not finished may be started.
        val firstOpen = c.l("units").map { unitState(u, (it as Number).toInt()) }.firstOrNull { !it.testComplete }
        return if (firstOpen == null || firstOpen === us) null else "unavailable_by_sequence"
    }

    private fun curriculumUnits(u: UserState, c: Obj): List<Obj> =
        c.l("units").map { unitState(u, (it as Number).toInt()) }.map { unitJson(it, curriculumStatusOf(u, it, enrolment = false)) }

    private fun curriculumJson(u: UserState, c: Obj): Obj {
        val cid = c.i("id")
        val states = c.l("units").map { unitState(u, (it as Number).toInt()) }
        val lessons = states.sumOf { it.lessons.size }
        val doneLessons = states.sumOf { s -> s.lessons.count { it.completedAt != null } }
        val doneTests = states.count { it.testComplete }
        val progress = when {
            c.b("locked") && !u.enrolled.containsKey(cid) -> emptyList()
            else -> listOf(obj(
                "id" to (u.enrolled[cid] ?: 0),
                "achievement_tests_count" to states.size, "completed_achievement_tests_count" to doneTests,
                "completed_lessons_count" to doneLessons, "curriculum_id" to cid, "lessons_count" to lessons,
                "lessons_percent_complete" to if (lessons == 0) 0 else doneLessons * 100 / lessons,
                "percent_complete" to if (lessons + states.size == 0) 0 else (doneLessons + doneTests) * 100 / (lessons + states.size),
                "status" to when {
                    !u.enrolled.containsKey(cid) -> "not_enrolled"
                    states.isNotEmpty() && doneTests == states.size -> "complete"
                    else -> "enrolled"
                }))
        }
        return obj("id" to cid, "name" to c.s("name"), "description" to c.s("description"), "units_count" to states.size,
            "lessons_count" to lessons, "background_image" to c.s("background_image"), "thumbnail_image" to c.s("thumbnail_image"),
            "objectives" to c.l("objectives"), "curriculum_progresses" to progress)
    }

    private fun enroll(u: UserState, r: Req): Obj {
        val c = curriculum(r.form["curriculum"] ?: "")
        val cid = c.i("id")
        if (c.b("locked")) throw ApiError(403, "This course is not available to you")
        if (u.enrolled.containsKey(cid)) throw ApiError(409, "You are already enrolled in this course")
        u.enrolled[cid] = nextId++
        return curriculumJson(u, c)
    }

    // ---------------------------------------------------------------- word bank

    private fun strengthRank(s: String?) = STRENGTHS.indexOf(s?.lowercase()).let { if (it < 0) 0 else it }

    private fun changeStrength(u: UserState, key: String, known: Boolean) {
        val word = u.wordBank.firstOrNull { it.s("string_key") == key } ?: return
        val rank = (strengthRank(word.s("strength")) + if (known) 1 else -1).coerceIn(0, STRENGTHS.size - 1)
        word["strength"] = STRENGTHS[rank]
        word["views"] = word.i("views") + 1
    }

    private fun csv(value: String?): List<String> = value.orEmpty().split(",").map { it.trim().lowercase() }.filter { it.isNotEmpty() }

    private fun wordCategory(w: Obj): String = w.s("category").orEmpty().lowercase().let { if (it == "phrase") "other" else it }

    private fun filteredWords(u: UserState, r: Req): List<Obj> {
        val strengths = csv(r.q("strength"))
        val categories = csv(r.q("category"))
        val starred = r.q("starred")?.toBoolean() ?: false
        return u.wordBank.filter {
            (strengths.isEmpty() || it.s("strength")?.lowercase() in strengths) &&
                (categories.isEmpty() || wordCategory(it) in categories) &&
                (!starred || it.b("favorite"))
        }
    }

    private fun words(u: UserState, r: Req): Obj {
        var list = filteredWords(u, r)
        list = when (r.q("sort")) {
            "strength" -> list.sortedWith(compareBy({ strengthRank(it.s("strength")) }, { it.s("word")?.lowercase() }))
            "word" -> list.sortedBy { it.s("word")?.lowercase() }
            else -> list
        }
        val offset = r.q("offset")?.toIntOrNull() ?: 0
        val limit = r.q("limit")?.toIntOrNull() ?: 20
        return obj("words" to list.drop(offset).take(limit), "total_words" to u.wordBank.size, "total_words_in_filter" to list.size)
    }

    private fun wordCounts(u: UserState, r: Req): Obj {
        val all = u.wordBank
        return obj(
            "noun" to all.count { wordCategory(it) == "noun" }, "verb" to all.count { wordCategory(it) == "verb" },
            "adjective" to all.count { wordCategory(it) == "adjective" }, "phrase" to all.count { wordCategory(it) == "other" },
            "adverb" to all.count { wordCategory(it) == "adverb" },
            "weak" to all.count { it.s("strength") == "weak" }, "good" to all.count { it.s("strength") == "good" },
            "strong" to all.count { it.s("strength") == "strong" }, "excellent" to all.count { it.s("strength") == "excellent" },
            "starred" to all.count { it.b("favorite") }, "total_words" to all.size, "total_words_in_filter" to filteredWords(u, r).size
        )
    }

    private fun favourite(u: UserState, key: String, r: Req): Obj {
        val word = u.wordBank.firstOrNull { it.s("string_key") == key } ?: throw ApiError(404, "Word $key is not in your word bank")
        word["favorite"] = r.q("favorite")?.toBoolean() ?: throw ApiError(400, "favorite is required")
        return word
    }

    private fun markAsKnown(u: UserState, r: Req): Obj {
        val performance = r.body["word_performance"] as? Map<*, *> ?: throw ApiError(400, "word_performance is required")
        val unknown = performance.keys.map { it.toString() }.filter { k -> u.wordBank.none { it.s("string_key") == k } }
        if (unknown.isNotEmpty()) throw ApiError(404, "Not in your word bank: ${unknown.joinToString()}")
        performance.forEach { (key, value) -> changeStrength(u, key.toString(), (value as? Number)?.toInt() == 1) }
        return obj("updated" to performance.size)
    }

    private fun translate(r: Req): Obj {
        val q = r.q("q")?.trim()?.lowercase() ?: throw ApiError(400, "q is required")
        val target = r.q("target") ?: throw ApiError(400, "target is required")
        val text = (seed.o("translations")[target] as? Map<*, *>)?.get(q)?.toString()
            ?: throw ApiError(404, "No translation of \"$q\" into $target")
        return obj("data" to obj("translations" to listOf(obj("translatedText" to text))))
    }

    // ---------------------------------------------------------------- progress, scores, weekly

    private fun skillOf(type: String?): String = when (type) {
        "quiz", "sentencejumble" -> "reading"
        "listeningcomprehension", "timestampquiz", "timestampquiz-advanced" -> "listening"
        "grammar" -> "grammar"
        else -> "vocabulary"
    }

    private fun progress(u: UserState): Obj {
        val days = linkedMapOf<String, Any?>()
        for (e in u.log.sortedBy { it.s("time") }) {
            val time = Instant.parse(e.s("time"))
            val day = days.getOrPut(DAY.format(time.atZone(u.zone))) { obj() } as Obj
            // every skill of the day, as the app reads each; only the entry's skill and the total count it
            for (bucket in SKILLS + "total") {
                val t = day.o(bucket)
                val n = if (bucket == skillOf(e.s("type")) || bucket == "total") 1 else 0
                t["correct_answers"] = t.i("correct_answers") + n * e.i("correct")
                t["total_answers"] = t.i("total_answers") + n * e.i("total")
                t["activities_completed"] = t.i("activities_completed") + n
                t["last_modified"] = backendUtc(time)
            }
            val byType = day.o("types").o(e.s("type") ?: "other")
            byType["correct_answers"] = byType.i("correct_answers") + e.i("correct")
            byType["total_answers"] = byType.i("total_answers") + e.i("total")
            byType["activities_completed"] = byType.i("activities_completed") + 1
            byType["last_modified"] = backendUtc(time)
        }
        return obj("_recent_activity_per_day" to days)
    }

    private fun scores(u: UserState): Obj {
        val base = u.seed.o("scores")
        val result = obj()
        for (skill in SKILLS) {
            val entries = u.log.filter { skillOf(it.s("type")) == skill }
            val total = entries.sumOf { it.i("total") }
            result[skill] = if (total > 0) (entries.sumOf { it.i("correct") } * 100L / total) else base.i(skill).toLong()
        }
        val scored = result.values.map { (it as Long) }.filter { it > 0 }
        result["total"] = if (scored.isEmpty()) 0L else scored.sum() / scored.size
        return result
    }

    private fun weekly(u: UserState): Obj {
        val weekAgo = Instant.now().minus(7, ChronoUnit.DAYS)
        val base = u.seed.o("weekly")
        val seconds = u.timeOnTask.filter { it.first.isAfter(weekAgo) }.sumOf { it.second } +
            u.log.filter { Instant.parse(it.s("time")).isAfter(weekAgo) }.sumOf { it.i("seconds") }
        val lessons = u.units.values.sumOf { s -> s.lessons.count { it.completedAt?.isAfter(weekAgo) == true } }
        val classes = privateClasses.count {
            it.i("user") == u.id && it.s("status") == "CONFIRMED" &&
                Instant.parse(it.s("start")).let { s -> s.isAfter(weekAgo) && s.plus(it.i("duration").toLong(), ChronoUnit.MINUTES).isBefore(Instant.now()) }
        }
        return obj("user_id" to u.id.toString(), "time_on_task_minutes" to base.i("time_on_task_minutes") + seconds / 60,
            "lessons_completed" to lessons, "classes_attended" to base.i("classes_attended") + classes,
            "learner_study_requirements" to base.s("learner_study_requirements").orEmpty())
    }

    // ---------------------------------------------------------------- private classes

    private fun teacherJson(t: Obj, times: List<String> = emptyList()): Obj {
        val copy = LinkedHashMap(t)
        copy.remove("durations"); copy.remove("hours_utc"); copy.remove("days_ahead")
        copy["times"] = times
        return copy
    }

    private fun classEnd(pc: Obj): Instant = Instant.parse(pc.s("start")).plus(pc.i("duration").toLong(), ChronoUnit.MINUTES)

    private fun isLive(pc: Obj) = pc.s("status") == "CONFIRMED" || pc.s("status") == "PENDING"

    private fun overlaps(aStart: Instant, aEnd: Instant, pc: Obj) =
        isLive(pc) && aStart.isBefore(classEnd(pc)) && Instant.parse(pc.s("start")).isBefore(aEnd)

    private fun privateClassJson(u: UserState, pc: Obj): Obj {
        val start = Instant.parse(pc.s("start"))
        val id = pc.i("id")
        return obj(
            "id" to id, "_id" to id, "status" to pc.s("status"),
            "cancellation_timestamp" to pc["cancellation_timestamp"], "user_cancellation_reason" to pc["user_cancellation_reason"],
            "duration_in_minutes" to pc.i("duration"), "duration" to pc.i("duration"), "topic" to pc.s("topic"),
            "starts_at" to BACKEND.format(start.atZone(u.zone)), "user" to pc.i("user"),
            "teacher" to teachers[pc.s("teacher")]?.let { teacherJson(it) },
            "join_url" to joinUrl("private/$id"), "private_session_bluejeans_external_id" to id, "focus" to pc.s("focus")
        )
    }

    /** The classroom page of a class, served by the stand-in itself. */
    private fun joinUrl(path: String) = "site:classroom/$path"

    private fun ownClass(u: UserState, id: String?): Obj =
        privateClasses.firstOrNull { it.i("id").toString() == id?.trim() && it.i("user") == u.id }
            ?: throw ApiError(404, "Class $id not found")

    private fun appointmentJson(pc: Obj): Obj {
        val teacher = teachers[pc.s("teacher")]
        return obj(
            "_id" to pc.i("id").toString(), "focus" to pc.s("focus"),
            "status" to if (isLive(pc)) "completed" else pc.s("status")!!.lowercase(),
            "time" to backendUtc(Instant.parse(pc.s("start"))), "topics" to pc.s("topic"), "duration" to pc.i("duration"),
            "tutor" to teacher?.let { teacherJson(it) }, "tutor_feedback" to pc["tutor_feedback"], "user_feedback" to pc["user_feedback"]
        )
    }

    private fun appointments(u: UserState): List<Obj> = privateClasses
        .filter { it.i("user") == u.id && classEnd(it).isBefore(Instant.now()) }
        .sortedByDescending { it.s("start") }.map { appointmentJson(it) }

    private fun submitFeedback(u: UserState, r: Req): Obj {
        val pc = ownClass(u, r.form["_id"])
        if (!classEnd(pc).isBefore(Instant.now())) throw ApiError(409, "This class has not taken place yet")
        if (pc["user_feedback"] != null) throw ApiError(409, "Feedback was already sent for this class")
        pc["user_feedback"] = obj("helpful" to r.form["helpful"].toBoolean(), "comments" to r.form["comments"].orEmpty())
        return appointmentJson(pc)
    }

    /** The free start times of a teacher (UTC instants) for a class of the given length. */
    private fun freeSlots(t: Obj, duration: Int): List<Instant> {
        val today = LocalDate.now(UTC)
        val now = Instant.now()
        val slots = ArrayList<Instant>()
        for (d in 0 until t.i("days_ahead", 7)) for (h in t.l("hours_utc")) {
            val start = today.plusDays(d.toLong()).atStartOfDay(UTC).plusHours((h as Number).toLong()).toInstant()
            val end = start.plus(duration.toLong(), ChronoUnit.MINUTES)
            if (start.isAfter(now.plus(1, ChronoUnit.HOURS)) &&
                privateClasses.none { it.s("teacher") == t.s("tutor_id") && overlaps(start, end, it) }) slots.add(start)
        }
        return slots
    }

    private fun availability(u: UserState, r: Req): List<Obj> {
        val duration = r.q("duration")?.toIntOrNull() ?: 30
        val date = r.q("date")?.let { runCatching { LocalDate.parse(it) }.getOrElse { throw ApiError(400, "date must be yyyy-MM-dd") } }
        val ranges = csv(r.q("time")).map { range ->
            val (from, to) = range.split("-").map { LocalTime.parse(it) }.let { it[0] to it.getOrElse(1) { LocalTime.MAX } }
            from to to
        }
        val teacherId = r.q("teacher")
        return teachers.values.filter { teacherId == null || it.s("tutor_id") == teacherId }
            .filter { it.l("durations").any { d -> (d as Number).toInt() == duration } }
            .map { t ->
                val times = freeSlots(t, duration).filter { slot ->
                    val local = slot.atZone(u.zone)
                    (date == null || local.toLocalDate() == date) &&
                        (ranges.isEmpty() || ranges.any { (from, to) -> !local.toLocalTime().isBefore(from) && !local.toLocalTime().isAfter(to) })
                }
                teacherJson(t, times.map { backendUtc(it) })
            }
            .filter { teacherId != null || (it["times"] as List<*>).isNotEmpty() }
    }

    private fun book(u: UserState, r: Req): Obj {
        val teacher = teachers[r.form["tutor_id"]] ?: throw ApiError(404, "Teacher ${r.form["tutor_id"]} not found")
        val duration = r.form["duration"]?.toIntOrNull() ?: throw ApiError(400, "duration is required")
        val start = runCatching { java.time.LocalDateTime.parse(r.form["datetime"]).atZone(UTC).toInstant() }
            .getOrElse { throw ApiError(400, "datetime must be yyyy-MM-ddTHH:mm:ss (UTC)") }
        val end = start.plus(duration.toLong(), ChronoUnit.MINUTES)
        if (teacher.l("durations").none { (it as Number).toInt() == duration } || start !in freeSlots(teacher, duration)) {
            throw ApiError(404, "The teacher is not free at that time")
        }
        if (privateClasses.any { it.i("user") == u.id && overlaps(start, end, it) }) throw ApiError(409, "You already have a class at that time")
        val focus = r.form["focus"] ?: "Conversation"
        if (focus !in CLASS_FOCUS) throw ApiError(400, "focus must be one of ${CLASS_FOCUS.joinToString()}")
        val cost = duration / CREDIT_MINUTES
        if (u.credits < cost) throw ApiError(400, "Not enough credits: $cost needed, ${u.credits} available")
        u.credits -= cost
        val pc = obj("id" to nextId++, "user" to u.id, "teacher" to teacher.s("tutor_id"), "start" to start.toString(),
            "duration" to duration, "focus" to focus, "topic" to r.form["topics"].orEmpty(),
            "status" to "CONFIRMED", "cancellation_timestamp" to null, "user_cancellation_reason" to null,
            "tutor_feedback" to null, "user_feedback" to null)
        privateClasses.add(pc)
        return obj("prefs" to obj("available_tutoring_credits" to u.credits), "appointment" to privateClassJson(u, pc))
    }

    private fun cancelPrivate(u: UserState, r: Req): Obj {
        val pc = ownClass(u, r.form["_id"])
        if (!isLive(pc)) throw ApiError(409, "This class is already cancelled")
        val start = Instant.parse(pc.s("start"))
        if (!start.isAfter(Instant.now())) throw ApiError(409, "This class has already started")
        pc["status"] = "CANCELED_USER"
        pc["cancellation_timestamp"] = backendUtc(Instant.now())
        pc["user_cancellation_reason"] = r.form["reason"].orEmpty()
        // Credits come back only when the class is cancelled more than 24 hours before its start.
        if (start.isAfter(Instant.now().plus(24, ChronoUnit.HOURS))) u.credits += pc.i("duration") / CREDIT_MINUTES
        return obj("available_tutoring_credits" to u.credits)
    }

    // ---------------------------------------------------------------- group classes

    private fun groupClass(id: Int): Obj = groupClasses.firstOrNull { it.i("id") == id } ?: throw ApiError(404, "Group class $id not found")

    private fun gStart(g: Obj) = Instant.parse(g.s("start"))
    private fun gEnd(g: Obj) = gStart(g).plus(g.i("duration_minutes", 45).toLong(), ChronoUnit.MINUTES)
    private fun gWindowOpen(g: Obj) = gStart(g).minus(JOIN_EARLY_MINUTES, ChronoUnit.MINUTES)

    private fun groupClassJson(u: UserState, g: Obj): Obj {
        val id = g.i("id")
        val reserved = u.id in groupReservations[id]!!
        val now = Instant.now()
        val local = gStart(g).atZone(u.zone)
        return obj(
            "id" to id, "time" to HOUR_MINUTE.format(local), "date" to DAY.format(local), "supplement" to g.o("supplement"),
            "reserved" to reserved, "title" to g.s("title"),
            "end_of_joining_window" to backendUtc(gEnd(g)) + "Z", "start_of_joining_window" to backendUtc(gWindowOpen(g)) + "Z",
            "levels" to g.l("levels"), "available_reservations" to g.i("capacity") - groupReservations[id]!!.size,
            "tutor" to g["tutor"], "can_join" to (reserved && now.isAfter(gWindowOpen(g)) && now.isBefore(gEnd(g)))
        )
    }

    private fun groupClassList(u: UserState, r: Req): Obj {
        val now = Instant.now()
        val status = r.q("status") ?: "available"
        val days = csv(r.q("days")).mapNotNull { it.toIntOrNull() }
        val from = r.q("start_time")?.let { LocalTime.parse(it) }
        val to = r.q("end_time")?.let { LocalTime.parse(it) }?.takeIf { it != LocalTime.MIDNIGHT }
        val list = groupClasses.filter { g ->
            val local = gStart(g).atZone(u.zone)
            val reserved = u.id in groupReservations[g.i("id")]!!
            // Days are numbered as java.util.Calendar does: Sunday 1 to Saturday 7.
            val day = local.dayOfWeek.value % 7 + 1
            gEnd(g).isAfter(now) &&
                when (status) {
                    "available" -> reserved || g.i("capacity") > groupReservations[g.i("id")]!!.size
                    "reserved" -> reserved
                    else -> true
                } &&
                (days.isEmpty() || day in days) &&
                (from == null || !local.toLocalTime().isBefore(from)) &&
                (to == null || local.toLocalTime().isBefore(to))
        }.sortedBy { gStart(it) }
        return page(list.map { groupClassJson(u, it) }, r)
    }

    private fun reserve(u: UserState, id: Int) {
        val g = groupClass(id)
        val holders = groupReservations[id]!!
        if (u.id in holders) throw ApiError(409, "You already reserved this class")
        if (!gEnd(g).isAfter(Instant.now())) throw ApiError(409, "This class is over")
        if (holders.size >= g.i("capacity")) throw ApiError(409, "This class is full")
        val limit = u.user.i("group_classes_limit")
        if (limit > 0 && u.user.i("group_classes_taken_this_month") >= limit) throw ApiError(409, "You reached your group class limit for this month")
        holders.add(u.id)
        u.user["group_classes_taken_this_month"] = u.user.i("group_classes_taken_this_month") + 1
    }

    private fun cancelGroup(u: UserState, id: Int): Obj {
        val g = groupClass(id)
        if (!groupReservations[id]!!.remove(u.id)) throw ApiError(409, "You have not reserved this class")
        u.user["group_classes_taken_this_month"] = maxOf(0, u.user.i("group_classes_taken_this_month") - 1)
        return groupClassJson(u, g)
    }

    private fun joinGroup(u: UserState, id: Int): Obj {
        val g = groupClass(id)
        if (u.id !in groupReservations[id]!!) throw ApiError(409, "You have not reserved this class")
        val now = Instant.now()
        if (now.isBefore(gWindowOpen(g)) || !now.isBefore(gEnd(g))) throw ApiError(409, "The joining window of this class is not open")
        u.seed.l("joined_group_classes").add(id)
        return obj("bluejeans_url" to joinUrl("group/$id"))
    }

    // ---------------------------------------------------------------- VPA (level test)

    @Suppress("UNCHECKED_CAST")
    private fun vpaQuestions(section: String, res: Obj): List<String> = if (section == "grammar") {
        res.objs("strings").map { it.s("text").orEmpty() }
    } else {
        res.l("quizzes").flatMap { group -> (group as List<Any?>).map { (it as Obj).s("correct").orEmpty() } }
    }

    private fun vpaLesson(u: UserState): Obj {
        val vpa = seed.o("vpa")
        val sections = obj()
        for (section in VPA_SECTIONS) {
            val res = LinkedHashMap(vpa.o(section))
            res["completed"] = section in u.vpaDone
            res["startOffset"] = u.vpaAnswers[section]?.size ?: 0
            sections[section] = res
        }
        val lesson = deepCopy(vpa.o("lesson"))
        lesson["activity_difficulty"] = VPA_DIFFICULTY[u.vpaDifficulty]
        return obj("resource" to obj("vpa" to sections), "lesson" to lesson)
    }

    private fun vpaAnswer(u: UserState, r: Req): Obj {
        val b = r.body
        val section = b.s("section")?.lowercase()?.takeIf { it in VPA_SECTIONS } ?: throw ApiError(400, "Unknown section ${b.s("section")}")
        if (section in u.vpaDone) throw ApiError(409, "The $section section is already complete")
        val expected = vpaQuestions(section, seed.o("vpa").o(section))
        val offset = b.i("offset", -1)
        if (offset !in expected.indices) throw ApiError(400, "offset $offset is outside the $section questions")
        val answers = u.vpaAnswers.getOrPut(section) { sortedMapOf() }
        answers[offset] = expected[offset].equals(b.s("answer")?.trim(), true)
        if (b.b("complete") || answers.size >= expected.size) u.vpaDone.add(section)
        val reply = obj("section" to section, "offset" to offset, "correct" to answers[offset], "completed" to (section in u.vpaDone), "score" to null)
        if (u.vpaDone.containsAll(VPA_SECTIONS)) reply["score"] = finishVpa(u)
        return reply
    }

    private fun levelFor(quantum: Double): Obj =
        seed.objs("scale_levels").firstOrNull { quantum in it.d("start_value")..it.d("end_value") } ?: seed.objs("scale_levels").first()

    private fun finishVpa(u: UserState): Obj {
        val pct = obj()
        for (section in VPA_SECTIONS) {
            val count = vpaQuestions(section, seed.o("vpa").o(section)).size
            pct[section] = if (count == 0) 0 else (u.vpaAnswers[section]?.values?.count { it } ?: 0) * 100 / count
        }
        val total = VPA_SECTIONS.sumOf { pct.i(it) } / VPA_SECTIONS.size
        val quanta = obj(); val levels = obj()
        for (s in VPA_SECTIONS + "total") {
            val q = (if (s == "total") total else pct.i(s)) / 100.0
            quanta[s] = q
            levels[s] = levelFor(q).s("name")
        }
        pct["total"] = total
        val level = levelFor(total / 100.0)
        // the scores are percentages, so the summary reads the total out of 100
        val result = obj("results" to obj(
            "date_completed" to backendUtc(Instant.now()), "level_data" to level, "possible_points" to 100,
            "section_quanta" to quanta, "scores" to pct, "section_levels" to levels, "adjusted_score" to total.toDouble()))
        u.vpaScores.add(0, result)
        u.vpaAnswers.clear(); u.vpaDone.clear()
        u.user["must_take_vpa"] = false
        u.user["vpa_status"] = "complete"
        u.user["quantum"] = total / 100.0
        u.user["level_name"] = level.s("name")
        u.user["days_till_next_assessment"] = 30
        return result
    }

    private fun userVpa(score: Obj): Obj {
        val r = score.o("results")
        return obj("legacy_user_vpa_id" to "", "completed_at" to r.s("date_completed"),
            "overall_score" to r.o("scores").i("total"), "overall_level" to r.o("section_levels").s("total"),
            "speaking_level" to r.o("section_levels")["speaking"], "speaking_score" to r.o("scores")["speaking"],
            "reading_level" to r.o("section_levels").s("reading"), "reading_score" to r.o("scores").i("reading"),
            "listening_level" to r.o("section_levels").s("listening"), "listening_score" to r.o("scores").i("listening"),
            "grammar_level" to r.o("section_levels").s("grammar"), "grammar_score" to r.o("scores").i("grammar"))
    }

    // ---------------------------------------------------------------- needs analysis

    private fun moduleProgress(u: UserState, id: Int, r: Req): Obj {
        val progress = needsAnalysis.values.firstOrNull { p -> p.i("user") == u.id && p.objs("module_progresses").any { it.i("id") == id } }
            ?: throw ApiError(404, "Module progress $id not found")
        val mp = progress.objs("module_progresses").first { it.i("id") == id }
        val module = mp.o("module")
        val sent = r.body["module"] as? Obj ?: throw ApiError(400, "module is required")
        if (sent.i("id") != module.i("id")) throw ApiError(400, "Module ${sent.i("id")} does not belong to module progress $id")
        val sentQuestions = sent["questions"] as? List<*>
        if (sentQuestions != null) {
            val answers = sentQuestions.map { it as Obj }.associateBy { it.i("id") }
            val errors = module.objs("questions").filter { q -> q.b("is_required") && answers[q.i("id")]?.objs("question_progresses").isNullOrEmpty() }
                .map { obj("message" to "This question is required.", "question_id" to it.i("id")) }
            if (errors.isNotEmpty()) throw ApiError(400, "Required questions are unanswered", obj("errors" to errors, "non_field_errors" to null))
            for (q in module.objs("questions")) {
                answers[q.i("id")]?.let { a -> q["question_progresses"] = a.objs("question_progresses").map { qp -> obj("question_id" to q.i("id"), "option_id" to qp["option_id"], "text" to qp["text"]) } }
            }
        }
        mp["is_complete"] = true
        if (progress.objs("module_progresses").all { it.b("is_complete") }) {
            progress["is_complete"] = true
            u.user["needs_analysis_progress_id"] = null
            u.user["must_take_needs_analysis"] = false
        }
        return mp
    }

    private fun overview(u: UserState): Obj {
        val look = seed.o("overview")
        val active = u.units.values.filter { it.active }
        val others = units.keys.map { unitState(u, it) }.filter { !it.active && !it.testComplete && curriculumStatusOf(u, it) == null }.take(3)
        fun item(s: UnitState) = obj("unit_name" to s.unit.s("name"), "unit_image_url" to s.unit.s("image"))
        val features = u.seed.o("features")
        val level = levelFor(u.user.d("quantum"))
        return obj(
            "auto_assigned_units" to obj("units" to active.map { item(it) }, "color" to "#2E7D32", "title" to look.s("assigned_title")),
            "level" to obj("image_url" to "media:image.png", "name" to (u.user.s("level_name")?.takeIf { it.isNotEmpty() } ?: level.s("name")),
                "message" to level.s("description"), "icon_class_name" to "graduation-cap", "color" to "#1565C0", "title" to look.s("level_title")),
            "recommended_units" to obj("units" to others.map { item(it) }, "color" to "#6A1B9A", "title" to look.s("recommended_title")),
            "group_classes" to obj("has_group_tutoring_enabled" to features.b("enable_group_sessions_on_mobile"), "image_url" to "media:image.png",
                "group_sessions_limit" to u.user.i("group_classes_limit").toString(), "color" to "#EF6C00", "title" to look.s("group_title")),
            "private_classes" to obj("hours" to u.credits * CREDIT_MINUTES / 60.0, "has_private_tutoring_enabled" to features.b("has_private_tutoring_enabled"),
                "image_url" to "media:image.png", "color" to "#00838F", "title" to look.s("private_title")),
            "title" to look.s("title")
        )
    }

    // ---------------------------------------------------------------- practice resources (real media)

    private fun practiceResources(r: Req): Obj {
        val types = csv(r.q("media_type"))
        val q = r.q("q")?.trim()?.lowercase().orEmpty()
        val min = r.q("min_quantum")?.toDoubleOrNull()
        val max = r.q("max_quantum")?.toDoubleOrNull()
        val list = resources.values.filter { res ->
            res.b("practice") &&
                (types.isEmpty() || res.s("type").orEmpty().lowercase().let { it in types || it.removeSuffix("resource") in types }) &&
                (q.isEmpty() || res.s("title").orEmpty().lowercase().contains(q) || res.s("intro").orEmpty().lowercase().contains(q)) &&
                (min == null || res.d("min_quantum") >= min) && (max == null || res.d("min_quantum") <= max)
        }.map { obj("_id" to it.s("_id"), "title" to it.s("title"), "image" to it.s("photo_url"), "level_name" to it.s("level_name")) }
        return page(list, r)
    }

    companion object {
        const val MAX_ACTIVE_UNITS = 3
        const val CREDIT_MINUTES = 15
        const val JOIN_EARLY_MINUTES = 10L
        const val PASS_SCORE = 70
        /** The skills that progress and scores answer, each always present. */
        val SKILLS = listOf("grammar", "vocabulary", "writing", "listening", "reading", "speaking")
        val STRENGTHS = listOf("weak", "good", "strong", "excellent")
        val VPA_SECTIONS = listOf("grammar", "listening", "reading")
        /** The wire names of the app's ClassFocus. */
        val CLASS_FOCUS = listOf("Grammar", "Conversation", "Oral", "Role play", "Writing")
        val VPA_DIFFICULTY = mapOf("beginner" to "easy", "intermediate" to "medium", "advanced" to "hard")
    }
}
