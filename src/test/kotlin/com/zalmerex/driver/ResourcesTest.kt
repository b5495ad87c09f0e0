/*
 * Checks under Robolectric, with a bare Application, that the generated R string ids resolve to
 * the French text of the packaged resources, and that the application context reports the app's
 * own package name.
 */
package com.zalmerex.driver

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {
    @Test
    fun `R ids reach the French resources of the resource APK`() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Email ou mot de passe incorrect", context.getString(R.string.auth_error_invalid))
        assertEquals("com.zalmerex.driver", context.packageName)
    }
}
