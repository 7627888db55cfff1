/*
 * Checks under Robolectric that the app_name resource and the label the package manager loads
 * match. It also checks that the FileProvider authority maps a file in filesDir to a content URI
 * under its files path.
 */
package com.elvaria.app

import android.content.Context
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManifestAndResourcesTest {
    @Test
    fun appLabelAndFileProviderLoad() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("筑基", context.getString(R.string.app_name))
        assertEquals("筑基", context.applicationInfo.loadLabel(context.packageManager).toString())

        val file = File(context.filesDir, "log.pdf")
        // The authority must match the declared provider, and the file must lie inside one of that
        // provider's roots, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, "com.elvaria.app.fileprovider", file)
        assertEquals("content://com.elvaria.app.fileprovider/files/log.pdf", uri.toString())
    }
}
