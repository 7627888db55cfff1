/*
 * Defines the project list, the overview of one project, the create and edit form, and the shared
 * page header, and binds route lambdas that receive a page's `JSONObject` parameters. The form
 * uses the same action-and-ticket pattern as the members page: buttons write `action` and raise
 * `ticket`, and one `LaunchedEffect` runs the save, the recorder changes or the logo upload. The
 * list deletes through `rememberCoroutineScope` instead and raises `reload` when a deletion
 * succeeds. The overview loads again when its active project changes, when its reload button is
 * pressed, or when the page is shown again. The form opens a newly created project's overview
 * before closing itself.
 */
@file:JvmMultifileClass
@file:JvmName("ProjectPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import app.model.User
import com.elvaria.jalderel.data.auth
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.model.OverviewStats
import app.model.Project
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.OnPageShownAgain
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthBusyCover
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.ProjectSectionTitle
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The project pages the Java page classes bind: lambda_1 creates a project (ZhujCreateProjectPage),
 * lambda_2 edits one (ZhujEditProjectPage), lambda_3 is the overview (ZhujProjectPage) and
 * lambda_4 the members (ZhujMembersPage).
 */
internal object `ComposableSingletons$ProjectPagesKt` {
    /**
     * Each lambda hands the page's JSON parameters to its route function; reading the keys is left
     * to the routes.
     */
    internal val lambda_1: @Composable (JSONObject) -> Unit = { projectFormPreview(it) }
    internal val lambda_2: @Composable (JSONObject) -> Unit = { projectFormRoute(it) }
    internal val lambda_3: @Composable (JSONObject) -> Unit = { projectOverviewRoute(it) }
    internal val lambda_4: @Composable (JSONObject) -> Unit = { membersRoute(it) }
    // ── logs: lambda_5 the log format (ZhujLogFormatPage) ──
    internal val lambda_5: @Composable (JSONObject) -> Unit = { logFormatRoute(it) }
}

/** Title row of a project page: back arrow, title, and an optional action on the right. */
@Composable
internal fun ProjectPageHeader(title: String, onBack: () -> Unit, action: String? = null, onAction: () -> Unit = {}) {
    // The row has a fixed 48 dp height. The title's `weight(1f)` takes the remaining width, which
    // pushes the optional action to the right edge.
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ShellBackButton(onClick = onBack)
        Text(title, modifier = Modifier.weight(1f), color = AuthColors.ink, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        // With no action text nothing is drawn on the right, and `onAction` is never called.
        if (action != null) {
            Text(
                action,
                modifier = Modifier.zhujClickable(onClick = onAction).padding(12.dp),
                color = AuthColors.brandInk,
                fontSize = 15.sp,
            )
        }
    }
}

/**
 * The project list (the PROJECTS tab and the page zhuj_home): open a project, edit it, delete it
 * after a confirmation, create a new one. [onBack] is the back arrow's action.
 */
@Composable
fun ZhujHomeBody(onBack: () -> Unit, appearTick: Int = 0) {
    // `appearTick` is meant to change from the outside whenever the page appears; a new value
    // restarts the load effect below.
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    val projects = remember { mutableStateOf<List<Project>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf("") }
    val confirmDelete = remember { mutableStateOf<Project?>(null) }
    val deleteId = remember { mutableStateOf("") }
    // Raised only after a deletion succeeds, which makes the effect fetch the list again.
    val reload = remember { mutableIntStateOf(0) }

    // Loads again on every appearance of the page and after each deletion that went through.
    LaunchedEffect(appearTick, reload.intValue) {
        // Each load raises the busy flag, but the cover only shows while the list is still empty.
        loading.value = true
        val (list, failure) = zhujCall { zhujHomeLoadProjects() }
        loading.value = false
        // A successful load replaces the list and clears any earlier error; a failure keeps the
        // previous list.
        if (list != null) {
            projects.value = list
            error.value = ""
        } else {
            error.value = failure.orEmpty()
        }
    }

    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            ProjectPageHeader("项目", onBack, "新建项目") { nav.open("zhuj_create_project") }
            Text(
                "项目邀请",
                modifier = Modifier.zhujClickable { nav.open("zhuj_invites") }.padding(horizontal = 16.dp, vertical = 6.dp),
                color = AuthColors.brandInk,
                fontSize = 14.sp,
            )
            // An error replaces the empty-list hint, so the two never show together.
            if (error.value.isNotBlank()) {
                Text(error.value, modifier = Modifier.padding(16.dp), color = AuthColors.danger, fontSize = 14.sp)
            } else if (!loading.value && projects.value.isEmpty()) {
                Text("暂无项目，点右上角新建", modifier = Modifier.padding(16.dp), color = AuthColors.secondary, fontSize = 14.sp)
            }
            val list = projects.value
            // `itemKey` may return null; the `items` key then falls back to the index, so each row
            // still gets a key.
            val itemKey = ZhujHomeItemKey({ (it as Project).id }, list)
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(
                    list.size,
                    key = { itemKey(it) ?: it },
                    contentType = ZhujHomeItemContentType(ZhujHomeItemsDefaultKey, list),
                ) { index -> ZhujHomeItemContent(list, nav, confirmDelete)(this, index) }
            }
        }
        // Read once so Kotlin can smart-cast it to non-null and the dialog keeps the project it
        // was opened for.
        val target = confirmDelete.value
        if (target != null) {
            AuthScrim {
                Text("删除项目", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                Text("确定删除「${target.name}」吗？项目的日志与资料将一并删除。", color = AuthColors.secondary, fontSize = 14.sp)
                Spacer(Modifier.height(16.dp))
                ProjectPrimary("删除") {
                    // The dialog closes first, and the id is stored in `deleteId` because
                    // `zhujHomeDeleteProject` takes the state holder.
                    confirmDelete.value = null
                    deleteId.value = target.id
                    // Runs in the composition's scope because a click handler cannot suspend; the
                    // scope is cancelled if the page leaves the composition.
                    scope.launch {
                        val (_, failure) = zhujCall { zhujHomeDeleteProject(deleteId) }
                        // On success only `reload` is raised, and the fresh list no longer
                        // contains the project. On failure the message is shown and the list stays
                        // as it was.
                        if (failure != null) error.value = failure else reload.intValue += 1
                    }
                }
                Spacer(Modifier.height(8.dp))
                ProjectOutline("取消", AuthColors.secondary) { confirmDelete.value = null }
            }
        }
        if (loading.value && projects.value.isEmpty()) AuthBusyCover("加载中...")
    }
}

