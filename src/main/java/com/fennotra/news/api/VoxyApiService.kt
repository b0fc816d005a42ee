/*
 * Declares the Retrofit HTTP endpoints the app calls for tracks, the word bank, curricula and
 * units, classes, assessments and login, each as an interface method whose annotations give the
 * verb, the path and how arguments are sent. Retrofit builds the implementation, so the return
 * type picks the calling style: an RxJava Single or Observable, a Call the caller must execute or
 * enqueue, or a suspend function for coroutines. Paths without a leading slash resolve against the
 * base URL, while paths starting with a slash resolve from the host root. Kotlin fills in default
 * arguments on the caller's side before the proxy runs, so defaults such as UserInteractor.getId()
 * are read afresh at every call.
 */
package com.fennotra.news.api

import com.fennotra.news.mixin.UserInteractor
import com.fennotra.news.model.AchievementTest
import com.fennotra.news.model.ActivityCompleteInfo
import com.fennotra.news.model.ActivityConfigResponse
import com.fennotra.news.model.AppointmentResponse
import com.fennotra.news.model.AvailableTeachers
import com.fennotra.news.model.BaseResponse
import com.fennotra.news.model.Credits
import com.fennotra.news.model.Curriculum
import com.fennotra.news.model.CurriculumId
import com.fennotra.news.model.FeatureConfigurations
import com.fennotra.news.model.Features
import com.fennotra.news.model.GroupClass
import com.fennotra.news.model.GroupClassResponse
import com.fennotra.news.model.Lesson
import com.fennotra.news.model.MediaResource
import com.fennotra.news.model.ModuleRequest
import com.fennotra.news.model.NeedsAnalysisProgress
import com.fennotra.news.model.Orientation
import com.fennotra.news.model.Overview
import com.fennotra.news.model.PrivateClass
import com.fennotra.news.model.ProgressResponse
import com.fennotra.news.model.Registration
import com.fennotra.news.model.ScheduleResponse
import com.fennotra.news.model.Scores
import com.fennotra.news.model.ShortModuleRequest
import com.fennotra.news.model.TimeOnTaskObject
import com.fennotra.news.model.Track
import com.fennotra.news.model.TrackListResponse
import com.fennotra.news.model.TrackSummary
import com.fennotra.news.model.TranslateModel
import com.fennotra.news.model.Unit
import com.fennotra.news.model.UnitProgress
import com.fennotra.news.model.User
import com.fennotra.news.model.UserProgress
import com.fennotra.news.model.UserVPAs
import com.fennotra.news.model.VpaAnswer
import com.fennotra.news.model.VpaLesson
import com.fennotra.news.model.VpaScores
import com.fennotra.news.model.WeeklyProgress
import com.fennotra.news.model.WordCount
import com.fennotra.news.model.WordKnownObject
import com.fennotra.news.model.Words

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * No method names a host, so every request goes to the host of the Retrofit instance that creates
 * this service.
 */
interface VoxyApiService {

    /**
     * The summary flag is fixed in the relative URL, so it is always sent, and the Single emits
     * the parsed list once or fails.
     */
    @GET("tracks?summary=true")
    fun getActiveTrackSummary(): Single<List<TrackSummary>>

    /**
     * Retrofit treats a property getter as a method, so each read of activeTracks builds a new
     * request that does nothing until it is subscribed.
     */
    @get:GET("tracks?status=active")
    val activeTracks: Observable<TrackListResponse>

    @GET("explore/{resourceId}")
    fun getPracticeResource(@Path("resourceId") resourceId: String): Observable<Lesson>

    @GET("logout")
    fun logout(): Call<ResponseBody>

    /**
     * Null filters are left out of the query string, while limit, offset and sort are always sent.
     * Calling with no arguments asks for limit 20, offset 0, sorted by strength.
     */
    @GET("api/v0/wordbank")
    fun words(
        @Query("strength") strength: String? = null,
        @Query("category") category: String? = null,
        @Query("starred") starred: Boolean? = null,
        @Query("limit") limit: Int = 20,
        @Query("offset") offset: Int = 0,
        @Query("sort") sort: String = "strength"
    ): Call<Words>

    /**
     * Takes the same three filters as words, so a count can be asked for the same filtered set;
     * null filters are left out.
     */
    @GET("api/v0/wordbank_counts")
    fun wordCount(
        @Query("strength") strength: String? = null,
        @Query("category") category: String? = null,
        @Query("starred") starred: Boolean? = null
    ): Call<WordCount>

