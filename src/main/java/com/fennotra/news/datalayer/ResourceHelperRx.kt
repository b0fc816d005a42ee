/*
 * Wraps one resource id and serves its content, preferring a locally cached copy over one passed
 * to a secondary constructor. init() runs from the primary constructor and keeps a live Realm
 * query on CachedVoxyResource rows with that id. On each result it replaces cachedResource, clears
 * the parsed JSON, pushes the loading state to every collected emitter and runs the callback
 * queued by doWhenInit. Getters read through resource, which parses resourceJson once per query
 * result. unsubscribe() disposes of the Realm subscription.
 */
package com.fennotra.news.datalayer

import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.widget.ImageView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fennotra.news.AppController
import com.fennotra.news.mixin.ImageInteractor
import com.fennotra.news.mixin.Utility
import com.fennotra.news.mixin.Vars
import com.fennotra.news.mixin.postDelayed
import com.fennotra.news.mixin.tryFromJson
import com.fennotra.news.model.DistractorItem
import com.fennotra.news.model.HotSpot
import com.fennotra.news.model.MediaResource
import com.fennotra.news.model.Quiz
import com.fennotra.news.model.Transcript
import com.fennotra.news.model.VoxyResource
import com.fennotra.news.model.VoxyString
import com.fennotra.news.view.activities.VoxyActivityFragment
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

class ResourceHelperRx(val id: String) {
    private lateinit var disposable: Disposable
    /**
     * JSON parsed from cachedResource.resourceJson, kept until the next non-empty query result
     * sets it back to null.
     */
    private var doubleCachedResource: VoxyResource? = null
    /**
     * Set only by the secondary constructors, after init() has already run; used when no parsed
     * cached copy exists.
     */
    private var notCachedResource: VoxyResource? = null
    // Every subscriber's emitter receives the loading state whenever the cached resource changes
    val subscribeOnLoading: Observable<Int> = Observable.create { e ->
        this.emitter += e
    }
    /**
     * Grows by one for each subscription to subscribeOnLoading; init() sends every loading state
     * to all of them.
     */
    private var emitter: List<ObservableEmitter<Int>> = listOf()

    /**
     * One-shot callback: both doWhenInit and init() reset it to a no-op after running it.
     */
    var toDoWhenInit: () -> Unit = {}
    /**
     * Read once at construction, so doWhenInit can run at once when a cached row already exists,
     * before the query delivers.
     */
    private var cachedResource: CachedVoxyResource? = AppController.get().dataHelper.getResource(id)

    init {
        init()
    }
    var levelName: String = ""
    var conversationTranscript: List<Transcript> = arrayListOf()
    get() {
        // Filled from resource.transcript on the first read while empty; a null transcript throws
        // here.
        if (field.isEmpty()) {
            resource.transcript!!.forEach { (field as MutableCollection<Transcript>).add(it) }
        }
        return field
    }
    private var musicTranscript: List<Transcript> = arrayListOf()
    get() {
        // Same lazy fill as conversationTranscript, but += builds a new list on each item.
        if (field.isEmpty()) {
            (resource.transcript as ArrayList<Transcript>?)!!.forEach { field += it }
        }
        return field
    }

    /**
     * The primary constructor, and so init(), runs before notCachedResource is set.
     */
    constructor(resource: VoxyResource) : this(resource.id) {
        notCachedResource = resource
    }

    /**
     * Builds a minimal resource holding only id, title and photo URL, so other fields keep
     * VoxyResource defaults.
     */
    constructor(resource: MediaResource) : this(resource.id) {
        notCachedResource = VoxyResource()
        notCachedResource!!.id = resource.id
        notCachedResource!!.title = resource.title
        notCachedResource!!.photoUrl = resource.image
        levelName = resource.levelName
    }

    fun addSubscription(toDo: () -> Unit): Disposable {
        return this.subscribeOnLoading.subscribe({
            toDo()
        }, {})
    }