/** One project of the list: its name and details, and the open, edit and delete actions. */
@Composable
internal fun HomeProjectCard(project: Project, onOpen: () -> Unit, onEdit: () -> Unit, onConfirmDelete: () -> Unit) {
    // The whole card opens the project; the edit and delete texts have clickables of their own
    // inside it.
    Box(Modifier.zhujClickable(onClick = onOpen)) {
        ProjectCard {
            Text(project.name, color = AuthColors.ink, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // Null and blank values are dropped. With a location "A" and a blank contractor unit
            // the line reads just "A", and with neither it is not shown at all.
            val details = listOfNotNull(project.location, project.contractorUnit).filter { it.isNotBlank() }
            if (details.isNotEmpty()) {
                Spacer(Modifier.height(4.dp))
                Text(details.joinToString(" · "), color = AuthColors.secondary, fontSize = 13.sp)
            }
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Only an explicit `false` hides an action; a null `canEdit` or `canDelete` still
                // shows it.
                if (project.canEdit != false) {
                    Text("编辑", modifier = Modifier.zhujClickable(onClick = onEdit), color = AuthColors.brandInk, fontSize = 14.sp)
                }
                if (project.canDelete != false) {
                    Text("删除", modifier = Modifier.zhujClickable(onClick = onConfirmDelete), color = AuthColors.danger, fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * All three close helpers just call `nav.close()` and return its result as `Any`.
 */
fun closeProjectOverview(nav: ZhujNav): Any = nav.close()

fun closeProjectForm(nav: ZhujNav): Any = nav.close()

fun closeMembers(nav: ZhujNav): Any = nav.close()

/** Opens the edit page of the project whose id [projectId] holds. */
fun openEditProject(nav: ZhujNav, projectId: MutableState<String>): Any =
    nav.open("zhuj_edit_project", "projectId" to projectId.value)

/**
 * The overview of one project: its counts of logs, photos, orders and AI files, and the ways on
 * to the logs, the members and the edit page. A failed load shows the message and a reload button.
 */
@Composable
fun ZhujProjectOverview(projectId: String, projectName: String, featureGuideBuild: Boolean = false) {
    val nav = rememberZhujNav()
    val project = remember { mutableStateOf<Project?>(null) }
    val stats = remember { mutableStateOf<OverviewStats?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val loading = remember { mutableStateOf(true) }
    val reloadCount = remember { mutableIntStateOf(0) }
    // Keyed on `projectId`, so a new route parameter resets the active project, while a pick
    // inside the page changes it without that reset.
    val activeProjectId = remember(projectId) { mutableStateOf(projectId) }
    val meId = remember { mutableStateOf("") }
    val projectList = remember { mutableStateOf<List<Project>>(emptyList()) }
    val pickProject = remember { mutableStateOf(false) }
    val showGuideB = remember { mutableStateOf(false) }
    val guideBStep = remember { mutableIntStateOf(0) }
    // Holds seven rectangles, one per guide step from 0 to 6, in the screen's root coordinates.
    val guideBHoles = remember { mutableStateOf<List<Rect>>(emptyList()) }
    // Each row wrapped by `hole(step)` records its bounds here when it is laid out, and the whole
    // list of seven is rebuilt from the map. A step with no row yet gets `Rect.Zero`; for example,
    // before the members button is laid out, entry 6 is `Rect.Zero`.
    val holeMap = remember { mutableStateMapOf<Int, Rect>() }
    // The rows the steps of guide B point at, by step; the overview has no attendance row (step 5).
    val hole: (Int) -> Modifier = { step ->
        Modifier.onGloballyPositioned { holeMap[step] = it.boundsInRoot(); guideBHoles.value = (0..6).map { i -> holeMap[i] ?: Rect.Zero } }
    }

    // Shown again (back from the edit page, the members or the logs), it reloads as its reload panel does.
    OnPageShownAgain { reloadCount.intValue += 1 }
    // Re-runs when the active project changes or `reloadCount` is raised by the reload panel or by
    // the page being shown again; a running load is cancelled first.
    LaunchedEffect(activeProjectId.value, reloadCount.intValue) {
        loading.value = true
        // Captures the id once, so the project and its stats are both fetched for the same
        // project.
        val pid = activeProjectId.value
        val (loaded, failure) = zhujCall {
            // The user id and the project list are written from inside the call, so they keep any
            // value fetched before a later step fails.
            meId.value = (ZhujJalderelServices.auth().loadUser() as User).id
            projectList.value = FetchOverviewProjectList()()
            FetchOverviewProject(pid)() to FetchOverviewStats(pid)()
        }
        loading.value = false
        if (loaded != null) {
            project.value = loaded.first
            stats.value = loaded.second
            error.value = null
            // Checked after each successful load; the guide shows only in a build with guide B and
            // only for a user whose stored prefs do not yet mark it done.
            if (featureGuideBuild && !isFeatureGuideBDone(nav.prefs(), meId.value)) showGuideB.value = true
        } else {
            error.value = failure
        }
    }

    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            // Prefers the loaded name, then the name passed to the route, then a fixed title when
            // that is blank.
            val title = project.value?.name ?: projectName.ifBlank { "项目概览" }
            val current = activeProjectId.value
            // Tapping the header opens the project picker only when the user has more than one
            // project.
            Box(Modifier.zhujClickable(enabled = projectList.value.size > 1) { pickProject.value = true }) {
                ProjectPageHeader(title, { closeProjectOverview(nav) })
            }
            if (error.value != null) {
                Box(Modifier.fillMaxWidth().padding(24.dp)) { ZhujProjectOverviewReloadPanel(error, reloadCount) }
            }
            val s = stats.value
            // The content appears only once stats are loaded; switching project clears the stats,
            // which hides it until the new ones arrive.
            if (s != null) {
                Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                    ProjectCard {
                        ProjectSectionTitle("施工日志")
                        Spacer(Modifier.height(8.dp))
                        OverviewCountRow("日志总数", s.logs.total)
                        OverviewCountRow("施工日志", s.logs.construction, hole(0))
                        OverviewCountRow("监理日志", s.logs.supervision, hole(1))
                        OverviewCountRow("安全日志", s.logs.safety, hole(2))
                    }
                    Spacer(Modifier.height(12.dp))
                    ProjectCard {
                        ProjectSectionTitle("项目资料")
                        Spacer(Modifier.height(8.dp))
                        OverviewCountRow("照片", s.photos, hole(3))
                        OverviewCountRow("工程联系单", s.contactOrders)
                        OverviewCountRow("工程签证单", s.visaOrders)
                        OverviewCountRow("AI 文档", s.aiFiles, hole(4))
                    }
                    Spacer(Modifier.height(16.dp))
                    // The buttons use the active project id, which may differ from the route's
                    // `projectId` after a pick.
                    ProjectPrimary("查看日志") { nav.open("zhuj_logs", "projectId" to current) }
                    Spacer(Modifier.height(8.dp))
                    // Wrapped in `hole(6)` so that guide step 6 points at the members button.
                    Box(hole(6)) { ProjectOutline("项目成员") { nav.open("zhuj_members", "projectId" to current) } }
                    // As on the list, only an explicit `false` hides the edit button.
                    if (project.value?.canEdit != false) {
                        Spacer(Modifier.height(8.dp))
                        ProjectOutline("编辑项目") { nav.open("zhuj_edit_project", "projectId" to current) }
                    }
                }
            }
        }
        // Builds the overlay composable from the shared states and calls it right away. Coming
        // last in the `Box`, it is drawn above the page.
        ProjectOverviewOverlays(
            nav, loading, showGuideB, guideBStep, guideBHoles, meId, pickProject, projectList, activeProjectId, project, stats, error,
        )()
    }
}

/** Switches the overview to [projectId] and keeps it as the user's last project; the overview then loads it. */
internal fun selectOverviewProject(
    nav: ZhujNav,
    activeProjectId: MutableState<String>,
    pickProject: MutableState<Boolean>,
    meId: MutableState<String>,
    project: MutableState<Project?>,
    stats: MutableState<OverviewStats?>,
    error: MutableState<String?>,
    projectId: String,
) {
    // The picker closes even when the same project is picked again, and in that case nothing else
    // changes.
    pickProject.value = false
    if (projectId == activeProjectId.value) return
    // The choice is stored per user id, so another account on the same device keeps its own last
    // project.
    writeLastProjectId(nav.prefs(), meId.value, projectId)
    // Clearing the project, stats and error keeps the old project's numbers off screen while the
    // new one loads.
    project.value = null
    stats.value = null
    error.value = null
    // Set last because it is a key of the load effect; the change starts the load for the new
    // project.
    activeProjectId.value = projectId
}

/**
 * Source form of the first commit's ZhujProjectOverviewReload (left out: decompiled composer
 * code), with its texts: the warning glyph, the message and the reload button.
 */
@Composable
internal fun ZhujProjectOverviewReloadPanel(error: MutableState<String?>, reloadCount: MutableIntState) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        ShellGlyphImage(ShellGlyph.Campaign, Color(0xFFFFB300), Modifier.size(32.dp), "警告")
        Spacer(Modifier.height(8.dp))
        // A null error still shows a generic load-failure message, so the panel never renders empty text.
        Text(error.value ?: "项目资料统计加载失败", color = AuthColors.ink, fontSize = 14.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(12.dp))
        // Raising the count re-runs the overview load effect; the error is cleared only by a load
        // that succeeds.
        ProjectPrimary("重新加载") { reloadCount.intValue += 1 }
    }
}

@Composable
private fun OverviewCountRow(label: String, count: Int, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so a guide step's recorded bounds cover the
    // whole padded row.
    Row(modifier.fillMaxWidth().padding(vertical = 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = AuthColors.secondary, fontSize = 14.sp)
        Text("$count", color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Audit unit types of the form's chips: label and the value sent. */
private val projectAuditChips = listOf("跟踪审计" to "tracking", "决算审计" to "final")

/**
 * Asks for the form to be saved: with a name given and no save running, posts the "save" action
 * through the ticket; the form's effect checks the other required fields and sends the project.
 */
fun submitProjectForm(
    saving: MutableState<Boolean>,
    error: MutableState<String>,
    action: MutableState<String>,
    name: MutableState<String>,
    ticket: MutableIntState,
): Any {
    // A save already running ignores the tap, so one press cannot post two saves.
    if (saving.value) return Unit
    // Only the name is checked here; the effect checks the other required fields in their display
    // order.
    if (name.value.isBlank()) {
        error.value = "请输入项目名称"
        return Unit
    }
    error.value = ""
    action.value = "save"
    // The ticket is raised after `action` is set, so the form effect starts with "save" in place.
    ticket.intValue += 1
    return Unit
}

/** The project's fields as the create and update requests send them. */
internal fun projectFormPayload(fields: Map<String, MutableState<String>>, extras: List<String>): LinkedHashMap<String, Any?> {
    // `LinkedHashMap` keeps the fields in the form's order, and every value is trimmed, so "  A  "
    // is sent as "A".
    val payload = LinkedHashMap<String, Any?>()
    fields.forEach { (key, state) -> payload[key] = state.value.trim() }
    // The extra recorders are sent as a list under their own key, next to the trimmed text fields.
    payload["extraRecorders"] = extras
    return payload
}

/** Labels of the required fields, by payload key, in the order the form shows them. */
private val requiredProjectFields = listOf(
    "name" to "项目名称", "location" to "项目地点", "constructionUnit" to "建设单位",
    "contractorUnit" to "施工单位", "projectManager" to "工程负责人", "recorderName" to "记录人",
)

/**
 * Creates a project (blank [projectId]) or edits one: the required fields, the logo, the extra
 * recorders and the other units. Saving calls createProject or updateProject.
 */
@Composable
fun ZhujProjectForm(projectId: String) {
    val nav = rememberZhujNav()
    // Fifteen text states keyed by payload name. The insertion order of `linkedMapOf` is the order
    // in which `projectFormPayload` writes the keys.
    val fields = remember {
        linkedMapOf(
            "name" to mutableStateOf(""), "location" to mutableStateOf(""), "constructionUnit" to mutableStateOf(""),
            "contractorUnit" to mutableStateOf(""), "projectManager" to mutableStateOf(""), "recorderName" to mutableStateOf(""),
            "auditUnitType" to mutableStateOf("tracking"), "overview" to mutableStateOf(""), "designUnit" to mutableStateOf(""),
            "surveyUnit" to mutableStateOf(""), "auditUnit" to mutableStateOf(""), "supervisionUnit" to mutableStateOf(""),
            "supervisionManager" to mutableStateOf(""), "supervisionRecorder" to mutableStateOf(""), "otherUnit" to mutableStateOf(""),
        )
    }
    val extraName = remember { mutableStateOf("") }
    val askRecorder = remember { mutableStateOf(false) }
    // Names added through the recorder dialog; duplicates are kept out by the "addRecorder"
    // branch.
    val extras = remember { mutableStateOf<List<String>>(emptyList()) }
    val action = remember { mutableStateOf("") }
    val ticket = remember { mutableIntStateOf(0) }
    val canEdit = remember { mutableStateOf(true) }
    val logoUrl = remember { mutableStateOf("") }
    val logoPath = remember { mutableStateOf("") }
    val logoName = remember { mutableStateOf("") }
    val logoMime = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // True only when editing, because a new project has nothing to load.
    val loading = remember { mutableStateOf(projectId.isNotBlank()) }
    val saving = remember { mutableStateOf(false) }
    val showSuccess = remember { mutableStateOf(false) }

    // A blank id means create, so nothing is loaded and the fields keep their defaults.
    LaunchedEffect(projectId) {
        if (projectId.isBlank()) return@LaunchedEffect
        // Only the cover is cleared before checking the result, so on failure the form stays empty
        // and shows the message.
        val (project, failure) = zhujCall { loadProjectForForm(projectId) }
        loading.value = false
        if (project == null) {
            error.value = failure.orEmpty()
            return@LaunchedEffect
        }
        fields.getValue("name").value = project.name
        fields.getValue("location").value = project.location.orEmpty()
        fields.getValue("constructionUnit").value = project.constructionUnit.orEmpty()
        fields.getValue("contractorUnit").value = project.contractorUnit.orEmpty()
        fields.getValue("projectManager").value = project.projectManager.orEmpty()
        // Uses `recorderName` and falls back to the older `recorder` field, then to "".
        fields.getValue("recorderName").value = project.recorderName ?: project.recorder.orEmpty()
        // A project without an audit unit type shows the tracking chip as selected.
        fields.getValue("auditUnitType").value = project.auditUnitType ?: "tracking"
        fields.getValue("overview").value = project.overview.orEmpty()
        fields.getValue("designUnit").value = project.designUnit.orEmpty()
        fields.getValue("surveyUnit").value = project.surveyUnit.orEmpty()
        fields.getValue("auditUnit").value = project.auditUnit.orEmpty()
        fields.getValue("supervisionUnit").value = project.supervisionUnit.orEmpty()
        fields.getValue("supervisionManager").value = project.supervisionManager.orEmpty()
        fields.getValue("supervisionRecorder").value = project.supervisionRecorder.orEmpty()
        fields.getValue("otherUnit").value = project.otherUnit.orEmpty()
        logoUrl.value = project.logoUrl.orEmpty()
        // Only an explicit `false` from the server makes the form read-only; that hides the save
        // button and reaches the content blocks as `canEdit`.
        canEdit.value = project.canEdit != false
    }

    // Each ticket carries the action posted with it: save, a recorder added or removed, a logo picked.
    LaunchedEffect(ticket.intValue) {
        // The initial ticket of 0 skips the effect, as on the members page.
        if (ticket.intValue == 0) return@LaunchedEffect
        when (action.value) {
            "addRecorder" -> {
                // The name is trimmed and added only when it is non-empty and not already listed.
                // With extras ["A"], typing " A " leaves the list unchanged.
                val added = extraName.value.trim()
                if (added.isNotEmpty() && added !in extras.value) extras.value = extras.value + added
            }
            "removeRecorder" -> extras.value = extras.value - extraName.value
            "logo" -> if (projectId.isNotBlank()) {
                // Uploads at once only for an existing project; for a new one the picked file
                // stays in `logoPath` until the project has been created.
                val (url, failure) = zhujCall {
                    ZhujJalderelServices.projects().uploadProjectLogo(projectId, "logo", logoName.value, File(logoPath.value).readBytes())
                }
                // A successful upload replaces the shown logo URL; a failure shows the message and
                // keeps the old logo.
                if (url != null) logoUrl.value = url else error.value = failure.orEmpty()
            }
            "save" -> {
                // Takes the first blank field in display order. With the name filled and the
                // location blank, the error names the location label.
                val missing = requiredProjectFields.firstOrNull { (key, _) -> fields.getValue(key).value.isBlank() }
                if (missing != null) {
                    error.value = "请填写${missing.second}"
                    return@LaunchedEffect
                }
                // While saving, the save button is disabled through `!saving.value` and
                // `submitProjectForm` ignores taps.
                saving.value = true
                val payload = projectFormPayload(fields, extras.value)
                var logoFailure: String? = null
                val (saved, failure) = zhujCall {
                    if (projectId.isBlank()) {
                        ZhujJalderelServices.projects().createProject(payload).also { created ->
                            // A logo picked before the project existed goes up once it has an id.
                            // Its failure is shown but does not fail the save: the project exists.
                            if (logoPath.value.isNotBlank()) {
                                // The nested `zhujCall` keeps an upload failure from failing the
                                // outer call; only its message is kept for later.
                                logoFailure = zhujCall { ZhujJalderelServices.projects().uploadProjectLogo(created.id, "logo", logoName.value, File(logoPath.value).readBytes()) }.second
                            }
                        }
                    } else {
                        ZhujJalderelServices.projects().updateProject(projectId, payload)
                    }
                }
                // Cleared before the result is checked, so the button comes back after a failure
                // too.
                saving.value = false
                if (saved == null) {
                    error.value = failure.orEmpty()
                    return@LaunchedEffect
                }
                // A logo failure after a successful create is shown, but the form still goes on to
                // close.
                logoFailure?.let { error.value = it }
                // Only a newly created project shows the success state, waits 1200 ms, and then
                // opens its overview with guide B requested.
                if (projectId.isBlank()) {
                    showSuccess.value = true
                    delay(1200)
                    // The new project opens on its overview, which shows guide B once per user.
                    nav.open("zhuj_project", "projectId" to saved.id, "projectName" to saved.name, "featureGuideB" to "1")
                }
                // Runs after a create and after an edit alike; for a create it comes after the
                // overview is opened.
                closeProjectForm(nav)
            }
        }
    }

    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        Column(Modifier.fillMaxSize()) {
            ProjectPageHeader(if (projectId.isBlank()) "新建项目" else "编辑项目", { closeProjectForm(nav) })
            Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(16.dp)) {
                ProjectCard {
                    // The first card gets the six required fields plus the recorder states, and it
                    // posts its recorder actions through `action` and `ticket`.
                    ZhujProjectFormContent(
                        canEdit.value, projectId,
                        fields.getValue("name"), fields.getValue("location"), fields.getValue("constructionUnit"),
                        fields.getValue("contractorUnit"), fields.getValue("projectManager"), fields.getValue("recorderName"),
                        extraName, askRecorder, extras, action, ticket,
                    )()
                }
                Spacer(Modifier.height(12.dp))
                ProjectCard {
                    // The logo card writes the picked file into `logoPath`, `logoName` and
                    // `logoMime` and posts "logo" through the ticket.
                    ZhujProjectFormLogoContent(nav, canEdit.value, logoUrl, error, logoPath, logoName, logoMime, action, ticket)()
                }
                Spacer(Modifier.height(12.dp))
                ProjectCard {
                    ProjectFormFieldsContent(
                        projectId, projectAuditChips, canEdit.value,
                        fields.getValue("auditUnitType"), fields.getValue("overview"), fields.getValue("designUnit"),
                        fields.getValue("surveyUnit"), fields.getValue("auditUnit"), fields.getValue("supervisionUnit"),
                        fields.getValue("supervisionManager"), fields.getValue("supervisionRecorder"), fields.getValue("otherUnit"),
                    )()
                }
                // The project's log format (zhuj_log_format) is set for a project that exists.
                if (projectId.isNotBlank()) {
                    Spacer(Modifier.height(12.dp))
                    ProjectOutline("日志格式") { nav.open("zhuj_log_format", "projectId" to projectId) }
                }
                if (error.value.isNotBlank()) {
                    Spacer(Modifier.height(12.dp))
                    Text(error.value, color = AuthColors.danger, fontSize = 14.sp)
                }
                if (canEdit.value) {
                    Spacer(Modifier.height(16.dp))
                    // The button label follows create or edit, and the button is disabled while a
                    // save runs.
                    ProjectPrimary(if (projectId.isBlank()) "创建项目" else "保存", !saving.value) {
                        submitProjectForm(saving, error, action, fields.getValue("name"), ticket)
                    }
                }
                // Leaves 24 dp of empty space under the last item so it can scroll clear of the
                // bottom edge.
                Spacer(Modifier.width(1.dp).height(24.dp))
            }
        }
        // The form's overlays take the loading, saving, recorder dialog and success states and are
        // drawn above the page.
        ZhujProjectFormLambda(loading, saving, askRecorder, extraName, action, ticket, showSuccess, fields.getValue("name"))
    }
}
