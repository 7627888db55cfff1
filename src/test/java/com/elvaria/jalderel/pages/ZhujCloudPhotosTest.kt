/*
 * Launches the cloud album, recycle bin and gallery as real pages after uploading small generated
 * JPEGs through the camera service. A photo's cell is found by the content description noticeWhen
 * makes from its timestamp, together with a click action. When several photos exist, their
 * watermark times are a minute apart so each cell can be told apart. Server state is read through
 * getCameraPhotos and getTrashedPhotos, and each page sits in a use block so it closes before the
 * next check.
 */
package com.elvaria.jalderel.pages

import android.graphics.Bitmap
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.Project
import com.elvaria.app.launchPage
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.projects
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream

/** The cloud album moves a photo to its recycle bin, and the recycle bin restores it. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h800dp")
class ZhujCloudPhotosTest : StandInTestBase("13800004444") {
    /**
     * An empty rule, because the pages are started with launchPage rather than set as content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aDeletedPhotoGoesToTheRecycleBinAndComesBack() {
        // The created project is cast to Project to get its id.
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "三号楼")) } as Project
        // A blank 64 by 48 bitmap is compressed to JPEG at quality 90; only its bytes are
        // uploaded.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // The watermark JSON carries an area, which the opened photo must show.
        runBlocking { ZhujJalderelServices.camera().uploadPhoto("a.jpg", project.id, "{\"area\":\"东区\"}", "image/jpeg", jpeg) }
        // single() requires that exactly one photo is in the album before the page opens.
        val photo = cloudPhotoOf((photos(trash = false).single()))
        page("zhuj_cloud_photos", project.id).use {
            openPhoto(photo)
            compose.waitFor(hasText("东区"))
            compose.waitFor(hasText("${java.time.LocalDate.now()} ", substring = true)) // the time line: the day, then the time
            tapLabel("删除")
            compose.waitFor(hasText("已移入回收站"))
        }
        // After the delete, the album is empty and the bin holds the one photo.
        assertEquals(0, photos(trash = false).size)
        assertEquals(1, photos(trash = true).size)
        page("zhuj_cloud_trash", project.id).use {
            openPhoto(photo)
            tapLabel("还原")
            compose.waitFor(hasText("已还原"))
            // Restoring the only photo in the bin leaves it empty.
            compose.waitFor(hasText("回收站是空的"))
        }
        assertEquals(1, photos(trash = false).size)
        // Deleted for good from the recycle bin, it is gone from both lists.
        runBlocking { ZhujJalderelServices.camera().deleteCameraPhoto(photo.id) }
        page("zhuj_cloud_trash", project.id).use {
            openPhoto(photo)
            tapLabel("彻底删除")
            compose.waitFor(hasText("已永久删除"))
        }
        // A permanent delete removes the photo from both lists.
        assertEquals(0, photos(trash = false).size + photos(trash = true).size)
    }

    @Test
    fun theAlbumShownAgainAfterTheRecycleBinRestoresAPhotoShowsIt() {
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "四号楼")) } as Project
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        runBlocking { ZhujJalderelServices.camera().uploadPhoto("a.jpg", project.id, "{}", "image/jpeg", jpeg) }
        val photo = cloudPhotoOf(photos(trash = false).single())
        runBlocking { ZhujJalderelServices.camera().deleteCameraPhoto(photo.id) }
        page("zhuj_cloud_photos", project.id).use { album ->
            compose.waitFor(hasContentDescription("回收站"))
            // 回收站 is an icon button, found by its content description.
            tapLabel("回收站")
            compose.openOver(album, "zhuj_cloud_trash") {
                openPhoto(photo)
                tapLabel("还原")
                compose.waitFor(hasText("已还原"))
            }
            // Back on the album, the restored photo's cell has to appear.
            compose.waitFor(hasContentDescription(photo.timestamp.noticeWhen()) and hasClickAction())
        }
    }

    @Test
    fun theGalleryOpensAProjectFromItsListAndNarrowsItsPhotosToADateRange() {
        val api = ZhujJalderelServices.camera()
        val (five, six) = listOf("五号楼", "六号楼").map { name ->
            runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to name)) } as Project
        }
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // Taken a minute apart, so each cell shows (and is described by) its own time.
        listOf(five, five, six, null).forEachIndexed { i, project -> runBlocking { api.uploadPhoto("a.jpg", project?.id, shotMinutesAgo(i), "image/jpeg", jpeg) } }
        // Keyed by project id, with "" for the photo without a project. associate keeps the last
        // of the two 五号楼 photos, and either one is enough to check presence.
        val cells = photos(trash = false).map(::cloudPhotoOf).associate { it.projectId to (hasContentDescription(it.timestamp.noticeWhen()) and hasClickAction()) }
        page("zhuj_camera_gallery", "").use {
            // The gallery starts at its projects, each with its photo count.
            compose.waitFor(hasText("五号楼"))
            // 2 is the photo count shown for 五号楼.
            compose.waitFor(hasText("2"))
            // A photo taken without a project is under 未分类.
            tapText("未分类")
            compose.waitFor(cells.getValue(""))
            // The unfiled list must not hold any 五号楼 photo.
            assertEquals(0, compose.onAllNodes(cells.getValue(five.id)).fetchSemanticsNodes().size)
            // 返回 leads back to the project list.
            tapLabel("返回")
            tapText("五号楼")
            compose.waitFor(cells.getValue(five.id))
            // Inside 五号楼, the 六号楼 photo must be absent.
            assertEquals(0, compose.onAllNodes(cells.getValue(six.id)).fetchSemanticsNodes().size)
            // A range typed end first is taken the right way round; today's photos fall outside it.
            tapText("自定义日期")
            compose.waitFor(hasSetTextAction())
            // The start field gets 2020-01-07 and the end field gets 2020-1-1 with single digits.
            // The range is read as 1 to 7 January 2020, so photos taken today drop out.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("2020-01-07")
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("2020-1-1")
            tapText("确定")
            compose.waitUntil(30_000) { compose.onAllNodes(cells.getValue(five.id)).fetchSemanticsNodes().isEmpty() }
            // A day that is no date is refused and the dialog stays.
            tapText("自定义日期")
            compose.waitFor(hasSetTextAction())
            // A start date that is not a date shows the expected format and leaves the dialog
            // open, with 取消 still on screen.
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("1月7日")
            tapText("确定")
            compose.waitFor(hasText("日期写成 2026-01-01"))
            compose.waitFor(hasText("取消"))
        }
    }

    @Test
    fun theRecycleBinNarrowsToThePhotosTakenWithoutAProject() {
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "十号楼")) } as Project
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        listOf(project.id, null).forEachIndexed { i, id -> runBlocking { ZhujJalderelServices.camera().uploadPhoto("a.jpg", id, shotMinutesAgo(i), "image/jpeg", jpeg) } }
        // onEach deletes each photo through the API before the map of cells is built.
        val cells = photos(trash = false).map(::cloudPhotoOf).onEach { runBlocking { ZhujJalderelServices.camera().deleteCameraPhoto(it.id) } }
            .associate { it.projectId to (hasContentDescription(it.timestamp.noticeWhen()) and hasClickAction()) }
        page("zhuj_cloud_trash", "").use {
            // Before any filter is chosen, the bin shows the photo that has a project.
            compose.waitFor(cells.getValue(project.id))
            tapLabel("项目")
            tapText("未分类")
            compose.waitFor(cells.getValue(""))
            assertEquals(0, compose.onAllNodes(cells.getValue(project.id)).fetchSemanticsNodes().size)
        }
    }

    @Test
    fun aLongPressDragSelectsThePhotosItPassesForOneDelete() {
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "九号楼")) } as Project
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        repeat(3) { runBlocking { ZhujJalderelServices.camera().uploadPhoto("a.jpg", project.id, shotMinutesAgo(it), "image/jpeg", jpeg) } }
        val cells = photos(trash = false).map { hasContentDescription(cloudPhotoOf(it).timestamp.noticeWhen()) and hasClickAction() }
        page("zhuj_cloud_photos", project.id).use {
            cells.forEach { compose.waitFor(it) }
            // The drag is aimed at the centres of the cells' bounds in the root.
            val centers = cells.map { compose.onNode(it).fetchSemanticsNode().boundsInRoot.center }
            compose.onRoot().afterClickGate().performTouchInput {
                down(centers[0])
                // Advancing the event clock 1000 ms while held makes the press a long press before
                // the drag starts.
                advanceEventTime(1000)
                moveTo(centers[1])
                moveTo(centers[2])
                up()
            }
            tapLabel("删除")
            compose.waitFor(hasText("已移入回收站"))
        }
        assertEquals(0, photos(trash = false).size)
        assertEquals(3, photos(trash = true).size)
    }

    /** The watermark of a shot taken [minutes] ago (its time in milliseconds). */
    private fun shotMinutesAgo(minutes: Int) = "{\"timestamp\":\"${System.currentTimeMillis() - minutes * 60_000L}\"}"

    /**
     * Waits for the text, then clicks the first node that has both the text and a click action, so
     * a plain label with the same text is not taken.
     */
    private fun tapText(text: String) {
        compose.waitFor(hasText(text))
        compose.onAllNodes(hasText(text) and hasClickAction())[0].afterClickGate().performClick()
    }

    /**
     * Lists the bin or the album through the camera service. The reply is cast to a JsonArray and
     * each element to a JsonObject, so a reply of any other shape fails the cast.
     */
    private fun photos(trash: Boolean) = runBlocking {
        val api = ZhujJalderelServices.camera()
        (if (trash) api.getTrashedPhotos() else api.getCameraPhotos("")) as JsonArray
    }.map { it as JsonObject }

    /**
     * pageData carries only the project id, and it is empty for the gallery and for the bin across
     * all projects.
     */
    private fun page(name: String, projectId: String) = launchPage(name, "{\"projectId\":\"$projectId\"}")

    /**
     * The cell is matched by the time noticeWhen makes from the photo's timestamp, so two photos
     * with the same time would match the same node.
     */
    private fun openPhoto(photo: CloudLibraryPhoto) {
        val cell = hasContentDescription(photo.timestamp.noticeWhen()) and hasClickAction()
        compose.waitFor(cell)
        compose.onNode(cell).afterClickGate().performClick()
    }

    /**
     * Icon buttons carry no text, so they are found by content description.
     */
    private fun tapLabel(label: String) {
        compose.waitFor(hasContentDescription(label))
        compose.onNode(hasContentDescription(label)).afterClickGate().performClick()
    }
}