    /**
     * source has a default but comes before the required target, so a caller that skips source
     * must pass target as a named argument.
     */
    @GET("api/v0/wordbank_translate")
    fun translate(@Query("q") word: String, @Query("source") source: String = "en", @Query("target") target: String): Call<TranslateModel>

    /**
     * A PATCH with no body: the key fills the path and the flag travels only as a query parameter.
     */
    @PATCH("api/v0/wordbank_favorite/{string_key}/")
    fun favourite(@Path("string_key") stringKey: String, @Query("favorite") favorite: Boolean): Call<ResponseBody>

    @GET("progress")
    fun getProgress(): Observable<ProgressResponse>

    @GET("scores")
    fun getScores(): Observable<Scores>

    @GET("track/{trackId}/test")
    fun getTrackTestRx(
        @Path("trackId") trackId: String
    ): Observable<AchievementTest>

    /**
     * Hits the same URL as getTrackTestRx. Because it returns the parsed body rather than a
     * Response, a non-2xx reply surfaces as an exception in the calling coroutine.
     */
    @GET("track/{trackId}/test")
    suspend fun getTrackTest(
        @Path("trackId") trackId: String
    ): AchievementTest

    @GET("track/{trackId}/shuffle")
    fun swapTrack(
        @Path("trackId") trackId: String
    ): Observable<List<TrackSummary>>

    @GET("track/{trackId}")
    fun getTrackRx(
        @Path("trackId") trackId: String
    ): Observable<Track>

    @GET("track/{trackId}")
    suspend fun getTrack(
        @Path("trackId") trackId: String
    ): Track

    @POST("api/v0/wordbank_mark_as_known/")
    fun markAsKnown(@Body wordKnownObject: WordKnownObject): Call<ResponseBody>

    @POST("api/v0/time-on-tasks/")
    fun timeSpentOnTask(@Body wordKnownObject: TimeOnTaskObject?): Call<ResponseBody>

    /**
     * The id comes after the body, so a caller can pass just the timezone and let the current
     * user's id fill the path.
     */
    @PATCH("api/v0/users/{user_id}")
    fun postTimezone(@Body timezone: VoxyApiHelper.TimeZone?, @Path("user_id") id: Int = UserInteractor.getId()): Call<ResponseBody>

    @GET("activity")
    fun getActivities(): Call<ActivityConfigResponse>

    @POST("activity/complete")
    fun sendActivityComplete(@Body event: ActivityCompleteInfo): Call<ResponseBody>

    /**
     * Two overloads share this URL and differ only in body type. Kotlin picks one by the static
     * type of the argument, and the converter serialises whichever request object is given.
     */
    @PUT("api/v0/module-progresses/{module_progress_id}/")
    fun updateModuleProgress(@Body module: ModuleRequest, @Path("module_progress_id") moduleProgressId: Int): Call<ResponseBody>

    @PUT("api/v0/module-progresses/{module_progress_id}/")
    fun updateModuleProgress(@Body module: ShortModuleRequest, @Path("module_progress_id") moduleProgressId: Int): Call<ResponseBody>

    // Curriculum related end points
    @GET("api/v0/users/{user_id}")
    fun getUserInfo(@Path("user_id") id: Int = UserInteractor.getId()): Call<User>

    //This api returns the curriculums for a user
    @GET("api/v0/curricula")
    suspend fun getCurriculum(@Query("public") public: Boolean): BaseResponse<Curriculum>

    @GET("api/v0/curricula/{curriculum_id}/units")
    suspend fun getCurriculumUnit(@Path("curriculum_id") curriculumId: Int): BaseResponse<Unit>

    /**
     * The leading slash makes this path start at the host root. The exclusion flag is sent as the
     * string True, not as a Boolean.
     */
    @GET("/api/v0/units/")
    fun getUnits(@Query("exclude_curricula_units") isExclude: String = "True"): Call<BaseResponse<Unit>>

    @GET("api/v0/overview/{user_id}")
    fun getOverview(@Path("user_id") id: Int = UserInteractor.getId()): Call<Overview>

    /**
     * Every caller stores the reply as the active units, so active defaults to true. Null
     * fetch_lessons and refresh are left out of the query.
     */
    @GET("api/v0/users/{user_id}/unit-progresses")
    suspend fun getUnitProgress(
        @Path("user_id") id: Int = UserInteractor.getId(),
        @Query("active") active: Boolean? = true,
        @Query("fetch_lessons") fetchLessons: Boolean? = null,
        @Query("refresh") refresh: Boolean? = null
    ): BaseResponse<UnitProgress>

