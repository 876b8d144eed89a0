package com.example.a1pass.retrofit

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

object RetrofitHelper {
    /**
     * The A1Pass server's base URL (ending in "/") is read from this system property on each
     * call; an empty value leaves no rest interface, so no request is made.
     */
    const val BASE_URL_PROPERTY = "a1pass.base_url"
    private const val DEFAULT_BASE_URL = "https://a1pass.app.example/"

    private val json = Json { ignoreUnknownKeys = true }
    private var retrofit: Retrofit? = null

    @Synchronized
    fun getRestInterface(): RestInterface? {
        val baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL).ifEmpty { return null }
        val current = retrofit?.takeIf { it.baseUrl().toString() == baseUrl }
            ?: Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                .build()
                .also { retrofit = it }
        return current.create(RestInterface::class.java)
    }
}