    fun init() {
        this.disposable = AppController
            .get()
            .realm
            .where(CachedVoxyResource::class.java)
            .equalTo("id", id)
            .findAll()
            .asFlowable()
            .subscribe({ results ->
                if (results.isEmpty()) {
                    cachedResource = null
                    return@subscribe
                }
                // Forces getResourceNullable to parse the new row's JSON on its next call.
                doubleCachedResource = null

                cachedResource = results.first()
                this.emitter.forEach {
                    it.onNext(results.first()!!.loadingState)
                }

                this.toDoWhenInit()
                toDoWhenInit = {}
            }, {e ->
                FirebaseCrashlytics.getInstance().recordException(e)
                // On error, subscribe again after a short delay
                postDelayed(20L) {
                    // Re-subscribes after 20 ms, replacing the stored disposable.
                    init()
                }
            })
    }

    /**
     * With no cached row the function replaces any earlier queued one and runs on the next
     * non-empty result; otherwise it runs now.
     */
    fun doWhenInit(function: () -> Unit) {
        if (cachedResource == null) {
            toDoWhenInit = function
        } else {
            function()
            toDoWhenInit = {}
        }
    }

    private fun getResourceNullable(): VoxyResource? {
        if (doubleCachedResource == null) {
            // Both branches parse resourceJson the same way; tryFromJson may yield null, and a
            // null cachedResource gives null too.
            doubleCachedResource = if (cachedResource?.isQuestion() == true) {
                cachedResource?.resourceJson?.let { it.tryFromJson<VoxyResource?>() }
            } else {
                cachedResource?.resourceJson?.let { it.tryFromJson<VoxyResource?>() }
            }
        }

        // Example: with no cached row and a resource passed to a constructor, that resource is
        // returned; with neither, null.
        return doubleCachedResource ?: notCachedResource
    }

    /**
     * Throws NullPointerException when neither a parsed cached copy nor notCachedResource exists.
     */
    val resource get() = getResourceNullable()!!

    val loadingState: Int get() {
        return cachedResource?.loadingState ?: CachedVoxyResource.NOT_CACHED
    }

    val title: String get() {
        return resource.title
    }

    val intro: String get() {
        return resource.intro
    }

    val quiz: Array<Quiz>? get() {
        return resource.quiz
    }
    val timestampQuiz: List<Quiz>? get() {
        return resource.timestampQuiz
    }

    val strings: List<VoxyString> get() {
        return resource.strings
    }

    val type: String get() {
        return resource.type
    }
    val hotspots: Array<HotSpot>? get() {
        return resource.hotspots
    }

    val videoUri: Uri? get() {
        // A cached local video path wins; otherwise the network raw URL is used; null when both
        // are missing.
        return (if (cachedResource?.video == null) resource.videoRawUrl?.url else cachedResource?.video)?.let { Uri.parse(it) }
    }

    val audio: String? get() {
        // An empty cached audio string counts as absent and falls through to the formatted network
        // URL.
        if (cachedResource?.audio?.isNotEmpty() == true) {
            return cachedResource?.audio
        }
        return Utility.formatUrl(this.resource.audioUrl)
    }

    val duration: Double get() {
        return resource.duration
    }

    fun getAudioUrlForString(string: VoxyString): String? {
        // Returns the local file of the stored entry whose url matches the string's audioUrl, else
        // that network URL.
        return cachedResource?.stringsAudio?.find { item ->
            item.url == string.audioUrl
        }?.file ?: string.audioUrl
    }
    fun getAudioNetworkUrlForString(string: VoxyString): String? {
        return string.audioUrl
    }

    fun getAudioUrlForString(string: DistractorItem): String? {
        return cachedResource?.stringsAudio?.find { item ->
            item.url == string.audioUrl
        }?.file ?: string.audioUrl
    }

    fun getResourceType(): Vars.EResourceType {
        // Compares the type string to each enum name; any other value, unknown ones included, maps
        // to VIDEO.
        return if (type == Vars.EResourceType.ARTICLE.toString()) {
            Vars.EResourceType.ARTICLE
        } else if (type == Vars.EResourceType.MUSIC.toString()) {
            Vars.EResourceType.MUSIC
        } else if (type == Vars.EResourceType.IMAGE.toString()) {
            Vars.EResourceType.IMAGE
        } else if (type == Vars.EResourceType.POI.toString()) {
            Vars.EResourceType.POI
        } else {
            Vars.EResourceType.VIDEO
        }
    }

