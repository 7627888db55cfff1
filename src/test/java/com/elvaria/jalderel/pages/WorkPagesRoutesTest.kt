package com.elvaria.jalderel.pages

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.ContactOrder
import app.model.MonthlyCheckins
import app.model.Worker
import com.elvaria.app.AttendancePreviewActivity
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.feedback
import com.elvaria.jalderel.data.notifications
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.support
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.NativeCallback
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import server.StandInServer
import java.net.URL

/** The work pages opened by their page keys through JalderelRenderActivity, on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class WorkPagesRoutesTest {
    /**
     * An empty compose rule, because each test launches its own activity through open instead of
     * one hosted by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private lateinit var projectId: String
    /**
     * Stays null until a test calls open, so tearDown closes an activity only when one was
     * launched.
     */
    private var scenario: ActivityScenario<JalderelRenderActivity>? = null

    @Before
    fun setUp() {
        // The core entry class is a static setting, so it is set before any activity starts and
        // set back in tearDown, which keeps it from leaking into other tests.
        KuiklyRenderViewBaseDelegator.coreEntryClassName = "com.tencent.kuikly.core.android.JalderelCoreEntry"
        // The base URLs below are read from the started server rather than built from a fixed
        // port.
        server = StandInServer(port = 0).start()
        // These must be set before the sign-in and project creation below, which both talk to the
        // backend.
        System.setProperty("zhuj.api.base", server.baseUrl)
        System.setProperty("zhuj.web.base", server.webBase)
        signIn(server, "13800000005")
        // createProject takes an ordered map of fields, and the id it returns is passed to every
        // route as its projectId.
        projectId = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "三号楼", "projectType" to "construction")).id }
    }

    @After
    fun tearDown() {
        // The activity is closed first, while the server and base properties are still in place
        // for anything it does on the way down.
        scenario?.close()
        System.clearProperty("zhuj.api.base")
        System.clearProperty("zhuj.web.base")
        server.stop()
        KuiklyRenderViewBaseDelegator.coreEntryClassName = "com.tencent.kuikly.core.android.JalderelCoreEntry"
    }

    /**
     * Each pair becomes one key of the pageData JSON; a repeated key keeps its last value because
     * JSONObject.put replaces it.
     */
    private fun open(page: String, vararg params: Pair<String, String>) {
        val data = JSONObject()
        params.forEach { (k, v) -> data.put(k, v) }
        val intent = Intent(ApplicationProvider.getApplicationContext<Context>(), JalderelRenderActivity::class.java)
            .putExtra("pageName", page).putExtra("pageData", data.toString())
        scenario = ActivityScenario.launch(intent)
    }

    /**
     * Waits up to 30 s until at least one node shows exactly this text; otherwise waitUntil
     * throws.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * index picks among nodes with the same text; for example, the 打卡 tab is index 0 and the punch
     * button on that tab is index 1.
     */
    private fun tap(text: String, index: Int = 0) {
        Thread.sleep(700) // taps within 600 ms of each other are dropped (ZhujClickGate)
        compose.onAllNodesWithText(text)[index].performClick()
    }

    /**
     * Loads this month's check-ins as the page does. LocalDate.now().toString().take(7) gives the
     * yyyy-MM month, e.g. 2024-05. The records of all members are flattened into one list, with a
     * member without records adding none.
     */
    private fun checkins() = runBlocking {
        workDecode<MonthlyCheckins>(loadCheckins(mutableStateOf(projectId), mutableStateOf(java.time.LocalDate.now().toString().take(7))))
            .members.flatMap { it.records.orEmpty() }
    }

    /**
     * Field 2 of the worker form is left blank, and the save still has to go through with only
     * fields 0, 1, 3 and 4 filled.
     */
    @Test
    fun workerFormSavesWageAndRemark() {
        open("zhuj_attendance", "projectId" to projectId)
        waitForText("花名册")
        tap("花名册")
        tap("添加工人")
        waitForText("日薪（元/天）")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("王五")
        fields[1].performTextInput("瓦工")
        fields[3].performTextInput("350")
        fields[4].performTextInput("自带工具")
        tap("保存")
        // A lambda, so each poll reloads the roster from the server instead of reusing one result.
        val workers = { runBlocking { workDecode<List<Worker>>(loadWorkers(mutableStateOf(projectId))) } }
        compose.waitUntil(30_000) { workers().isNotEmpty() }
        // single() also fails the test if the tap saved more than one worker.
        val worker = workers().single()
        assertEquals(350.0, worker.dailyWage)
        assertEquals("自带工具", worker.remark)
    }

    /**
     * The date picker is used to move the day view to the first of the month. The mark is then
     * saved there, and it must appear in the month summary.
     */
    @Test
    fun aMarkSavedOnAPickedDayShowsInTheMonthSummary() {
        runBlocking { createWorker(app.model.WorkerRequest("赵六", "木工"), mutableStateOf(projectId)) }
        val today = java.time.LocalDate.now()
        // On the first of a month, day equals today, and the wait for day's text below is met at
        // once.
        val day = today.withDayOfMonth(1)
        open("zhuj_attendance", "projectId" to projectId)
        // The day view starts on today's date, and tapping that date opens the picker.
        waitForText(today.toString())
        tap(today.toString())
        waitForText("选择日期")
        // The first node reading 1 is taken to be day 1 in the picker.
        tap("1")
        tap("确定")
        waitForText(day.toString())
        waitForText("赵六")
        tap("出勤")
        tap("保存考勤")
        waitForText("已保存 1 人考勤")
        // The marks are read back for the picked day, not for today.
        val marks = runBlocking { workDecode<AttendanceDayView>(loadAttendance(mutableStateOf(projectId), mutableStateOf(day.toString()))) }
        assertEquals(listOf("present"), marks.records.map { it.status })
        tap("月统计")
        waitForText("未出工")
        waitForText("赵六")
        // After the one mark, exactly one node on the summary may read 1.
        assertEquals(1, compose.onAllNodesWithText("1").fetchSemanticsNodes().size)
    }

    /**
     * Only the success message is checked; the exported file itself is not inspected.
     */
    @Test
    fun theMonthSheetIsExportedToTheDevice() {
        runBlocking { createWorker(app.model.WorkerRequest("孙七", "电工"), mutableStateOf(projectId)) }
        open("zhuj_attendance", "projectId" to projectId)
        waitForText("月统计")
        tap("月统计")
        waitForText("孙七")
        tap("导出")
        waitForText("导出成功")
    }

    @Test
    fun theSheetPreviewsOpenTheHostPreviewOfTheProjectAndMonth() {
        // Robolectric's shadow of the application records every activity the app starts.
        val app = Shadows.shadowOf(ApplicationProvider.getApplicationContext<Application>())
        // Drains started intents until one targets AttendancePreviewActivity, skipping any others,
        // and polls for up to 30 s. The sequence ends at the first null.
        fun previewStarted(): Intent {
            var started: Intent? = null
            compose.waitUntil(30_000) {
                started = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == AttendancePreviewActivity::class.java.name }
                started != null
            }
            // waitUntil throws on timeout, so started has been set whenever this line runs.
            return started!!
        }
        open("zhuj_attendance", "projectId" to projectId)
        waitForText("月统计")
        tap("月统计")
        waitForText("考勤表预览")
        tap("考勤表预览")
        val month = java.time.LocalDate.now().toString().take(7)
        val sheet = previewStarted()
        // The preview intent must carry the project, the sheet type and the current yyyy-MM month
        // as string extras.
        assertEquals(listOf(projectId, "attendance", month), listOf("projectId", "type", "month").map { sheet.getStringExtra(it) })
        // The preview is signed in: its request carries the token the app keeps, and the stand-in answers the sheet.
        val web = Shadows.shadowOf(Robolectric.buildActivity(AttendancePreviewActivity::class.java, sheet).setup().get().webView)
        // The URL the web view loaded is fetched again outside it, with the same extra headers the
        // preview sent.
        val reply = URL(web.lastLoadedUrl).openConnection().apply { web.lastAdditionalHttpHeaders.forEach(::setRequestProperty) }
        assertTrue(reply.getInputStream().bufferedReader().readText().contains("三号楼 考勤表 $month"))
        // Back on the page, the check-in tab offers its own preview, which must start with type
        // checkins.
        tap("打卡")
        waitForText("打卡表预览")
        tap("打卡表预览")
        assertEquals("checkins", previewStarted().getStringExtra("type"))
    }

    /**
     * The first tap on 打卡 opens the tab and the second, index 1, punches. Without location
     * permission, the punch shows a message and writes nothing. Once fine and coarse location are
     * granted, the punch stores one record shown under today's date, and deleting it empties the
     * month again.
     */
    @Test
    fun checkInNeedsTheLocationPermissionThenPunchesAndDeletes() {
        open("zhuj_attendance", "projectId" to projectId)
        waitForText("打卡")
        tap("打卡")
        waitForText("成员打卡总览")
        tap("打卡", 1)
        waitForText("需要定位权限，允许后重试")
        assertEquals(0, checkins().size)
        Shadows.shadowOf(ApplicationProvider.getApplicationContext<Application>())
            .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        tap("打卡", 1)
        compose.waitUntil(30_000) { checkins().size == 1 }
        waitForText(java.time.LocalDate.now().toString())
        tap("删除")
        compose.waitUntil(30_000) { checkins().isEmpty() }
        waitForText("本月暂无成员打卡记录")
    }

    /**
     * Field 1 of the contact form is left blank. Only the location part and the reason are checked
     * on the saved order.
     */
    @Test
    fun contactEditorSavesItsFieldPieces() {
        open("zhuj_contact_editor", "projectId" to projectId)
        waitForText("施工部位")
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("楼梯移位")
        fields[2].performTextInput("三层楼梯间")
        fields[3].performTextInput("图纸变更")
        fields[4].performTextInput("楼梯向东移 300")
        tap("保存")
        val orders = { runBlocking { fetchContactOrders(projectId) } }
        compose.waitUntil(30_000) { orders().isNotEmpty() }
        val order: ContactOrder = orders().single()
        assertEquals("三层楼梯间", order.locationPart)
        assertEquals("图纸变更", order.reason)
    }

    /**
     * Two notices are sent to the signed-in number, and the route opens with markAll set to 1.
     * Every notice must then read as read on the server, while both rows stay on screen, each with
     * its own 删除 button.
     */
    @Test
    fun inboxRouteWithMarkAllMarksEverythingRead() {
        server.notify("13800000005", "成员加入", "张三加入了三号楼")
        server.notify("13800000005", "日志提醒", "今天还没写日志")
        open("zhuj_inbox", "markAll" to "1")
        waitForText("日志提醒")
        compose.waitUntil(30_000) {
            // shownNotice turns each JSON element of the server's list into the notice the page
            // shows, whose isRead is checked.
            runBlocking { ZhujJalderelServices.notifications().getNotifications() }.jsonArray.map(::shownNotice).all { it.isRead }
        }
        assertTrue(compose.onAllNodesWithText("删除").fetchSemanticsNodes().size == 2)
    }

    /**
     * A feedback ticket and a broadcast are created first. Each row on the messages centre must
     * open its own page, and opening the broadcast must mark it read on the server.
     */
    @Test
    fun messagesCenterRowsOpenTheirPages() {
        runBlocking { ZhujJalderelServices.feedback().createTicket("导出失败", "PDF 打不开", "bug", "app") }
        server.broadcast("停电通知", "明天上午停电")
        open("zhuj_messages")
        waitForText("导出失败")
        tap("意见反馈")
        compose.nextPage(scenario!!, "zhuj_feedback")
        tap("停电通知")
        compose.nextPage(scenario!!, "zhuj_broadcasts")
        // single() also requires that exactly one broadcast exists.
        compose.waitUntil(30_000) { runBlocking { ZhujJalderelServices.loadBroadcastSummary() }.items.single().read }
    }

    /**
     * Sending with an empty field must create no support session. A typed message creates exactly
     * one. Closing it from the history tab must leave the session's JSON with status closed.
     */
    @Test
    fun supportSendsAMessageThenClosesItsSession() {
        open("zhuj_support")
        waitForText("您好，欢迎使用青禾在线客服。有什么可以帮您的吗？")
        tap("发送")
        // Checked right after the tap, so an empty send must not start a session at all.
        assertEquals(0, runBlocking { ZhujJalderelServices.support().getSupportSessions() }.size)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("塔吊监控打不开")
        tap("发送")
        compose.waitUntil(30_000) { runBlocking { ZhujJalderelServices.support().getSupportSessions() }.size == 1 }
        // the page's own refresh after the send shows the message outside the field
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("塔吊监控打不开") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        tap("历史")
        waitForText("关闭")
        tap("关闭")
        compose.waitUntil(30_000) {
            runBlocking { ZhujJalderelServices.support().getSupportSessions() }.single().contains("\"status\":\"closed\"")
        }
    }
}
