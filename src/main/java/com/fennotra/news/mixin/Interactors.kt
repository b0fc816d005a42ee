package com.fennotra.news.mixin

import com.fennotra.news.AppController
import com.fennotra.news.api.VoxyApi
import com.fennotra.news.api.VoxyApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The shared API client, cache manager and coroutine dispatchers.
 */
object Interactors {

    private var _client: VoxyApiService? = null

    /**
     * Built from Vars.BASE_URL on first use; assigning a freshly built client (after the base URL
     * changes) replaces it for every later request.
     */
    var client: VoxyApiService
        get() = _client ?: VoxyApi.getVoxyApi().also { _client = it }
        set(value) {
            _client = value
        }

    private var _cacheManager: CacheManager? = null

    @get:JvmName("cacheManagerValue")
    val cacheManager: CacheManager
        get() = getCacheManager()

    @JvmStatic
    fun getCacheManager(): CacheManager = _cacheManager ?: CacheManager(AppController.get()).also { _cacheManager = it }

    /**
     * Builds the cache manager and the client at start-up.
     */
    @JvmStatic
    fun init() {
        // A new start of the application reads its own store, never the one of an earlier start
        _cacheManager = CacheManager(AppController.get())
        UserInteractor.recreate()
        // Reading the property builds the client now instead of on the first request.
        client
    }

    object iCoroutine {
        /**
         * IO and io are the same dispatcher under two names.
         */
        val IO: CoroutineDispatcher = Dispatchers.IO
        val io: CoroutineDispatcher = Dispatchers.IO
        val main: CoroutineDispatcher = Dispatchers.Main
        val default: CoroutineDispatcher = Dispatchers.Default
    }
}
