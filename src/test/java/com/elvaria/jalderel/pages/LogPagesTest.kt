/*
 * Runs the log pages in JalderelRenderActivity for one signed-in account: editor, list, history,
 * preview, month export, exported files, format, bin and reminder. Data is seeded through
 * ZhujJalderelServices, and results are usually read back through the same services as well as
 * from the screen. Each test starts from a project with a manager and a recorder, made in
 * makeProject. open keeps the launched scenario, and closePage closes it after the test.
 * Membership comes from server.markPaid, and album picks are answered by invoking
 * JalderelPickActivity.callback on the main thread.
 */
package com.elvaria.jalderel.pages

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import app.api.create
import app.api.listTrashItems
import app.model.AttendanceSaveRequest
import app.model.AttendanceStatusItem
import app.model.LogRequest
import app.model.Worker
import app.model.WorkerRequest
import com.elvaria.app.LogReminderReceiver
import com.elvaria.app.jalderel.JalderelPickActivity
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.aiV2
import com.elvaria.jalderel.data.attendance
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.logs
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.templates
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.LocalDate

/** The log pages, opened the way the app opens them (JalderelRenderActivity with a page key), on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class LogPagesTest : StandInTestBase("13800000001") {
    /**
     * The rule only finds the Compose content of the activity a test launches through open.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Set anew before each test by makeProject; most pages and service calls here take it.
     */
    private lateinit var projectId: String
    /**
     * Null until a test opens a page. Each open replaces it without closing the previous page, so
     * a test that opens a second page closes the first itself.
     */
    private var scenario: ActivityScenario<JalderelRenderActivity>? = null
    /**
     * An ISO yyyy-MM-dd string, the same form as the editor's logDate parameter and the saved
     * logs' logDate it is compared with.
     */
    private val today = LocalDate.now().toString()

    @Before
    fun makeProject() {
        projectId = runBlocking {
            // The manager and recorder are filled because an editor on a project without them
            // shows a refusal (see aLogWithoutItsPeopleIsRefusedWithTheBackendsMessage).
            ZhujJalderelServices.projects().createProject(
                linkedMapOf("name" to "一号楼", "location" to "浙江省杭州市西湖区", "projectManager" to "张工", "recorderName" to "李记"),
            ).id
        }
    }

    @After
    fun closePage() {
        scenario?.close()
    }

    private fun open(page: String, vararg params: Pair<String, String>) {
        scenario = openAiPage(page, *params)
    }

    /** Opens the log list (zhuj_logs) or the history (zhuj_history) of the project until it shows [production]. */
    private fun openListing(page: String, production: String) {
        // The list takes a logType and the history takes a projectName. Both take the projectId.
        open(page, "projectId" to projectId, if (page == "zhuj_logs") "logType" to "CONSTRUCTION" else "projectName" to "一号楼")
        // The production text sits inside longer row text, so a substring match is used.
        compose.waitUntilShown(production, substring = true)
    }

    /**
     * Blocks on the server's log list for the project; polled inside waitUntil because saving is
     * asynchronous.
     */
    private fun logs() = runBlocking { ZhujJalderelServices.logs().getLogs(projectId) }

    /**
     * Positional arguments: the date, then 晴, 2级 and 20℃ (later shown as chips by the history
     * preview), the production text fifth, the type "construction", and 张工 and 李四 last. The other
     * fields are blank.
     */
    private fun request(date: String, production: String) = LogRequest(
        date, "晴", "2级", "20℃", production, "", "", "", "", "construction", "", "", "", "", "", "", "张工", "李四",
    )

    @Test
    fun writeAndSaveALog() {
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("新建施工日志")
        // In every editor test here the second text field takes the production text, which is
        // saved as productionRecord.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("浇筑二层楼板混凝土")
        compose.onNodeWithText("保存").performClick()
        compose.waitUntil(30_000) { logs().isNotEmpty() }
        // single() also fails if the save produced more than one log.
        val saved = logs().single()
        assertEquals("浇筑二层楼板混凝土", saved.productionRecord)
        assertEquals(today, saved.logDate)
    }

    @Test
    fun aNewLogStartsWithTheProjectsPeople() {
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("李记")
        compose.onNodeWithText("张工").assertExists()
        // With both people on the project, the missing-people hint stays away.
        compose.onNodeWithText("当前项目未填写工程负责人或记录人，补充后才能保存施工日志。").assertDoesNotExist()
    }

    @Test
    fun aLogWithoutItsPeopleIsRefusedWithTheBackendsMessage() {
        // A project with only a name, so the hint and the refusal both apply.
        val bare = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼")).id }
        val message = "当前项目未填写工程负责人或记录人，补充后才能保存施工日志。"
        open("zhuj_log_editor", "projectId" to bare, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown(message) // the editor's hint
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("绑扎钢筋")
        compose.onNodeWithText("保存").afterClickGate().performClick()
        // The text shows once as the hint and again as the refusal, so a count of two means the
        // refusal has arrived.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(message).fetchSemanticsNodes().size == 2 } // and the refusal
        assertTrue(runBlocking { ZhujJalderelServices.logs().getLogs(bare) }.isEmpty())
    }

    @Test
    fun aUserTemplateLaysOutTheContentFields() {
        // The template's table has one body row: the fixed label 今日生产情况 next to a cell keyed
        // production.
        val body = """{"name":"甲表","scope":"PERSONAL","logType":"CONSTRUCTION","structure":{"version":1,"table":{"rows":[""" +
            """{"kind":"body","cells":[{"fixedText":"今日生产情况"},{"key":"production"}]}]}}}"""
        val templateId = runBlocking {
            // The new template's id is read from data.id in the raw response body.
            JSONObject(ZhujJalderelServices.aiV2().createTemplate(body).body).getJSONObject("data").getString("id")
        }
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today, "userTemplateId" to templateId)
        compose.waitUntilShown("今日生产情况")
        compose.onNodeWithText("当前表：甲表").assertExists()
        // The template's label replaces the default layout's 施工内容.
        compose.onNodeWithText("施工内容").assertDoesNotExist()
    }

    @Test
    fun aSecondLogForTheSameDayIsRefusedOnScreen() {
        // A log for today already exists, so the editor's save for the same date must be refused.
        // The count then stays at one.
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "已有的日志")) }
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("新建施工日志")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("重复")
        compose.onNodeWithText("保存").performClick()
        compose.waitUntilShown("该日期已有日志", substring = true)
        assertEquals(1, logs().size)
    }

    @Test
    fun aLogWithoutProjectAsksForOneBeforeSaving() {
        // An empty projectId leaves the editor without a project. On save it offers the account's
        // projects; tapping 一号楼 completes the save into that project.
        open("zhuj_log_editor", "projectId" to "", "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("新建施工日志")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("绑扎钢筋")
        compose.onNodeWithText("保存").performClick()
        compose.waitUntilShown("一号楼")
        compose.onNodeWithText("选择项目后保存").assertExists()
        compose.onNodeWithText("一号楼").afterClickGate().performClick()
        compose.waitUntil(30_000) { logs().isNotEmpty() }
        assertEquals("绑扎钢筋", logs().single().productionRecord)
    }

    @Test
    fun weatherIsPickedFromTheSheet() {
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("说几句或拍现场，生成日志")
        // The weather field opens a sheet rather than taking typed text.
        compose.onNodeWithText("天气状况").afterClickGate().performClick()
        compose.waitUntilShown("选择天气")
        // The last 多云 node is taken, since the text can appear more than once on screen.
        compose.onAllNodesWithText("多云").onLast().afterClickGate().performClick()
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("雨天停工")
        compose.onNodeWithText("保存").performClick()
        compose.waitUntil(30_000) { logs().isNotEmpty() }
        assertEquals("多云", logs().single().weather)
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    fun autoWeatherIsTriedAgainOnceLocationIsAllowed() {
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("自动获取")
        compose.onNodeWithText("自动获取").afterClickGate().performClick()
        // The first fetch fails for lack of permission and the page falls back to manual entry.
        compose.waitUntilShown("未获得定位权限，天气信息可手动填写")
        // Permission and a last known network location are supplied only now, to the page already
        // open, so the second tap shows the retry works.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.25; longitude = 120.15 })
        // Waits until the button is back, so the second tap is not lost while the first fetch is
        // still running.
        compose.waitUntilShown("自动获取") // the first fetch has ended
        compose.onNodeWithText("自动获取").afterClickGate().performClick()
        // Any text containing ℃ shows that a temperature was filled in.
        compose.waitUntilShown("℃", substring = true) // the temperature filled in
    }

    @Test
    fun theListShowsLogsAndFiltersByMember() {
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "浇筑二层楼板")) }
        openListing("zhuj_logs", "浇筑二层楼板")
        // The member filter opens a sheet headed 全部成员, and 关闭 dismisses it.
        compose.onNodeWithText("按成员筛选").afterClickGate().performClick()
        compose.waitUntilShown("全部成员")
        compose.onNodeWithText("关闭").afterClickGate().performClick()
        compose.waitUntilGone("全部成员")
    }

    @Test
    fun theListsExportOfALogAsksAFreeUserToUpgrade() {
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "列表里的日志")) }
        openListing("zhuj_logs", "列表里的日志")
        // The account is not marked paid here, so exporting from the list is gated.
        compose.onNodeWithText("PDF").afterClickGate().performScrollTo().performClick()
        compose.waitUntilShown("需要会员")
        compose.onNodeWithText("PDF 导出是高级会员（含限时免费）功能").assertExists()
        compose.onNodeWithText("取消").afterClickGate().performClick()
        compose.waitUntilGone("需要会员")
    }

    @Test
    fun thePreviewMovesALogToTheBin() {
        val log = runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "预览里的日志")) }
        open("zhuj_log_preview", "projectId" to projectId, "logId" to log.id)
        compose.waitUntilShown("预览里的日志", substring = true)
        compose.onNodeWithText("删除").afterClickGate().performScrollTo().performClick()
        compose.waitUntilShown("删除这篇日志？")
        compose.onAllNodesWithText("删除").onLast().afterClickGate().performClick()
        compose.waitUntil(30_000) { logs().isEmpty() }
    }

    @Test
    fun monthExportIsForMembersAndSavesThePdf() {
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "本月的日志")) }
        open("zhuj_month_export", "projectId" to projectId, "projectName" to "一号楼")
        compose.waitUntilShown("导出")
        compose.onNodeWithText("导出").afterClickGate().performClick()
        // The first export attempt is made before membership and is refused.
        compose.waitUntilShown("高级会员", substring = true)
        compose.onNodeWithText("取消").afterClickGate().performClick()
        // Membership is granted while the same page stays open, and the next export succeeds
        // without reopening it.
        server.markPaid("13800000001")
        compose.onNodeWithText("导出").afterClickGate().performScrollTo().performClick()
        compose.waitUntilShown("导出成功")
    }

    @Test
    fun theLogFormatPageSetsAProjectDefault() {
        val field = app.model.LogTemplateField("f1", "施工内容", "main", "textarea", 0)
        runBlocking {
            // Two formats are saved for the project, and the page may show a single 设为默认 button
            // only.
            ZhujJalderelServices.templates().saveLog(projectId, "甲表", "CONSTRUCTION", listOf(field), "")
            ZhujJalderelServices.templates().saveLog(projectId, "乙表", "CONSTRUCTION", listOf(field), "")
        }
        open("zhuj_log_format", "projectId" to projectId)
        compose.waitUntilShown("设为默认")
        compose.onNodeWithText("当前格式").assertExists()
        // onNodeWithText needs exactly one match, so only one format may offer 设为默认.
        compose.onNodeWithText("设为默认").afterClickGate().performScrollTo().performClick()
        compose.waitUntil(30_000) {
            // single { isDefault } also fails while there are two defaults or none, so the wait
            // ends only when 甲表 is the one default.
            runBlocking { ZhujJalderelServices.templates().loadConfig(projectId).data?.items.orEmpty() }.single { it.isDefault }.name == "甲表"
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp") // the whole voice sheet on screen
    fun theVoiceSheetTurnsTypedWordsIntoADraft() {
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        // The voice sheet opens from 说话写日志. 打字 then switches it to typed input.
        compose.waitUntilShown("说话写日志")
        compose.onNodeWithText("说话写日志").afterClickGate().performClick()
        compose.waitUntilShown("打字")
        compose.onNodeWithText("打字").afterClickGate().performClick()
        // Both the 生成草稿 button and a text field must exist before typing, since the typing view
        // may appear in stages.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("生成草稿").fetchSemanticsNodes().isNotEmpty() && compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("三层梁板浇筑完成")
        compose.onNodeWithText("生成草稿").afterClickGate().performClick()
        // The draft is prefixed with the project's name and a full-width colon.
        compose.waitUntilShown("一号楼：三层梁板浇筑完成", substring = true)
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    fun aSupervisionVoiceDraftFillsItsFieldsAndItsPeople() {
        // Supervision fields are given so the supervision log can take its own people.
        val supervised = runBlocking {
            ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "三号楼", "projectManager" to "张工", "recorderName" to "李记",
                "supervisionManager" to "赵监", "supervisionRecorder" to "钱记")).id
        }
        open("zhuj_log_editor", "projectId" to supervised, "logType" to "SUPERVISION", "logDate" to today)
        // A supervision log shows the supervision manager 赵监 instead of the construction people.
        compose.waitUntilShown("赵监")
        compose.onNodeWithText("说话写日志").afterClickGate().performClick()
        compose.waitUntilShown("打字")
        compose.onNodeWithText("打字").afterClickGate().performClick()
        compose.waitUntilShown("生成草稿")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("旁站三层梁板浇筑")
        compose.onNodeWithText("生成草稿").afterClickGate().performClick()
        compose.waitUntilShown("三号楼：旁站三层梁板浇筑。")
        compose.onNodeWithText("钱记").assertExists()
        // The draft keeps the supervision people: 钱记 stays and the construction manager 张工 does
        // not appear.
        compose.onNodeWithText("张工").assertDoesNotExist()
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    fun aVoiceDraftOverAFilledFormIsAppendedWhenAsked() {
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("说话写日志")
        // The production field is filled first, so generating a draft must ask before it changes
        // anything.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("上午清理场地")
        compose.onNodeWithText("说话写日志").afterClickGate().performClick()
        compose.waitUntilShown("打字")
        compose.onNodeWithText("打字").afterClickGate().performClick()
        compose.waitUntilShown("生成草稿")
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("三层梁板浇筑完成")
        compose.onNodeWithText("生成草稿").afterClickGate().performClick()
        compose.waitUntilShown("已经填了内容")
        // 追加 keeps the typed text and adds the draft after it.
        compose.onNodeWithText("追加").afterClickGate().performClick()
        compose.waitUntilShown("已追加语音草稿，请检查后保存")
        compose.onNodeWithText("保存").afterClickGate().performClick()
        compose.waitUntil(30_000) { logs().isNotEmpty() }
        // The draft goes on a new line after the existing text and gains a closing 。.
        assertEquals("上午清理场地\n一号楼：三层梁板浇筑完成。", logs().single().productionRecord)
    }

    @Test
    fun theToolsSheetReusesThePreviousLog() {
        // A log two days old gives 沿用上一篇 something to copy into today's editor.
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(LocalDate.now().minusDays(2).toString(), "前天的钢筋绑扎")) }
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("更多")
        Thread.sleep(3000) // the previous log loads with the page
        compose.onNodeWithText("更多").performClick()
        compose.waitUntilShown("沿用上一篇")
        compose.onNodeWithText("沿用上一篇").afterClickGate().performClick()
        compose.waitUntilShown("前天的钢筋绑扎")
        compose.onNodeWithText("保存").afterClickGate().performClick()
        // The copy is saved as a second log, dated today.
        compose.waitUntil(30_000) { logs().size == 2 }
        // Only the log dated today is checked, since the older one has the same text.
        assertEquals("前天的钢筋绑扎", logs().single { it.logDate == today }.productionRecord)
    }

    @Test
    fun todaysAttendanceIsForMembersAndAsksBeforeOverwriting() {
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("更多")
        compose.onNodeWithText("更多").afterClickGate().performClick()
        compose.waitUntilShown("带入今日考勤")
        compose.onNodeWithText("带入今日考勤").afterClickGate().performClick()
        // Before membership, taking in attendance only shows this notice.
        compose.waitUntilShown("带入考勤是高级会员专属权益，开通后可使用。")
        // The free-user page is closed so the next open starts with membership and marks in place.
        scenario?.close()

        server.markPaid("13800000001")
        runBlocking {
            // Two workers are created and decoded as Worker for their ids, then marked for today.
            val worker = workDecode<Worker>(ZhujJalderelServices.attendance().createWorker(projectId, WorkerRequest("王师傅", "木工")))
            val half = workDecode<Worker>(ZhujJalderelServices.attendance().createWorker(projectId, WorkerRequest("李小龙", "木工")))
            // The attendance page marks 半天 as "half_day".
            val marks = listOf(AttendanceStatusItem(worker.id, "present"), AttendanceStatusItem(half.id, "half_day"))
            ZhujJalderelServices.attendance().saveAttendance(projectId, AttendanceSaveRequest(today, marks))
        }
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("更多")
        // The field is filled first, so taking in attendance must ask before overwriting.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("已写的内容")
        Thread.sleep(3000) // the membership loads with the page
        compose.onNodeWithText("更多").performScrollTo().performClick() // the list has scrolled to the field typed in
        compose.waitUntilShown("带入今日考勤")
        compose.onNodeWithText("带入今日考勤").afterClickGate().performClick()
        compose.waitUntilShown("该栏已有内容，要用考勤覆盖吗？")
        compose.onNodeWithText("覆盖").afterClickGate().performScrollTo().performClick()
        // The summary gives a count and the names for each status: present, then half day.
        compose.waitUntilShown("出勤1人：王师傅；半天1人：李小龙")
        compose.onNodeWithText("已带入今日考勤").assertExists()
    }

    @Test
    fun withoutMarksEachTapOfTodaysAttendanceAsksForThem() {
        // Membership is granted before the page opens, so the only reason to refuse is the missing
        // marks.
        server.markPaid("13800000001")
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("更多")
        Thread.sleep(3000) // the membership loads with the page
        // Two rounds show that every tap asks for marks, not only the first.
        repeat(2) {
            compose.onNodeWithText("更多").afterClickGate().performClick()
            compose.waitUntilShown("带入今日考勤")
            compose.onNodeWithText("带入今日考勤").afterClickGate().performClick()
            compose.waitUntilShown("请先标记出勤")
            // The page's clock is moved 3000 ms so the toast expires before the next round.
            compose.mainClock.advanceTimeBy(3000) // the toast goes
            compose.waitUntilGone("请先标记出勤")
        }
    }

    @Test
    fun historyExportOfAPickedLogIsForMembers() {
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "历史里的日志")) }
        openListing("zhuj_history", "历史里的日志")
        compose.onNodeWithText("导出PDF").afterClickGate().performClick()
        compose.waitUntilShown("高级会员", substring = true)
    }

    @Test
    fun anExportedLogIsShownByItsFilesName() {
        // Paid before the page opens, so the list's PDF export goes through.
        server.markPaid("13800000001")
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "导出的日志")) }
        openListing("zhuj_logs", "导出的日志")
        Thread.sleep(3000) // the membership loads with the page
        compose.onNodeWithText("PDF").afterClickGate().performScrollTo().performClick()
        compose.waitUntilShown("导出成功")
        // The list names the export after the log type and the date, for example
        // 施工日志_2024-05-01.pdf for a log of that day.
        compose.onNodeWithText("施工日志_$today.pdf").assertExists()
        // The list page is closed before history opens on the same scenario field.
        scenario?.close()
        openListing("zhuj_history", "导出的日志")
        compose.onNodeWithText("导出PDF").afterClickGate().performClick()
        // History shows the earlier export under the same file name.
        compose.waitUntilShown("施工日志_$today.pdf")
    }

    @Test
    fun historysPreviewShowsTheWeatherChipsAndTheCreator() {
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "历史里的日志")) }
        openListing("zhuj_history", "历史里的日志")
        compose.onNodeWithText("历史里的日志", substring = true).afterClickGate().performClick()
        // The preview shows the creator line, and the 2级 and 20℃ chips from request().
        compose.waitUntilShown("创建人：", substring = true)
        compose.onNodeWithText("2级").assertExists()
        compose.onNodeWithText("20℃").assertExists()
    }

    @Test
    fun theLogFormatsRecognizedFieldsMoveBeforeSaving() {
        // A blank 64×48 JPEG on disk serves as the photographed form.
        val form = File.createTempFile("form", ".jpg")
        form.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        open("zhuj_log_format", "projectId" to projectId)
        compose.waitUntilShown("从相册选")
        // Cleared first so the wait below only sees the callback set by this tap.
        JalderelPickActivity.callback = null
        compose.onNodeWithText("从相册选").afterClickGate().performScrollTo().performClick()
        compose.waitUntil(30_000) { JalderelPickActivity.callback != null }
        // The pick result is delivered on the main thread, as a real album return would be.
        InstrumentationRegistry.getInstrumentation().runOnMainSync {
            JalderelPickActivity.callback!!.invoke(mapOf("path" to form.absolutePath, "name" to "form.jpg", "mime" to "image/jpeg"))
        }
        compose.waitUntilShown("加一栏")
        // The first 下移 swaps the first two recognized fields, so the saved order starts with
        // 质量安全记录 and then 施工生产记录.
        compose.onAllNodesWithText("下移").onFirst().afterClickGate().performScrollTo().performClick()
        compose.onNodeWithText("保存并设为项目默认").afterClickGate().performScrollTo().performClick()
        compose.waitUntil(30_000) {
            // singleOrNull needs exactly one saved format, and its fields are compared by order,
            // first two names.
            runBlocking { ZhujJalderelServices.templates().loadConfig(projectId).data?.items.orEmpty() }.singleOrNull()
                ?.fields?.sortedBy { it.order }?.map { it.name }?.take(2) == listOf("质量安全记录", "施工生产记录")
        }
    }

    @Test
    fun aMonthExportIsListedWithItsActions() {
        // Membership comes first, since month export is for members only.
        server.markPaid("13800000001")
        runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "导出的日志")) }
        open("zhuj_month_export", "projectId" to projectId, "projectName" to "一号楼")
        compose.waitUntilShown("导出")
        compose.onNodeWithText("导出").afterClickGate().performScrollTo().performClick()
        compose.waitUntilShown("导出成功")
        // The file on the device carries the export's name.
        assertEquals("日志_1篇.pdf", java.io.File(java.net.URI(store.ExportStore.loadExports(context, null).first().path)).name)
        // The export page is closed before the exported-files page opens.
        scenario?.close()
        open("zhuj_exported_files", "projectId" to projectId, "projectName" to "一号楼")
        compose.waitUntilShown("日志_1篇.pdf")
        compose.onNodeWithText("微信").assertExists()
        compose.onNodeWithText("打开").assertExists()
        compose.onNodeWithText("删除").afterClickGate().performClick()
        compose.waitUntilShown("删除文件？")
        // The confirm dialog's 删除 is the last node with that text, after the row's button.
        compose.onAllNodesWithText("删除").onLast().afterClickGate().performClick()
        compose.waitUntilShown("已删除")
        compose.onNodeWithText("日志_1篇.pdf").assertDoesNotExist()
    }

    @Test
    fun theBinPurgesALogAfterAsking() {
        val log = runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "要删的日志")) }
        // The log is deleted through the services first, so the bin already holds it when the page
        // opens.
        runBlocking { ZhujJalderelServices.logs().deleteLog(projectId, log.id) }
        open("zhuj_log_trash", "projectId" to projectId)
        compose.waitUntilShown("删除于 $today ", substring = true) // the day, then the time
        compose.waitUntilShown("彻底删除")
        compose.onNodeWithText("彻底删除").afterClickGate().performClick()
        compose.waitUntilShown("彻底删除？")
        compose.onAllNodesWithText("彻底删除").onLast().afterClickGate().performClick()
        // After the purge the bin is empty on the server too.
        compose.waitUntil(30_000) { runBlocking { ZhujJalderelServices.logs().listTrashItems(projectId) }.isEmpty() }
    }

    @Test
    fun anEarlierDayIsSavedAsASupplement() {
        // A log for yesterday is saved as a supplement and keeps yesterday's date.
        val yesterday = LocalDate.now().minusDays(1).toString()
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to yesterday)
        // Field index 1 is typed into next, so at least two text fields must exist.
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > 1 }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("补记昨天的浇筑")
        compose.onNodeWithText("保存").performClick()
        compose.waitUntil(30_000) { logs().isNotEmpty() }
        assertEquals(yesterday, logs().single().logDate)
        assertEquals("补记昨天的浇筑", logs().single().productionRecord)
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp") // at 320 wide the preview corner's 48dp touch target covers a cell's centre
    fun aCloudAlbumPhotoIsPickedIntoTheLog() {
        // The JPEG is encoded in memory and uploaded as the project's only cloud photo.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        runBlocking { ZhujJalderelServices.camera().uploadPhoto("a.jpg", projectId, "{}", "image/jpeg", jpeg) }
        // The single photo's label is later used as the content description of its tile in the
        // cloud album.
        val pick = runBlocking { listCameraPhotos() }.single()
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("添加")
        // A short pause lets the form finish laying out before the tile's click action is sent.
        Thread.sleep(700)
        // The add tile lies below the window (the form is one list item): its click is sent as the semantics action.
        compose.onAllNodesWithText("添加").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntilShown("云相册")
        compose.onNodeWithText("云相册").afterClickGate().performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasContentDescription(pick.label)).fetchSemanticsNodes().isNotEmpty() }
        // The photo is selected by its label, then confirmed with 确定.
        compose.onNode(hasContentDescription(pick.label)).afterClickGate().performClick()
        compose.onNodeWithText("确定").afterClickGate().performClick()
        compose.waitUntilShown("标注")
        // One photo is now attached, out of the six the counter allows.
        compose.onNodeWithText("现场照片 1/6").assertExists()
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("云相册里的照片")
        compose.onNodeWithText("保存").performClick()
        compose.waitUntil(30_000) { logs().isNotEmpty() }
        // A cloud photo is saved under cloud_ plus its id, with the .jpg extension.
        assertEquals("cloud_${pick.id}.jpg", logs().single().photos.orEmpty().single().filename)
    }

    @Test
    fun theReminderAsksForExactAlarmsThenSchedulesTheNotification() {
        // Exact alarms start out refused, so enabling the reminder has to ask the system first.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        open("zhuj_reminder")
        compose.waitUntilShown("已关闭")
        compose.onNodeWithText("已关闭").afterClickGate().performClick()
        // Scheduling is refused: the system's exact-alarm setting opens; the user allows it and comes back.
        var asked: Intent? = null
        // onActivity runs on the activity's thread. The first intent started is kept, since
        // nextStartedActivity is consumed on each read.
        compose.waitUntil(30_000) { scenario!!.onActivity { asked = asked ?: shadowOf(it).nextStartedActivity }; asked != null }
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, asked!!.action)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // Moving the activity to STARTED and then RESUMED plays the user's return from settings.
        // The page schedules once it is resumed with permission.
        scenario!!.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.waitUntilShown("已开启")
        // Exactly one alarm has been scheduled.
        assertEquals(1, alarms.scheduledAlarms.size)
        compose.onNodeWithText("exact_alarm").assertDoesNotExist()
        // The alarm fires: its broadcast reaches the receiver, which posts the notification.
        LogReminderReceiver().onReceive(context, shadowOf(alarms.scheduledAlarms.single().operation).savedIntent)
        assertEquals(1, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
        compose.onNodeWithText("已开启").afterClickGate().performClick()
        // Turning the reminder off cancels the alarm.
        compose.waitUntil(30_000) { alarms.scheduledAlarms.isEmpty() }
    }

    @Test
    fun aNewLogIsWrittenOnTheProjectsLogFormat() {
        val field = app.model.LogTemplateField("f1", "施工内容", "main", "textarea", 0)
        // With a single format saved, a new log uses it without being asked.
        runBlocking { ZhujJalderelServices.templates().saveLog(projectId, "甲表", "CONSTRUCTION", listOf(field), "") }
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("当前表：甲表")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPickedPhotoIsDrawnOnItsTile() {
        val photo = File.createTempFile("site1", ".jpg")
        // A solid magenta image, so its pixels can be told apart from the page's own colours.
        photo.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        pickInEditor(mapOf("path" to photo.absolutePath, "name" to "site1.jpg", "mime" to "image/jpeg"))
        compose.waitUntilShown("标注")
        // The first node that can scroll to an index is the form's list; scrolling it to 标注 brings
        // the photo tile into view.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText("标注")) // the form's list
        // The ranges allow for JPEG loss and scaling while still meaning near-magenta.
        compose.waitUntil(30_000) { screenHas { Color.red(it) > 230 && Color.green(it) < 30 && Color.blue(it) > 230 } }
    }

    @Test
    fun aPhotoLeftUnsentIsSentAgainUnderItsOwnNameOnATap() {
        // The first file starts empty, so its upload fails and its tile shows 未上传.
        val first = File.createTempFile("siteA", ".jpg") // empty: the backend refuses it, and it waits on its tile
        val second = File.createTempFile("siteB", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        val files = org.json.JSONArray().put(JSONObject().put("path", first.absolutePath).put("name", "a.jpg").put("mime", "image/jpeg"))
            .put(JSONObject().put("path", second.absolutePath).put("name", "b.jpg").put("mime", "image/jpeg"))
        pickInEditor(mapOf("filesJson" to files.toString()))
        compose.waitUntilShown("标注")
        compose.waitUntilShown("未上传")
        // The file gets content only after the failure, so the retry on tap can succeed.
        first.writeBytes(byteArrayOf(-1, -40, -1, -39))
        Thread.sleep(700)
        // The waiting tile comes first in the row, and its photo first in the tile.
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("未上传")))[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntilGone("未上传")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("补传的照片")
        compose.onNodeWithText("保存").afterClickGate().performClick()
        compose.waitUntil(30_000) { logs().isNotEmpty() }
        // The retried photo is saved after the one sent the first time, under its own name.
        assertEquals(listOf("b.jpg", "a.jpg"), logs().single().photos.orEmpty().map { it.filename })
    }

    @Test
    fun aPhotoKeepsItsWholeFileNameInTheSavedLog() {
        val photo = File.createTempFile("siteC", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        // The name holds a space and a semicolon, and it must be saved whole, unchanged.
        pickInEditor(mapOf("path" to photo.absolutePath, "name" to "1号楼 东区;二层.jpg", "mime" to "image/jpeg"))
        compose.waitUntilShown("标注")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("东区二层的照片")
        compose.onNodeWithText("保存").afterClickGate().performClick()
        compose.waitUntil(30_000) { logs().isNotEmpty() }
        assertEquals(listOf("1号楼 东区;二层.jpg"), logs().single().photos.orEmpty().map { it.filename })
    }

    /** Opens the editor, taps 添加 → 手机相册 and hands the album's [result] to the pick's callback. */
    private fun pickInEditor(result: Map<String, String>) {
        // Each pick starts from a fresh editor for the project and today's date.
        open("zhuj_log_editor", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to today)
        compose.waitUntilShown("添加")
        Thread.sleep(700)
        // The tile may lie outside the window, so its click is sent as a semantics action rather
        // than a touch.
        compose.onAllNodesWithText("添加").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        // Cleared after the tap and before 手机相册, so the wait only ends on the callback set by that
        // choice.
        JalderelPickActivity.callback = null
        compose.waitUntilShown("手机相册")
        compose.onNodeWithText("手机相册").afterClickGate().performClick()
        compose.waitUntil(30_000) { JalderelPickActivity.callback != null }
        // The result map is either a single path, name and mime, or filesJson with several files.
        InstrumentationRegistry.getInstrumentation().runOnMainSync { JalderelPickActivity.callback!!.invoke(result) }
    }

    /** Whether a pixel of the page's window, as drawn now, passes [test]. */
    private fun screenHas(test: (Int) -> Boolean): Boolean {
        // Captured from inside onActivity and read once the call returns.
        var found = false
        scenario!!.onActivity { activity ->
            val view = activity.window.decorView
            // A bitmap the size of the decor view receives a full draw of the window.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
            // Every pixel is tested, so one matching pixel anywhere is enough.
            found = pixels.any(test)
        }
        return found
    }

    @Test
    fun thePreviewsWechatShareSaysWhyItCannotShare() {
        // Membership is granted so the share is not stopped by the member gate.
        server.markPaid("13800000001")
        val log = runBlocking { ZhujJalderelServices.logs().create(projectId, request(today, "转发的日志")) }
        open("zhuj_log_preview", "projectId" to projectId, "logId" to log.id)
        compose.waitUntilShown("转发的日志", substring = true)
        compose.onNodeWithText("微信转发").afterClickGate().performClick()
        // The test device has no WeChat app, so sharing is refused with this message.
        compose.waitUntilShown("未安装微信，无法分享")
    }
}
