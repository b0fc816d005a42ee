package com.fennotra.news.api

import com.fennotra.news.mixin.Interactors
import com.fennotra.news.mixin.Vars
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Builds the client of the app's HTTP API.
 */
object VoxyApi {

    /**
     * Unknown keys are skipped, as in the app's own fromJson, and defaults are written, so request
     * bodies carry the fields that only have their default set.
     */
    val json = Json {
        // A field the server adds does not break parsing.
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * A new client on every call, for the base URL set at that moment, so changing Vars.BASE_URL
     * takes effect once the client is asked for again. The stored token is read on each request,
     * so a sign-in or sign-out needs no new client; no header is sent while the token is empty.
     */
    @OptIn(ExperimentalSerializationApi::class)
    fun getVoxyApi(): VoxyApiService {
        val httpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = Interactors.cacheManager.userToken
                val request = if (token.isEmpty()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Token $token").build()
                chain.proceed(request)
            }
            .build()
        return Retrofit.Builder()
            .baseUrl(Vars.BASE_URL!!)
            .client(httpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(VoxyApiService::class.java)
    }
}