    @GET("api/v0/units/{unitId}/unit-progresses/")
    suspend fun getUnit(@Path("unitId") unitId: Int): BaseResponse<UnitProgress>

    @GET("api/v0/users/{user_id}/weekly-progress")
    suspend fun getWeeklyProgress(@Path("user_id") id: Int = UserInteractor.getId()): WeeklyProgress

    /**
     * Overloads the query-based getCurriculum. Passing an Int id selects this version, which
     * returns a single Curriculum instead of a BaseResponse page.
     */
    @GET("api/v0/curricula/{curriculum_id}")
    suspend fun getCurriculum(@Path("curriculum_id") curriculumId: Int): Curriculum

    @GET("api/v0/feature-flags")
    fun getFeatures(): Call<Features>

    /**
     * Form-encoded, so the id goes as a curriculum field in the request body, not as JSON.
     */
    @POST("api/v0/curriculum-progresses/")
    @FormUrlEncoded
    fun enrollUserInCurricula(@Field("curriculum") curriculumId: Int): Call<Curriculum>

    /**
     * All three fields are non-null and always sent; the Boolean is written as the text true or
     * false.
     */
    @FormUrlEncoded
    @POST("appointment/feedback")
    fun submitTeacherFeedback(
        @Field("_id") appointmentId: String,
        @Field("helpful") isFeedbackHelpful: Boolean,
        @Field("comments") comments: String
    ): Call<ResponseBody>

    @GET("appointment/feedback")
    fun getPrivateClassFeedback(): Call<AppointmentResponse>

    @FormUrlEncoded
    @POST("appointment/read")
    fun setFeedbackRead(@Field("_id") id: String): Call<ResponseBody>

    /**
     * A form-encoded PATCH whose only field sets active, which is false unless the caller
     * overrides it. The trackId argument fills the track_id segment.
     */
    @FormUrlEncoded
    @PATCH("/api/v0/units/{unitId}/unit-progresses/{track_id}/")
    suspend fun deleteActiveUnit(
        @Path("unitId") unitId: Int, @Path("track_id") trackId: String, @Field("active") isActive: Boolean = false
    ): ResponseBody

    /**
     * The trackId argument fills the unit_progress_id segment, and user_id falls back to the
     * current user; the reply is parsed as a single UnitProgress.
     */
    @PUT("api/v0/users/{user_id}/unit-progresses/{unit_progress_id}/shuffle")
    suspend fun shuffleUnit(
        @Path("unit_progress_id") trackId: String, @Path("user_id") id: Int = UserInteractor.getId()
    ): UnitProgress

    /**
     * A POST with no body: the seed id is passed only as a query parameter.
     */
    @POST("api/v0/recommend-unit/")
    suspend fun getRecommendedUnits(@Query("seed_unit_progress") unitId: Int): List<UnitProgress>

    /**
     * This Call overload posts with no body, while the suspend overload below also sends a
     * CurriculumId as the body.
     */
    @POST("api/v0/units/{unitId}/unit-progresses/")
    fun setActiveUnit(@Path("unitId") unitId: Int): Call<ResponseBody>

    @POST("api/v0/units/{unitId}/unit-progresses/")
    suspend fun setActiveUnit(@Path("unitId") unitId: Int, @Body curriculumId: CurriculumId): ResponseBody
    // Curriculum related end points end

    @GET("/api/v0/feature-configurations/")
    suspend fun getFeatureConfigurations() : BaseResponse<FeatureConfigurations>

    @GET("/guide/api/vpa_scores/")
    suspend fun getVpaScores(): List<VpaScores>

    @GET("activities/api/get-vpa-lesson")
    suspend fun getVpaLesson(): VpaLesson

    @GET("api/v0/private-classes/")
    suspend fun getPrivateClasses(): BaseResponse<PrivateClass>

    /**
     * Every filter is optional and left out when null, so calling with no arguments asks for
     * availability with no filters.
     */
    @GET("availability")
    fun getTeachersAvailability(
            @Query("duration") duration: Int? = null,
            @Query("date") date: String? = null,
            @Query("time") time: String? = null,
            @Query("teacher") teacher: String? = null): Call<AvailableTeachers>

