package com.fennotra.news.datalayer

import com.fennotra.news.mixin.toJson
import com.fennotra.news.model.Question
import com.fennotra.news.model.VoxyResource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A resource kept for offline use: its JSON and the local copies of its media.
 *
 * loadingState: 0 = media downloaded, 1 = downloading, 2 = not downloaded, 3 = media deleted,
 * 4 = downloaded but some media could not be fetched.
 */
open class CachedVoxyResource() : RealmObject() {

    /**
     * id is the primary key, so there is at most one row per resource.
     */
    @PrimaryKey
    var id: String = ""
    var trackId: String = ""
    /**
     * Empty for a placeholder row, and CacheJobService skips such rows.
     */
    var resourceJson: String = ""
    /**
     * Defaults to NOT_CACHED (2), so a new row counts as not downloaded.
     */
    var loadingState: Int = NOT_CACHED
    var isPractice: Boolean = false
    /** Local path of the downloaded video. */
    var video: String? = null
    /** Local path of the downloaded audio. */
    var audio: String? = null
    var stringsAudio: RealmList<StringAudio> = RealmList()
    /**
     * Images are stored in the row as bytes, while video and audio are file paths.
     */
    var photo: ByteArray? = null
    var imgresPreview: ByteArray? = null
    /** Whether resourceJson holds a question (an achievement test item) rather than a plain resource. */
    var question: Boolean = false

    /**
     * @param loading the media download starts right away (state 1), otherwise not downloaded (2)
     */
    constructor(resource: VoxyResource, loading: Boolean = false, practice: Boolean = false) : this() {
        this.id = resource.id
        this.resourceJson = resource.toJson()
        this.question = resource is Question
        this.loadingState = if (loading) DOWNLOADING else NOT_CACHED
        this.isPractice = practice
    }

    /**
     * isPractice stays false and loadingState stays NOT_CACHED for rows made this way.
     */
    constructor(resource: VoxyResource, trackId: String) : this(resource) {
        this.trackId = trackId
    }

    /**
     * A placeholder row for a resource whose track is still being fetched.
     */
    constructor(resourceId: String, trackId: String) : this() {
        this.id = resourceId
        this.trackId = trackId
    }

    fun isQuestion(): Boolean = question

    companion object {
        const val DOWNLOADED = 0
        const val DOWNLOADING = 1
        const val NOT_CACHED = 2
        const val MEDIA_DELETED = 3
        const val PARTLY_DOWNLOADED = 4
    }
}
