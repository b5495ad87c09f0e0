package com.zalmerex.driver.core.notifications

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.PushTokenRequest
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Push messages. A new token is kept in SharedPreferences until the server has it: it is sent at
 * once when possible, else after the next login (AuthManager calls sendPendingToken).
 */
@AndroidEntryPoint
class ZalmeRexFCMService : Hilt_ZalmeRexFCMService() {

    @Inject lateinit var api: ApiEndpoints
    @Inject lateinit var notificationHelper: NotificationHelper

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onNewToken(token: String) {
        prefs(this).edit().putString(KEY_TOKEN, token).apply()
        scope.launch { sendPendingToken(this@ZalmeRexFCMService, api) }
    }

    /** Mission messages (title/body, and mission_id in the data) become a notification. */
    override fun onMessageReceived(message: RemoteMessage) {
        val title = message.notification?.title ?: message.data["title"] ?: return
        val body = message.notification?.body ?: message.data["body"] ?: ""
        notificationHelper.showMissionNotification(title, body, message.data["mission_id"] ?: message.data["missionId"])
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ZalmeRexFCM"
        private const val KEY_TOKEN = "pending_token"

        private fun prefs(context: Context) = context.getSharedPreferences("fcm", Context.MODE_PRIVATE)

        /** Sends the kept token, if any, and forgets it once sent. Never throws. */
        suspend fun sendPendingToken(context: Context, api: ApiEndpoints) {
            try {
                val token = prefs(context).getString(KEY_TOKEN, null) ?: return
                api.sendPushToken(PushTokenRequest(token))
                prefs(context).edit().remove(KEY_TOKEN).apply()
            } catch (e: Exception) {
                Log.w(TAG, "Push token not sent: ${e.message}")
            }
        }
    }
}