    @FormUrlEncoded
    @POST("appointment/schedule")
    fun bookTutoringAppointment(
            @Field("tutor_id") tutorId: String,
            @Field("duration") duration: Int,
            @Field("datetime") dateTime: String,
            @Field("focus") focus: String,
            @Field("topics") topics: String
    ): Call<ScheduleResponse>

    /**
     * status defaults to available. Passing null explicitly removes that filter, and the other
     * nulls are dropped the same way; limit and offset are always sent.
     */
    @GET("api/v0/group-classes")
    suspend fun groupClasses(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query("days") days: String? = null, @Query("status") status: String? = "available", @Query("start_time") startTime: String? = null, @Query("end_time") endTime: String? = null): BaseResponse<GroupClass>

    /**
     * Returns Response, so the caller can read the status code and error body on a non-2xx reply
     * instead of catching an exception.
     */
    @POST("api/v0/group-classes/{groupClassId}/join/")
    suspend fun joinGroupClass(@Path("groupClassId") groupClassId: Int): Response<GroupClassResponse>

    @POST("api/v0/group-classes/{groupClassId}/reserve/")
    fun reserveGroupClass(@Path("groupClassId") groupClassId: Int): Call<GroupClass>

    @POST("api/v0/group-classes/{groupClassId}/cancel/")
    fun cancelGroupClass(@Path("groupClassId") groupClassId: Int): Call<GroupClass>

    @FormUrlEncoded
    @POST("appointment/cancel")
    fun cancelPrivateClass(
            @Field("_id") appointmentId: Int,
            @Field("reason") reason: String
    ) : Call<Credits>

    /**
     * Wrapped in Response so a rejected email shows up as a status code the caller can check.
     */
    @FormUrlEncoded
    @POST("email/send-auth-token")
    suspend fun passwordlessSignIn(
        @Field("email") email: String
    ): Response<ResponseBody>

    /**
     * A form-encoded POST in which all five fields are non-null and always sent, so the caller
     * must supply every value, including the auth token.
     */
    @FormUrlEncoded
    @POST("login")
    fun login(
            @Field("email") email: String,
            @Field("password") password: String,
            @Field("api_key") auth_apikey: String,
            @Field("language") language: String,
            @Field("auth_token") okta_token: String
    ) : Call<Registration>

    @POST("activities/api/answer-vpa-question/")
    suspend fun sendVpaAnswer(@Body answer : VpaAnswer) : ResponseBody

    /**
     * correct is sent as an Int, while a null complete is left out of the form body.
     */
    @FormUrlEncoded
    @POST("track/{trackId}/test/answer")
    suspend fun setAchievementQuestionComplete(
        @Path("trackId") id: String?,
        @Field("string_key") key: String?,
        @Field("correct") correct: Int,
        @Field("complete") completed: Boolean?
    ): Response<ResponseBody>

    @FormUrlEncoded
    @POST("activities/api/set-assessment-level-for-initial-vpa/")
    suspend fun setInitialVpa(
            @Field("difficulty") difficulty : String
    ) : ResponseBody

    /**
     * The default reads naProgressId with !!, so calling without an id when the current user has
     * none throws NullPointerException before any request is built.
     */
    @GET("api/v0/needs-analysis-progresses/{needs_analysis_progress_id}")
    fun getNeedsAnalysisProgress(@Path("needs_analysis_progress_id") id: Int = UserInteractor.user.naProgressId!!) : Call<NeedsAnalysisProgress>

    @GET("api/v0/orientation/{user_id}/")
    fun getOrientation(@Path("user_id") userId: Int = UserInteractor.getId()): Call<Orientation>


    /**
     * Call<Void> discards any response body, so success can only be judged from the status code.
     */
    @PATCH("api/v0/users/{user_id}")
    fun setUserReadTerms(@Body userProgress: UserProgress,  @Path("user_id")id: Int = UserInteractor.getId()): Call<Void>

    @GET("api/v0/user_vpas/")
    fun getUserVPAs(@Query("user_id") id: Int = UserInteractor.getId()): Call<BaseResponse<UserVPAs>>

    /**
     * A null offset is dropped from the query, while the other five parameters, including the two
     * quantum bounds as decimals, are always sent.
     */
    @GET("api/v0/resources/")
    fun getPracticeResources(
            @Query("limit") limit: Int,
            @Query("offset") offset: Int?,
            @Query("media_type")mediaTypes : String,
            @Query("q") query : String,
            @Query("min_quantum") minLevel: Double,
            @Query("max_quantum") maxLevel: Double
    ) : Call<BaseResponse<MediaResource>>

}
