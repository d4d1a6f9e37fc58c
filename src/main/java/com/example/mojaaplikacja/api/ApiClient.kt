/*
 * Builds one shared ApiService: an OkHttp client with full body logging and 30-second connect,
 * read and write timeouts feeds a Gson-converting Retrofit instance, and the proxy is created once
 * when the object first initializes.
 */
package com.example.mojaaplikacja.api

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private val BASE_URL = System.getProperty("api.base.url", "https://api.app-backend.example/") // Pamiętaj o "/" na końcu dla baseUrl w Retrofit

    val service: ApiService

    private val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BODY
        // Token autoryzacyjny nie trafia do logów
        redactHeader("Authorization")
    }

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * This block must stay below the retrofit property, because object initializers run top to
     * bottom, so an earlier init would read retrofit before it is assigned.
     */
    init {
        service = retrofit.create(ApiService::class.java)
    }
}
