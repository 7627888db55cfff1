package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.launchPage
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The project list, the overview, and the project form, against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class ProjectPagesTest : StandInTestBase("13800000001") {
    /**
     * Hosts every page in a plain ComponentActivity, and every node query in this class goes
     * through it.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Blocks until the service has stored the project and returns it, so a test can pass its id as
     * a route argument. The fixed location gives the edit form a known text to wait for before
     * typing.
     */
    private fun project(name: String) = runBlocking {
        ZhujJalderelServices.projects().createProject(linkedMapOf("name" to name, "location" to "城南"))
    }

    /**
     * Matches by substring, so a wait for a project name also passes when the name sits inside a
     * longer label.
     */
    private fun waitForText(text: String) = compose.waitUntilShown(text, substring = true)

    @Test
    fun projectListOpensAndDeletesProjects() {
        // Two projects put two cards on the list, each with its own delete link. The first card is
        // opened and kept; the second is deleted.
        val kept = project("一号楼")
        project("二号楼")
        val routes = compose.openRoute("zhuj_home")
        waitForText("二号楼")
        compose.onNodeWithText("一号楼").performClick()
        // Opening a card sends the project's id and name as route arguments, and single() also
        // proves that no other navigation happened.
        assertEquals("zhuj_project?projectId=${kept.id}?projectName=一号楼", routes.single())

        // Index 1 is the second card's delete link. The confirmation text that names the second
        // project shows the right card was hit.
        compose.onAllNodesWithText("删除")[1].afterClickGate().performClick()
        compose.onNodeWithText("确定删除「二号楼」", substring = true).assertExists()
        // The dialog's button comes after the two cards' delete links.
        compose.onAllNodesWithText("删除")[2].afterClickGate().performClick()
        // The store is read only after the deleted name has left the screen, and by then it must
        // hold just the kept project.
        compose.waitUntilGone("二号楼")
        assertEquals(listOf("一号楼"), runBlocking { ZhujJalderelServices.projects().getProjects() }.map { it.name })
    }

    @Test
    fun overviewShowsTheProjectsCounts() {
        val p = project("三号楼")
        // The project's name travels with its id, as the list page sends it.
        val routes = compose.openRoute("zhuj_project", "projectId" to p.id, "projectName" to p.name)
        // The total-logs label is one of the overview's counts, and its appearance shows the
        // overview has loaded.
        waitForText("日志总数")
        // Scrolls first because the members entry can sit below the visible area. The route it
        // opens carries only the project id.
        compose.onNodeWithText("项目成员").performScrollTo().performClick()
        assertEquals("zhuj_members?projectId=${p.id}", routes.single())
    }

    @Test
    fun overviewShownAgainAfterTheEditPageSavesShowsTheNewName() {
        // Every form field is filled up front, so renaming is the only change the test makes.
        val p = runBlocking {
            ZhujJalderelServices.projects().createProject(
                linkedMapOf("name" to "滨江一号楼", "location" to "城南", "constructionUnit" to "市建设局", "contractorUnit" to "一建", "projectManager" to "王工", "recorderName" to "李记"),
            )
        }
        // The overview stays open for the whole block and is closed by use() at its end. The edit
        // page is opened over it, not in place of it.
        launchPage("zhuj_project", "{\"projectId\":\"${p.id}\"}").use { overview ->
            waitForText("日志总数")
            compose.onNodeWithText("编辑项目").performScrollTo().afterClickGate().performClick()
            // Inside this block the edit page sits on top of the live overview. After the block,
            // the same overview must show the new name.
            compose.openOver(overview, "zhuj_edit_project") {
                waitForText("城南")
                // The first text field is the name. Replacement clears the old name instead of
                // appending to it.
                compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("滨江一号楼（改）")
                compose.onNodeWithText("保存").performScrollTo().afterClickGate().performClick()
                // Waits on the store, up to 30 seconds, so the save has landed before the test
                // leaves the edit page.
                compose.waitUntil(30_000) { runBlocking { ZhujJalderelServices.projects().getProjects() }.single().name == "滨江一号楼（改）" }
            }
            // The overview picks up the new name without being reopened.
            waitForText("滨江一号楼（改）")
        }
    }

    @Test
    fun overviewOfAMissingProjectOffersAReload() {
        // No project has this id, so the overview must offer a reload action and a warning icon
        // instead of its counts.
        compose.openRoute("zhuj_project", "projectId" to "p-none")
        waitForText("重新加载")
        compose.onNodeWithContentDescription("警告").assertExists()
    }

    @Test
    fun formCreatesAProject() {
        val routes = compose.openRoute("zhuj_create_project")
        waitForText("创建项目")
        fillAndCreate("四号楼", routes)
        // single() also checks that the form stored exactly one project.
        val created = runBlocking { ZhujJalderelServices.projects().getProjects() }.single()
        // The order of values in fillAndCreate maps onto the form: field 0 is the name, 1 the
        // location, 3 the contractor unit and 4 the project manager, so a reordered form fails
        // here.
        assertEquals(listOf("四号楼", "城北", "第一建筑公司", "王工"), listOf(created.name, created.location, created.contractorUnit, created.projectManager))
    }

    @Test
    fun aNewProjectWhoseLogoIsRefusedIsCreatedOnce() {
        // An empty image file: the server refuses it as a logo.
        val logo = java.io.File(context.cacheDir, "logo.png").apply { writeBytes(ByteArray(0)) }
        // Replaces the native module for this page. A pickLocalFile call is answered at once with
        // the empty file's path, name and MIME type, and every other method falls through to the
        // base module.
        val routes = compose.openRoute("zhuj_create_project", nativeHost = {
            object : com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule() {
                override fun call(method: String, params: String?, callback: Function1<Any?, Unit>?): Any? =
                    if (method == "pickLocalFile") callback?.invoke(mapOf("path" to logo.path, "name" to "logo.png", "mime" to "image/png"))
                    else super.call(method, params, callback)
            }
        })
        waitForText("创建项目")
        // Starts the logo upload with the empty file before the form is filled.
        compose.onNodeWithText("上传").performScrollTo().performClick()
        fillAndCreate("八号楼", routes)
        // The point of this test is single(): a refused logo must not leave a second project
        // behind.
        val created = runBlocking { ZhujJalderelServices.projects().getProjects() }.single()
        assertEquals("八号楼", created.name)
        // Uses first() rather than single() because fillAndCreate waited for "closed", so at least
        // two entries exist, and the project route comes first.
        assertTrue(routes.first().startsWith("zhuj_project?projectId=${created.id}"))
    }

    /** Fills the new-project form's required fields, the first one with [name], creates it and waits for the form to close. */
    private fun fillAndCreate(name: String, routes: List<String>) {
        // Collects every editable field in screen order. The six values below follow that order:
        // name, location, then the two units and the two people.
        val fields = compose.onAllNodes(hasSetTextAction())
        listOf(name, "城北", "市建设局", "第一建筑公司", "王工", "李记").forEachIndexed { i, text ->
            fields[i].performTextInput(text)
        }
        // Scrolls first because the create button can sit below the six fields.
        compose.onNodeWithText("创建项目").performScrollTo().afterClickGate().performClick()
        // Waits up to 30 seconds. A "closed" entry appears only when the form closes after a
        // successful create.
        compose.waitUntil(30_000) { routes.contains("closed") }
    }

    @Test
    fun formAsksForEachRequiredField() {
        compose.openRoute("zhuj_create_project")
        waitForText("创建项目")
        // With every field empty, the first error is the missing name.
        compose.onNodeWithText("创建项目").performScrollTo().performClick()
        waitForText("请输入项目名称")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("五号楼")
        // With only the name filled, the form moves on to ask for the location.
        compose.onNodeWithText("创建项目").afterClickGate().performScrollTo().performClick()
        waitForText("请填写项目地点")
        // Neither refusal stored anything.
        assertEquals(0, runBlocking { ZhujJalderelServices.projects().getProjects() }.size)
    }

    @Test
    fun formEditsAProject() {
        val p = project("六号楼")
        val routes = compose.openRoute("zhuj_edit_project", "projectId" to p.id)
        // Waits until the stored location shows, which means the form has loaded the project,
        // before typing into it.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("城南")).fetchSemanticsNodes().isNotEmpty() }
        val fields = compose.onAllNodes(hasSetTextAction())
        // Adding 2 skips the name and location fields, which are already filled from the project,
        // and types into the four empty ones in form order.
        listOf("市建设局", "第一建筑公司", "王工", "李记").forEachIndexed { i, text -> fields[i + 2].performTextInput(text) }
        compose.onNodeWithText("保存").performScrollTo().performClick()
        compose.waitUntil(30_000) { routes.contains("closed") }
        // The value typed into the fifth field (index 4) must be stored as the project manager.
        assertEquals("王工", runBlocking { ZhujJalderelServices.projects().getProject(p.id) }.projectManager)
    }

    @Test
    fun overviewSwitchesToAnotherProject() {
        val first = project("三号楼")
        project("四号楼")
        compose.openRoute("zhuj_project", "projectId" to first.id)
        waitForText("日志总数")
        // Tapping the current project's name opens the switch sheet.
        compose.onNodeWithText("三号楼").performClick()
        waitForText("切换当前项目")
        compose.onNodeWithText("四号楼").performClick()
        // The switch is done when the sheet has closed, the other project's name appears exactly
        // once, and the first project's name is gone.
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("切换当前项目").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("四号楼").fetchSemanticsNodes().size == 1 &&
                compose.onAllNodesWithText("三号楼").fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun featureGuideBWalksThroughTheOverviewOnce() {
        val p = project("五号楼")
        // The featureGuideB argument set to "1" starts the guide over the overview.
        compose.openRoute("zhuj_project", "projectId" to p.id, "featureGuideB" to "1")
        waitForText("记当日施工过程与进度。")
        // Starting on the first tip, six taps on next step end on the seventh, the tip waited for
        // below.
        repeat(6) {
            compose.onNodeWithText("下一步").afterClickGate().performClick()
        }
        waitForText("加人、改角色、管权限。")
        compose.onNodeWithText("知道了").afterClickGate().performClick()
        // The last tip's text disappears once the guide is closed.
        compose.waitUntilGone("加人、改角色、管权限。")
    }

    @Test
    fun formOpensTheProjectsLogFormat() {
        val p = project("七号楼")
        val routes = compose.openRoute("zhuj_edit_project", "projectId" to p.id)
        waitForText("日志格式")
        compose.onNodeWithText("日志格式").performScrollTo().performClick()
        // The log format entry opens its page with only the project id.
        assertEquals("zhuj_log_format?projectId=${p.id}", routes.single())
    }
}
