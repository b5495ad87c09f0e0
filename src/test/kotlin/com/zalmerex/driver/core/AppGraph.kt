package com.zalmerex.driver.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.zalmerex.driver.core.auth.AuthManager
import com.zalmerex.driver.core.auth.EncryptedStorageHelper
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.CsrfInterceptor
import com.zalmerex.driver.core.network.NetworkModule
import com.zalmerex.driver.core.network.NetworkMonitor
import com.zalmerex.driver.core.network.PersistentCookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The singletons as the modules provide them (the Dagger graph needs the UI to be generated), with
 * Retrofit pointed at [serverUrl] through the zalmerex.server.url property, on a device that is online.
 */
class AppGraph(val context: Context, serverUrl: String) {
    init {
        System.setProperty("zalmerex.server.url", serverUrl)
        setOnline(context, true)
    }

    val cookieJar = PersistentCookieJar(context)
    val gson = NetworkModule.provideGson()
    val csrfInterceptor = CsrfInterceptor()
    val api = api(NetworkModule.provideOkHttpClient(cookieJar, csrfInterceptor))
    val networkMonitor = NetworkMonitor(context)
    val storage = EncryptedStorageHelper(context)
    val authManager = AuthManager(api, storage, cookieJar, networkMonitor, context)

    /** The app's client on this session, with [interceptor] after the app's own. */
    fun client(interceptor: Interceptor) =
        NetworkModule.provideOkHttpClient(cookieJar, csrfInterceptor).newBuilder().addInterceptor(interceptor).build()

    fun api(client: OkHttpClient): ApiEndpoints = NetworkModule.provideApiEndpoints(NetworkModule.provideRetrofit(client, gson))
}

/**
 * Plays the device's connectivity: the default network with INTERNET, or lost. Robolectric's
 * default network has no capabilities and sends no callback on registration, so a device starts
 * offline until this is called.
 */
fun setOnline(context: Context, online: Boolean) {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = cm.activeNetwork!!
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(network, if (online) caps else null)
    shadowOf(cm).networkCallbacks.forEach { if (online) it.onCapabilitiesChanged(network, caps) else it.onLost(network) }
}

/** Runs the main looper, where view-model coroutines resume, until [done] holds; fails after [timeoutMs]. */
fun awaitMain(what: String = "the state", timeoutMs: Long = 5_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
    }
}

const val DRIVER = "julien.moreau@transports-garnier.fr"
const val PASSWORD = "Camion2024!"
