package com.zalmerex.driver.core.network

import com.google.gson.Gson
import com.zalmerex.driver.BuildConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /** One client for Retrofit, Coil and the file viewers, so they all carry the session cookie. */
    @Provides
    @Singleton
    fun provideOkHttpClient(cookieJar: PersistentCookieJar, csrfInterceptor: CsrfInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .cookieJar(cookieJar)
            .addInterceptor(csrfInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

    /** The JVM property zalmerex.server.url (tests, stand-in) overrides BuildConfig.SERVER_URL. */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("zalmerex.server.url") ?: BuildConfig.SERVER_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    fun provideApiEndpoints(retrofit: Retrofit): ApiEndpoints = retrofit.create(ApiEndpoints::class.java)
}
