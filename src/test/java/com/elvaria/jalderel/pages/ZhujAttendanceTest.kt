package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Attendance roster and daily marks against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class ZhujAttendanceTest : StandInTestBase("13800000003") {
    /**
     * The compose rule hosts setContent in a plain ComponentActivity.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var projectId: String

    @Before
    fun makeProject() = runBlocking {
        projectId = ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼", "projectType" to "construction")).id
    }

    /**
     * Matches the exact text, not a substring.
     */
    private fun waitForText(text: String) = compose.waitUntilShown(text)

    /**
     * onNodeWithText fails if the text appears on more than one node, so each label tapped here
     * must be unique on screen.
     */
    private fun tap(text: String) {
        compose.onNodeWithText(text).afterClickGate().performClick()
    }

    /**
     * Today's marks, read through the loader the page uses, with the date as yyyy-MM-dd.
     */
    private fun dayMarks() = runBlocking {
        workDecode<AttendanceDayView>(loadAttendance(mutableStateOf(projectId), mutableStateOf(java.time.LocalDate.now().toString())))
    }

    @Test
    fun addWorkerThenMarkPresentAndSave() {
        compose.setContent { InPage { ZhujAttendance(projectId) } }
        tap("花名册")
        tap("添加工人")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("张三")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("钢筋工")
        tap("保存")
        // The trade typed into field 1 appearing on the roster shows the save went through.
        waitForText("钢筋工")
        tap("每日考勤")
        waitForText("出勤")
        tap("出勤")
        tap("保存考勤")
        waitForText("已保存 1 人考勤")
        assertEquals(listOf("present"), dayMarks().records.map { it.status })
        // The saved line belongs to the day's marks: another tab leaves it behind.
        tap("月统计")
        compose.waitUntilGone("已保存 1 人考勤")
    }

    @Test
    fun savingWithNoMarkIsRefused() {
        // A worker exists but gets no mark, so saving must be refused and nothing stored.
        runBlocking { createWorker(app.model.WorkerRequest("李四", "木工"), mutableStateOf(projectId)) }
        compose.setContent { InPage { ZhujAttendance(projectId) } }
        waitForText("李四")
        tap("保存考勤")
        compose.onNodeWithText("请先标记出勤").assertExists()
        assertEquals(0, dayMarks().records.size)
    }

    @Test
    fun overtimeIsSentOnlyWithAKind() {
        // Status, overtime kind and overtime amount are given per worker id.
        val records = attendanceRecords(
            mapOf("w1" to "present", "w2" to null, "w3" to "half_day"),
            mapOf("w1" to "full", "w3" to "none"),
            mapOf("w1" to "120", "w3" to "50"),
        )
        // w2 has a null status and is left out; the rest keep the map's order.
        assertEquals(listOf("w1", "w3"), records.map { it.workerId })
        // The amount text 120 is sent as the number 120.
        assertEquals(120, records[0].overtimeAmount)
        // w3's kind none drops both overtime fields, even though an amount of 50 was typed for it.
        assertEquals(null, records[1].overtimeType)
        assertEquals(null, records[1].overtimeAmount)
    }
}