    fun setImgPreview(view: ImageView) {
        try {
            // Stored preview bytes are decoded directly; without them the network URL is loaded.
            // Any exception is recorded, not thrown.
            if (this.cachedResource?.imgresPreview == null) {
                ImageInteractor.setImage(this.resource.photoUrls.imgresPreview, view, imgLoadingReport=true)
            } else {
                view.setImageBitmap(BitmapFactory.decodeByteArray(this.cachedResource?.imgresPreview, 0, this.cachedResource?.imgresPreview!!.size))
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun setPhotoUrl(view: ImageView) {
        try {
            if (this.cachedResource?.photo == null) {
                ImageInteractor.setImage(this.resource.photoUrl, view, imgLoadingReport=true)
            } else {
                view.setImageBitmap(BitmapFactory.decodeByteArray(this.cachedResource?.photo, 0, this.cachedResource?.photo!!.size))
            }
        } catch (e: OutOfMemoryError) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    @Throws(IOException::class)
    fun setDataSource(player: MediaPlayer, url: String) {
        // Paths under the app's external files directory are opened and passed by file descriptor,
        // and use closes the stream afterwards; anything else is passed as a URL string.
        if (url.contains(AppController.get().getExternalFilesDir("/").toString())) {
            val file = File(url)
            val inputStream = FileInputStream(file)
            inputStream.use { player.setDataSource(it.fd) }
        } else {
            player.setDataSource(url)
        }
    }

    fun getContextForKeyword(text: String): String {
        val keyword = text.lowercase(Locale.getDefault())
        var sentence: String? = null

        if (this.getResourceType() == Vars.EResourceType.POI) {
            sentence = this.conversationTranscript.find { a ->
                a.text.lowercase(Locale.getDefault()).contains(keyword)
            }?.text
        } else if (this.getResourceType() == Vars.EResourceType.MUSIC) {
            sentence = this.musicTranscript.find { a ->
                a.text.lowercase(Locale.getDefault()).contains(keyword)
            }?.text
        } else if (VoxyActivityFragment.getIndexForKeyword(StringBuilder(this.body), keyword) >= 0) {
            // The lookbehind splits after ., ! or ? and whitespace, keeping the punctuation on its
            // sentence.
            var sentences = Regex("(?<=[.!?])\\s+").split(this.body, 0)
            // Removes trailing empty pieces left by the split.
            sentences = sentences.dropLastWhile { s -> s.isEmpty() }
            // This match lowercases each sentence, like the keyword, so case does not matter.
            sentence = (sentences.find { s ->
                s.lowercase(Locale.getDefault()).contains(keyword)
            })
        }

        return sentence ?: ""
    }

    val body: String get() {
        // POI example: entries (A, "Hi") and (B, "Yo") give "A: Hi\n\nB: Yo\n\n"; MUSIC joins
        // texts only.
        return if (this.getResourceType() == Vars.EResourceType.POI) {
            this.conversationTranscript.fold("") { acc, s ->
                acc + s.name + ": " + s.text + "\n\n"
            }
        } else if (this.getResourceType() == Vars.EResourceType.MUSIC) {
            this.musicTranscript.fold(StringBuilder()) { acc, s ->
                acc.append(s.text + "\n\n")
            }.toString()
        }  else {
            this.resource.body
        }
    }

    fun unsubscribe() {
        disposable.dispose()
        // Swapping in a disposed instance means a second call disposes an already-disposed object.
        this.disposable = Disposables.disposed()
    }

    fun deleteIt() {
        // Hands the id to dataHelper to be moved to the part-cached state.
        AppController.get().dataHelper.moveResourceToPartCached(this.id)
    }

    fun cacheIt() {
        // Caches the current resource for practice, so it throws when resource is null.
        AppController.get().dataHelper.cacheResourceForPractice(this.resource)
    }

    /**
     * True only when dataHelper returns a non-null, non-empty user experience for this id.
     */
    fun isThereUserExperience(): Boolean = AppController.get().dataHelper.getUserExperience(this.id).isNullOrEmpty() == false
}
