package com.zalmerex.driver.core.network

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Keeps cookies (the session and CSRF cookies) in SharedPreferences, so the session survives a
 * restart. Each entry is stored as its Set-Cookie text under "domain;path;name".
 */
@Singleton
class PersistentCookieJar @Inject constructor(@ApplicationContext context: Context) : CookieJar {
    private val prefs = context.getSharedPreferences("cookies", Context.MODE_PRIVATE)
    private val cookies = mutableMapOf<String, Cookie>()

    init {
        for ((key, value) in prefs.all) {
            val cookie = (value as? String)?.let { Cookie.parse("https://${key.substringBefore(";")}/".toHttpUrl(), it) }
            if (cookie != null) cookies[key] = cookie
        }
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val editor = prefs.edit()
        for (cookie in cookies) {
            val key = "${cookie.domain};${cookie.path};${cookie.name}"
            if (cookie.expiresAt <= System.currentTimeMillis()) {
                this.cookies.remove(key)
                editor.remove(key)
            } else {
                this.cookies[key] = cookie
                editor.putString(key, cookie.toString())
            }
        }
        editor.apply()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cookies.filterValues { it.expiresAt <= now }.keys
        if (expired.isNotEmpty()) {
            cookies.keys.removeAll(expired)
            prefs.edit().apply { expired.forEach { remove(it) } }.apply()
        }
        return cookies.values.filter { it.matches(url) }
    }

    /** Drops every cookie, in memory and on disk (logout). */
    @Synchronized
    fun clear() {
        cookies.clear()
        prefs.edit().clear().apply()
    }
}
