/*
 * Tests the photo markup activity through Compose gestures on a blank 400×300 JPEG written to the
 * cache. A drawn mark, or a label that is typed and then dragged, saves a new image whose path
 * comes back through the activity's static callback. Undo takes marks back until saving is
 * disabled again, and an activity the system recreates answers with a cancellation. Each test
 * installs callback before the activity starts so no answer is missed.
 */
package com.elvaria.app.jalderel

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import java.io.File

@RunWith(AndroidJUnit4::class)
class JalderelMarkupActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Opens the markup page on a new 400×300 photo [name] in the cache; [block] runs once the photo shows. */
    private fun markUp(name: String, block: () -> Unit): File {
        // A real JPEG is written so the activity gets a decodable file at the path it receives in
        // the url extra.
        val context = ApplicationProvider.getApplicationContext<Context>()
        val photo = File(context.cacheDir, name)
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent(context, JalderelMarkupActivity::class.java).putExtra("url", photo.absolutePath)
        ActivityScenario.launch<JalderelMarkupActivity>(intent).use {
            // The page is ready once the photo's content description shows; gestures sent before
            // that would land on nothing.
            compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("要标注的照片").fetchSemanticsNodes().isNotEmpty() }
            block()
        }
        return photo
    }

    @Test
    fun aCircledPhotoComesBackAsANewImagePath() {
        var result: Map<String, String>? = null
        // Installed before launch; the activity hands it a result map, with the saved file under
        // path.
        JalderelMarkupActivity.callback = { result = it }
        val photo = markUp("site.jpg") {
            // A swipe from the centre 80 px right and 60 px down draws one mark.
            compose.onNodeWithContentDescription("要标注的照片").performTouchInput { swipe(center, center + Offset(80f, 60f)) }
            compose.onNodeWithText("保存为新照片").performClick()
            compose.waitUntil(30_000) { result != null }
        }
        val path = result!!["path"].orEmpty()
        // The marked copy must be a new file, not the source photo overwritten.
        assertNotEquals(photo.absolutePath, path)
        assertTrue(File(path).length() > 0)
    }

    @Test
    fun aNewLabelIsAMarkOnlyOnceTypedAndIsSavedAfterBeingDragged() {
        var result: Map<String, String>? = null
        JalderelMarkupActivity.callback = { result = it }
        markUp("label.jpg") {
            val image = compose.onNodeWithContentDescription("要标注的照片")
            compose.onNodeWithText("文字").performClick()
            // With the text tool on, a click 100 px left of and 60 px above the centre places a
            // new, empty label.
            image.performTouchInput { click(center - Offset(100f, 60f)) }
            // The new label is blank until typed into, and a blank label is no mark to save.
            compose.onNodeWithText("保存为新照片").assertIsNotEnabled()
            compose.onNode(hasSetTextAction()).performTextInput("田田田")
            compose.onNodeWithText("保存为新照片").assertIsEnabled()
            compose.onNodeWithText("完成").performClick()
            // A drag that starts on the label's text moves it.
            image.performTouchInput { swipe(center - Offset(95f, 60f), center + Offset(65f, 40f), 400) }
            compose.onNodeWithText("保存为新照片").performClick()
            compose.waitUntil(30_000) { result != null }
        }
        assertTrue(File(result!!["path"].orEmpty()).length() > 0)
    }

    @Test
    fun aPageTheSystemRecreatesAnswersCancelled() {
        var result: Map<String, String>? = null
        JalderelMarkupActivity.callback = { result = it }
        val context = ApplicationProvider.getApplicationContext<Context>()
        val photo = File(context.cacheDir, "rotated.jpg")
        photo.outputStream().use { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val intent = Intent(context, JalderelMarkupActivity::class.java).putExtra("url", photo.absolutePath)
        // recreate destroys and rebuilds the activity as a configuration change would; by then the
        // callback must already have answered.
        Robolectric.buildActivity(JalderelMarkupActivity::class.java, intent).setup().recreate()
        // Exactly this map: the cancelled answer carries no path key beside its error.
        assertEquals(mapOf("error" to "已取消"), result)
    }

    @Test
    fun undoTakesBackTheLastMarkLeavingNothingToSave() {
        markUp("undo.jpg") {
            // With nothing drawn yet, undo starts disabled.
            compose.onNodeWithText("撤销").assertIsNotEnabled()
            compose.onNodeWithContentDescription("要标注的照片").performTouchInput { swipe(center, center + Offset(80f, 60f)) }
            compose.onNodeWithText("保存为新照片").assertIsEnabled()
            compose.onNodeWithText("撤销").performClick()
            // After undoing the only mark, both buttons return to disabled.
            compose.onNodeWithText("保存为新照片").assertIsNotEnabled()
            compose.onNodeWithText("撤销").assertIsNotEnabled()
        }
    }
}
