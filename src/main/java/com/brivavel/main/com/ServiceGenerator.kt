package com.brivavel.main.com

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET

/** The config server's API. */
interface ApiService {
    /** The app's settings as JSON text. */
    @GET("tvmon")
    suspend fun tvmon(): String
}

object ServiceGenerator {
    /** The config server's address: the system property config.url, else the stubs/ server on this machine. */
    private val baseUrl: String
        get() = System.getProperty("config.url", "http://localhost:8080/")

    val service: ApiService
        get() = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(ApiService::class.java)
}
