/*
 * Turns the server's JSON photo rows into CloudLibraryPhoto values and shows them in two pages:
 * the cloud album and its recycle bin. Both pages keep a reload counter that their load effect is
 * keyed on; it is bumped when the page is shown again, after a bulk delete and whenever the viewer
 * reports a change. The photos appear in a three-column grid with tap and drag selection, and a
 * tap outside select mode opens a full-screen viewer. The viewer's actions travel as a ticket:
 * CloudViewerState.request stores the action and bumps the ticket, and CloudViewer's effect keyed
 * on that ticket runs CloudViewerActionRunner. The album filters the loaded list by project
 * (through CloudListPick), by uploader and by an inclusive date range.
 */
@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import kotlinx.coroutines.launch
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.api.CameraPhotoApi
import com.elvaria.jalderel.bridge.writeLocalFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.OnPageShownAgain
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.LazyRow
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthScrim
import app.model.Member
import app.model.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import com.elvaria.jalderel.bridge.zhujNowMillis

/** A photo of the cloud album as the server lists it; absent fields read blank (or null for the day counts). */
internal fun cloudPhotoOf(o: JsonObject): CloudLibraryPhoto {
    // Reads a field as text. A missing key, a non-primitive value or JSON null gives "".
    fun s(key: String) = (o[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
    // A blank timestamp falls back to createdAt. fileSize is 0 when absent or not a whole number,
    // the two flags are true only for a boolean true, and the day counts stay null when absent.
    return CloudLibraryPhoto(
        id = s("id"), url = s("url"), projectId = s("projectId"), timestamp = s("timestamp").ifBlank { s("createdAt") },
        fileSize = (o["fileSize"] as? JsonPrimitive)?.longOrNull ?: 0L, area = s("area"), content = s("content"),
        location = s("location"), weather = s("weather"), viewLocked = (o["viewLocked"] as? JsonPrimitive)?.booleanOrNull == true,
        clearDaysLeft = (o["clearDaysLeft"] as? JsonPrimitive)?.intOrNull, retentionDaysLeft = (o["retentionDaysLeft"] as? JsonPrimitive)?.intOrNull,
        ownerId = s("ownerId"), deletedAt = s("deletedAt"), deletedBy = s("deletedBy"), deletedByName = s("deletedByName"),
        expiresAt = s("expiresAt"), projectName = s("projectName"), contractor = s("contractor"), temperature = s("temperature"),
        wind = s("wind"), lat = s("lat"), lng = s("lng"), antiCode = s("antiCode"), annotatedFrom = s("annotatedFrom"),
        markupReady = (o["markupReady"] as? JsonPrimitive)?.booleanOrNull == true,
    )
}

/** The AI consent as the server answers it ({"version": n}): given once a version is recorded. */
internal fun consentGranted(consent: String?): Boolean =
    Regex("\"version\"\\s*:\\s*(\\d+)").find(consent.orEmpty())?.groupValues?.get(1)?.toIntOrNull()?.let { it > 0 } == true

/** Now in UTC, as the server stamps its rows (2026-01-01T08:00:00Z), as AiReplyInbox stamps its own. */
internal fun cloudUtcStamp(): String =
    java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
        .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(zhujNowMillis()))

/**
 * Hands the viewer's photo to the AI assistant: the photo goes up as an AI file and opens in the AI
 * file page; the viewer closes. A photo that can't be read reports through [onToast].
 */
internal suspend fun sendViewerToAi(
    nav: ZhujNav,
    api: CameraPhotoApi,
    photo: CloudLibraryPhoto,
    projectName: String,
    onClose: () -> Unit,
    onToast: (String) -> Unit,
) {
    // zhujCall gives a (value, error) pair. Its error is dropped here, so a failed fetch and an
    // empty body both get the same toast.
    val (bytes, _) = zhujCall { api.getPhotoContent(photo.id).bytes }
    if (bytes == null || bytes.isEmpty()) {
        onToast("图片获取失败，请稍后重试")
        return
    }
    // The AI file's name is the photo's project name, else the given projectName, else the fixed
    // default.
    val name = photo.projectName.ifBlank { projectName }.ifBlank { "水印照片" }
    // The photo is uploaded as cloud_<id>.jpg with the image/jpeg type.
    val (file, e) = zhujCall { ZhujJalderelServices.ai().uploadFile(bytes, "cloud_${photo.id}.jpg", "image/jpeg") }
    if (file == null) {
        // The error text from zhujCall is preferred, and the generic message is used only when it
        // is null.
        onToast(e ?: "图片获取失败，请稍后重试")
        return
    }
    // The viewer is closed before navigating, so it isn't still open when the user returns.
    onClose()
    nav.open("zhuj_ai_file", "fileId" to file.id, "fileName" to name)
}

/** The cloud photos of [projectId] (all projects when blank), newest first, or the recycle bin's with [trash]. */
private suspend fun loadCloudPhotos(projectId: String, trash: Boolean): Pair<List<CloudLibraryPhoto>?, String?> = zhujCall {
    // The whole load runs inside zhujCall. Callers keep their previous list when the first half of
    // the pair is null.
    val api = ZhujJalderelServices.camera()
    // A non-array response reads as an empty list, and entries that aren't objects are dropped. A
    // non-blank projectId also drops rows of other projects, so the bin gets the same narrowing as
    // the album.
    val raw = if (trash) loadTrashedPhotos(api) else api.getCameraPhotos(projectId)
    (raw as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.let(::cloudPhotoOf) }
        .filter { projectId.isBlank() || it.projectId == projectId }
}

/** The viewer's state and its action runner, shared by the album and the recycle bin. */
private class CloudViewerState(nav: ZhujNav, projectName: String, onChanged: () -> Unit) {
    /**
     * The list the viewer browses; the pages pass it the list they currently show.
     */
    val rows = mutableStateOf<List<CloudLibraryPhoto>>(emptyList())
    /**
     * The id of the photo on screen; the viewer shows nothing while it matches no row.
     */
    val currentId = mutableStateOf("")
    /**
     * Bumped by request; CloudViewer's LaunchedEffect is keyed on it.
     */
    val ticket = mutableIntStateOf(0)
    /**
     * The last requested action name, read when the runner runs.
     */
    val action = mutableStateOf("")
    /**
     * A message shown through AuthInfo even while the viewer is closed, so the pages post their
     * own load and delete messages here too.
     */
    val toast = mutableStateOf("")
    val showInfo = mutableStateOf(false)
    val askConsent = mutableStateOf(false)
    val markupPath = mutableStateOf("")
    val markupRetryPath = mutableStateOf("")
    val markupRetryMessage = mutableStateOf("")
    /**
     * Non-blank while an action is under way; request refuses new actions until it is blank again.
     * The album's bulk delete also sets and clears it.
     */
    val busy = mutableStateOf("")
    val open = mutableStateOf(false)
    /**
     * The runner shares all these states. It also gets a callback that closes the viewer and one
     * that replaces the rows and the current id together.
     */
    val runner = CloudViewerActionRunner(
        nav, onChanged, { open.value = false }, { list, id -> rows.value = list; currentId.value = id }, projectName,
        rows, currentId, ticket, action, toast, showInfo, askConsent, markupPath, markupRetryPath, markupRetryMessage, busy,
    )

    /**
     * The list and id are set before open, so the first open frame already finds its photo.
     */
    fun show(list: List<CloudLibraryPhoto>, id: String) {
        rows.value = list
        currentId.value = id
        open.value = true
    }

    /** Queues [act] for the runner; one action at a time. */
    fun request(act: String) {
        // A second tap while busy is dropped, not queued.
        if (busy.value.isNotBlank()) return
        busy.value = act
        action.value = act
        // Bumping the ticket restarts CloudViewer's effect even when the same action is requested
        // twice in a row.
        ticket.intValue += 1
    }
}

@Composable
private fun CloudThumb(photo: CloudLibraryPhoto, modifier: Modifier) {
    // The image reloads only when the id or the lock state changes. A locked photo, a failed fetch
    // or bytes that BitmapFactory can't decode all leave null, which shows just the grey
    // background.
    val bitmap by produceState<android.graphics.Bitmap?>(null, photo.id, photo.viewLocked) {
        value = if (photo.viewLocked) null else zhujCall { fetchCloudPhotoBytes(photo) }.first
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }
    // The description read by accessibility tools is the photo's time as formatted by noticeWhen.
    Box(modifier.background(AuthColors.strokeStrong).semantics { contentDescription = photo.timestamp.noticeWhen() }) {
        bitmap?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
    }
}

@Composable
private fun CloudIcon(glyph: ShellGlyph, label: String, tint: Color = Color.White, onClick: () -> Unit) {
    // A 40dp touch target with 8dp padding leaves a 24dp glyph.
    ShellGlyphImage(glyph, tint, Modifier.size(40.dp).zhujClickable(onClick = onClick).padding(8.dp), contentDescription = label)
}

/** The full-screen viewer: the photo with its record, and the actions the page allows. */
@Composable
private fun CloudViewer(viewer: CloudViewerState, actions: List<Triple<ShellGlyph, String, String>>) {
    // The effect also runs once on first composition, while the action is still blank.
    LaunchedEffect(viewer.ticket.intValue) { viewer.runner.run() }
    // The toast is shown before the open check, so page messages appear while the viewer is
    // closed.
    AuthInfo(viewer.toast.value.ifBlank { null })
    if (!viewer.open.value) return
    // If the current id is no longer in rows, the viewer draws nothing even though open stays
    // true.
    val photo = viewer.rows.value.firstOrNull { it.id == viewer.currentId.value } ?: return
    Column(Modifier.fillMaxSize().background(Color.Black)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ShellBackButton(tint = Color.White) { viewer.open.value = false }
            Text(photo.projectName, Modifier.weight(1f), color = Color.White, fontSize = 16.sp)
        }
        CloudThumb(photo, Modifier.fillMaxWidth().weight(1f))
        // Only the non-blank parts of the record are listed under the photo.
        listOf(photo.timestamp.noticeWhen(), photo.location, photo.area, photo.content)
            .filter { it.isNotBlank() }
            .forEach { Text(it, Modifier.padding(horizontal = 16.dp), color = Color.White, fontSize = 13.sp) }
        Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Unlock is offered only for view-locked photos; all other actions are always shown.
            actions.filter { it.third != "unlock" || photo.viewLocked }
                .forEach { (glyph, label, act) -> CloudIcon(glyph, label) { viewer.request(act) } }
        }
    }
}

@Composable
private fun CloudGrid(
    photos: List<CloudLibraryPhoto>,
    selectMode: MutableState<Boolean>,
    selectedIds: MutableState<Set<String>>,
    dragSelect: Boolean = false,
    onOpen: (String) -> Unit,
) {
    // Drag-select (gridDragGesture): a long press starts select mode, and the cells the finger then
    // passes take the pressed photo's new state (selected, or cleared if it was selected).
    val cellBounds = remember { mutableStateMapOf<String, Rect>() }
    // The grid's own coordinates. Each cell's bounds are measured against them, so cloudCellIdAt
    // can compare a pointer position in grid space.
    val gridCoords = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val dragAdds = remember { mutableStateOf(true) }
    // rememberUpdatedState lets each cell's pointerInput, which restarts only when photo.id
    // changes, always call the latest lambda. The first hit of a drag turns on select mode and
    // decides whether the drag adds or removes.
    val onDragHit = rememberUpdatedState<(String, Boolean) -> Unit> { id, start ->
        if (start) {
            selectMode.value = true
            dragAdds.value = id !in selectedIds.value
        }
        // Pressing an already selected photo sets dragAdds to false, so that photo and every cell
        // passed afterwards are removed from the selection.
        selectedIds.value = if (dragAdds.value) selectedIds.value + id else selectedIds.value - id
    }
    // When a drag ends, the next one defaults back to adding until its first hit decides again.
    val endDrag = rememberUpdatedState<() -> Unit> { dragAdds.value = true }
    LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxSize().padding(2.dp).onGloballyPositioned { gridCoords.value = it }) {
        // Cells are keyed by photo id, so a cell's measurement and pointer handler stay with its
        // photo when the list changes.
        items(photos, key = { it.id }) { photo ->
            val selected = photo.id in selectedIds.value
            Box(
                Modifier.padding(2.dp).aspectRatio(1f)
                    .onGloballyPositioned { cell ->
                        gridCoords.value?.takeIf { it.isAttached }?.let { cellBounds[photo.id] = it.localBoundingBoxOf(cell) }
                    }
                    .then(
                        if (dragSelect) Modifier.pointerInput(photo.id) { gridDragGesture(onDragHit, photo, endDrag, cellBounds, gridCoords) }
                        else Modifier,
                    )
                    .zhujClickable {
                    // In select mode a tap toggles the photo, otherwise it opens the viewer on the whole list.
                    if (selectMode.value) {
                        // selected was read when the cell composed, and the tap toggles from that
                        // value.
                        selectedIds.value = if (selected) selectedIds.value - photo.id else selectedIds.value + photo.id
                    } else {
                        onOpen(photo.id)
                    }
                },
            ) {
                CloudThumb(photo, Modifier.fillMaxSize())
                // The corner circle shows only in select mode, and it is filled when the photo is
                // selected.
                if (selectMode.value) {
                    Box(
                        Modifier.align(Alignment.TopEnd).padding(4.dp).size(18.dp)
                            .background(if (selected) AuthColors.brand else Color.Transparent, CircleShape)
                            .border(1.dp, Color.White, CircleShape),
                    )
                }
            }
        }
    }
}

/** The cloud album (zhuj_cloud_photos, and zhuj_camera_gallery for all projects). */
@Composable
fun ZhujPhotos(projectId: String, explicit: Boolean) {
    val nav = rememberZhujNav()
    val reload = remember { mutableIntStateOf(0) }
    val loading = remember { mutableStateOf(true) }
    val photos = remember { mutableStateOf<List<CloudLibraryPhoto>>(emptyList()) }
    val selectMode = remember { mutableStateOf(false) }
    val selectedIds = remember { mutableStateOf<Set<String>>(emptySet()) }
    // The viewer state is created once per page. Its onChanged bumps reload, so any change the
    // runner reports refreshes the album.
    val viewer = remember { CloudViewerState(nav, "", onChanged = { reload.intValue += 1 }) }
    val scope = rememberCoroutineScope()
    // The filters: the project (the gallery lists its projects first; 未分类 is the blank id), the uploader, the date range.
    val selected = remember { mutableStateOf(projectId) }
    // Opened without a project, the album starts on the project list (the gallery); opened with
    // one, it goes straight to that project's grid.
    val listing = remember { mutableStateOf(projectId.isBlank()) }
    // Choosing a project row through pick also leaves the list, because CloudListPick clears
    // listing whenever it sets a project.
    val pick = remember { CloudListPick(selected, listing) }
    val keyword = remember { mutableStateOf("") }
    val meId = remember { mutableStateOf("") }
    val projects = remember { mutableStateOf<List<Project>>(emptyList()) }
    val members = remember { mutableStateOf<List<Member>>(emptyList()) }
    val uploaderId = remember { mutableStateOf<String?>(null) }
    val showPeople = remember { mutableStateOf(false) }
    val dateFilter = remember { mutableStateOf("all") }
    val customStart = remember { mutableStateOf("") }
    val customEnd = remember { mutableStateOf("") }
    val draftStart = remember { mutableStateOf("") }
    val draftEnd = remember { mutableStateOf("") }
    val showCustom = remember { mutableStateOf(false) }
    // Shown again (back from the recycle bin or the camera), the album loads again.
    OnPageShownAgain { reload.intValue += 1 }
    // The album always loads with the page's projectId (all projects when blank); the grid narrows
    // the list later. On failure the old list stays, and loading ends either way.
    LaunchedEffect(reload.intValue) {
        val (list, error) = loadCloudPhotos(projectId, trash = false)
        if (list != null) photos.value = list
        loading.value = false
        if (error != null) viewer.toast.value = error
    }
    // Runs once. The user id feeds writeLastProjectId through selectProject, and the project list
    // is loaded only for the gallery.
    LaunchedEffect(Unit) {
        meId.value = zhujCall { ZhujJalderelServices.auth().loadUser() }.first?.id.orEmpty()
        if (projectId.isBlank()) projects.value = zhujCall { loadProjects() }.first.orEmpty()
    }
    // Uploaders reload whenever the chosen project changes. A blank id (未分类 or no project) has no
    // members.
    LaunchedEffect(selected.value) {
        members.value = if (selected.value.isBlank()) emptyList() else zhujCall { getMembersAction(selected.value) }.first.orEmpty()
    }
    // This composition's list-or-grid choice; the back button reads listing directly so it sees
    // the current value.
    val library = listing.value
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ShellBackButton {
                // In the gallery, back from a project returns to its project list.
                if (projectId.isBlank() && !listing.value) {
                    selected.value = ""
                    listing.value = true
                    uploaderId.value = null
                    showPeople.value = false
                } else {
                    nav.close()
                }
            }
            Box(Modifier.weight(1f))
            // Bulk delete is shown only in a project grid while select mode is on.
            if (!library && selectMode.value) {
                CloudIcon(ShellGlyph.Trash, "删除", AuthColors.danger) {
                    val ids = selectedIds.value.toList()
                    // Tapping delete with nothing selected does nothing.
                    if (ids.isEmpty()) return@CloudIcon
                    // busy blocks viewer actions until the delete finishes. Select mode and the
                    // selection are cleared at once, before the call returns.
                    viewer.busy.value = "delete"
                    selectMode.value = false
                    selectedIds.value = emptySet()
                    viewer.toast.value = ""
                    scope.launch {
                        val (_, e) = zhujCall { deleteCameraPhotosAction(ZhujJalderelServices.camera(), ids) }
                        // The album reloads whether the delete succeeded or failed.
                        viewer.toast.value = if (e == null) "已移入回收站" else "删除失败，请稍后重试"
                        viewer.busy.value = ""
                        reload.intValue += 1
                    }
                }
            }
            if (!library) {
                // Toggling select mode in either direction clears the selection.
                CloudIcon(ShellGlyph.Check, "多选", if (selectMode.value) AuthColors.brand else AuthColors.ink) {
                    selectMode.value = !selectMode.value
                    selectedIds.value = emptySet()
                }
                // The people icon is highlighted while the list is open or while an uploader
                // filter is active.
                CloudIcon(ShellGlyph.Person, "成员", if (showPeople.value || uploaderId.value != null) AuthColors.brand else AuthColors.ink) {
                    showPeople.value = !showPeople.value
                }
            }
            // The bin opens with the page's projectId, which is blank for the gallery, so the
            // gallery's bin covers every project.
            CloudIcon(ShellGlyph.Trash, "回收站", AuthColors.ink) { nav.open("zhuj_cloud_trash", "projectId" to projectId) }
        }
        if (!library) {
            // The date chips appear only above a project's grid or people list, not on the project
            // list.
            val dateItem = cloudLibraryDateItem(cloudDateOptions, dateFilter, customStart, draftStart, customEnd, draftEnd, showCustom, selectMode, selectedIds)
            LazyRow(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                items(cloudDateOptions.size) { index -> dateItem(this, index) }
            }
        }
        when {
            // The loading text takes the place of every view until the first load ends.
            loading.value -> Text("加载中…", Modifier.fillMaxWidth().padding(48.dp), color = AuthColors.brandInk, fontSize = 14.sp)
            // One row per project, then a 未分类 row counting the photos with a blank projectId.
            library -> LazyColumn(Modifier.fillMaxSize()) {
                val row = CloudLibraryItemContent(projects.value, nav, photos, pick, keyword, selectMode, selectedIds, meId)
                items(projects.value.size) { index -> row(this, index) }
                item { UncategorizedProjectItem(photos.value.count { it.projectId.isBlank() }, photos, pick, keyword, selectMode, selectedIds) }
            }
            // The people list replaces the grid while it is open.
            showPeople.value -> LazyColumn(Modifier.fillMaxSize()) {
                // The first row clears the uploader filter (the rule of CloudPeopleHeaderItem.onAllPhotosClick).
                item {
                    CloudPeopleRow("\u5168\u90e8\u7167\u7247", uploaderId.value.isNullOrBlank()) {
                        uploaderId.value = null
                        showPeople.value = false
                        selectMode.value = false
                        selectedIds.value = emptySet()
                    }
                }
                val person = cloudPeopleItem(members.value, uploaderId, showPeople, selectMode, selectedIds)
                items(members.value.size) { index -> person(this, index) }
            }
            else -> {
                // A blank selected id matches photos without a project (未分类). The uploader filter
                // applies only when an id is chosen, and the date filter comes from inCloudDays.
                val list = photos.value.filter {
                    it.projectId == selected.value &&
                        (uploaderId.value.isNullOrBlank() || it.ownerId == uploaderId.value) &&
                        it.inCloudDays(dateFilter.value, customStart.value, customEnd.value)
                }
                // The viewer gets this filtered list, so it browses only what the grid shows.
                CloudGrid(list, selectMode, selectedIds, dragSelect = true) { id -> viewer.show(list, id) }
            }
        }
    }
    // The custom range dialog writes its drafts and range through the states it is given, and
    // posts its messages to the viewer's toast.
    if (showCustom.value) {
        AuthScrim {
            CloudLibraryDateDialogContent(draftStart, draftEnd, showCustom, viewer.toast, customStart, customEnd, dateFilter, selectMode, selectedIds)()
        }
    }
    // The album offers unlock, save to the phone album, send to WeChat and delete; unlock is
    // hidden for photos that aren't view-locked.
    CloudViewer(
        viewer,
        listOf(
            Triple(ShellGlyph.ShieldLock, "解锁", "unlock"),
            Triple(ShellGlyph.ArrowUp, "存到相册", "download"),
            Triple(ShellGlyph.Send, "转发微信", "wechat"),
            Triple(ShellGlyph.Trash, "删除", "delete"),
        ),
    )
}

/** The cloud album's recycle bin (zhuj_cloud_trash): restore or delete for good, one photo at a time from the viewer. */
@Composable
fun ZhujCloudTrash(projectId: String, explicit: Boolean) {
    val nav = rememberZhujNav()
    val reload = remember { mutableIntStateOf(0) }
    val loading = remember { mutableStateOf(true) }
    val photos = remember { mutableStateOf<List<CloudLibraryPhoto>>(emptyList()) }
    val viewer = remember { CloudViewerState(nav, "", onChanged = { reload.intValue += 1 }) }
    // Opened for all projects, the bin can be narrowed to one through its project picker.
    val projectKey = remember { mutableStateOf(projectId) }
    // Opened without a project, the bin starts by showing every project's photos.
    val everyProject = remember { mutableStateOf(projectId.isBlank()) }
    // Picking a project row sets projectKey and turns everyProject off, narrowing the list below.
    val pickKey = remember { CloudListPick(projectKey, everyProject) }
    val picking = remember { mutableStateOf(false) }
    val projects = remember { mutableStateOf<List<Project>>(emptyList()) }
    OnPageShownAgain { reload.intValue += 1 }
    LaunchedEffect(reload.intValue) {
        // The bin loads with the page's projectId; the picker narrows it further without
        // reloading.
        val (list, error) = loadCloudPhotos(projectId, trash = true)
        if (list != null) photos.value = list
        loading.value = false
        if (error != null) viewer.toast.value = error
    }
    LaunchedEffect(Unit) {
        if (projectId.isBlank()) projects.value = zhujCall { loadProjects() }.first.orEmpty()
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ShellBackButton { nav.close() }
            Box(Modifier.weight(1f))
            // The project picker is offered only when the bin was opened for all projects.
            if (projectId.isBlank()) {
                CloudIcon(ShellGlyph.Folder, "项目", if (picking.value) AuthColors.brand else AuthColors.ink) { picking.value = !picking.value }
            }
        }
        // With everyProject off, only rows of projectKey remain; a blank key keeps the photos
        // without a project.
        val list = photos.value.filter { everyProject.value || it.projectId == projectKey.value }
        when {
            // The picker takes precedence over the loading and empty states.
            picking.value -> LazyColumn(Modifier.fillMaxSize()) {
                val row = CloudTrashProjectItem(projects.value, photos, pickKey, picking)
                items(projects.value.size) { index -> row(this, index) }
                // UnsortedProjectItem returns a function of the item scope, which is called here.
                item { UnsortedProjectItem(photos, pickKey, picking)(this) }
            }
            loading.value -> Text("加载中…", Modifier.fillMaxWidth().padding(48.dp), color = AuthColors.brandInk, fontSize = 14.sp)
            // Shown only after loading ends and the filtered list is empty.
            list.isEmpty() -> Text("回收站是空的", Modifier.fillMaxWidth().padding(48.dp), color = AuthColors.secondary, fontSize = 14.sp)
            else -> CloudGrid(list, remember { mutableStateOf(false) }, remember { mutableStateOf(emptySet()) }) { id -> viewer.show(list, id) }
        }
    }
    // The bin's viewer offers only restore and permanent delete.
    CloudViewer(viewer, listOf(Triple(ShellGlyph.Refresh, "还原", "restore"), Triple(ShellGlyph.Trash, "彻底删除", "purge")))
}

// ---- the album's filters: project, uploader and date ----

/** The date chips of the album: every photo, or the custom range the dialog sets. */
private val cloudDateOptions = listOf("all" to "\u5168\u90e8\u7167\u7247", "custom" to "自定义日期")

/** A day typed as 2026-01-01 (month and day may be one digit), as yyyy-MM-dd; null when it is no date. */
internal fun cloudParseDay(text: String): String? {
    // The regex must match the whole trimmed text, so extra characters give null.
    val m = Regex("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matchEntire(text.trim()) ?: return null
    val format = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).apply { isLenient = false }
    // The strict parse rejects a day the month doesn't have, and reformatting adds a leading zero
    // to a one-digit month or day.
    return runCatching { format.format(format.parse(m.value)!!) }.getOrNull()
}

/** The photo's day, yyyy-MM-dd: the server stamps it in milliseconds or as an ISO time. */
private fun cloudPhotoDay(timestamp: String): String =
    timestamp.toLongOrNull()?.let { java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(java.util.Date(it)) } ?: timestamp.take(10)

/** Whether the photo falls in the date filter; the custom range counts both its days. */
private fun CloudLibraryPhoto.inCloudDays(filter: String, start: String, end: String): Boolean {
    // Any filter other than "custom" keeps every photo.
    if (filter != "custom") return true
    // A start or end that isn't a valid day turns the filter off rather than hiding everything.
    val from = cloudParseDay(start) ?: return true
    val to = cloudParseDay(end) ?: return true
    // Zero-padded yyyy-MM-dd strings sort in date order, so the inclusive string range works.
    // Millisecond stamps are formatted in the device's time zone, while ISO stamps keep their own
    // first ten characters.
    return cloudPhotoDay(timestamp) in from..to
}

/** A project pick of the gallery or the bin: a row's choice (a project, or 未分类 as the blank id) also ends [listing], the list or every project's photos. */
private class CloudListPick(private val selected: MutableState<String>, private val listing: MutableState<Boolean>) :
    MutableState<String> by selected {
    /**
     * Everything except value is delegated to selected. Setting value writes the project first,
     * then leaves the list or the every-project view.
     */
    override var value: String
        get() = selected.value
        set(v) {
            selected.value = v
            listing.value = false
        }
}

/** Opens a project of the library: the grid shows its photos, a new project starts without keyword or selection. */
internal fun selectProject(
    project: Project,
    selected: MutableState<String>,
    keyword: MutableState<String>,
    selectMode: MutableState<Boolean>,
    selectedIds: MutableState<Set<String>>,
    nav: ZhujNav,
    meId: MutableState<String>,
) {
    // Entering a project resets the keyword and the selection, so nothing carries over from the
    // previous project.
    selected.value = project.id
    keyword.value = ""
    selectMode.value = false
    selectedIds.value = emptySet()
    // The chosen project is stored in the nav's prefs together with the current user's id from
    // meId.
    writeLastProjectId(nav.prefs(), meId.value, project.id)
}

/** A project row: its name, its photo count and, when [trailing] names one, the cover photo at its end. */
@Composable
internal fun CloudProjectRow(text: String, count: Int, trailing: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().zhujClickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, Modifier.weight(1f), color = AuthColors.ink, fontSize = 15.sp)
        Text("$count", Modifier.padding(horizontal = 8.dp), color = AuthColors.secondary, fontSize = 13.sp)
        // The cover is drawn only when trailing is non-blank.
        if (trailing.isNotBlank()) CloudCover(trailing, Modifier.size(44.dp))
    }
}

@Composable
private fun CloudCover(url: String, modifier: Modifier) {
    // The cover is read straight from the URL on the IO dispatcher. Any failure or undecodable
    // data leaves the rounded grey box empty.
    val bitmap by produceState<android.graphics.Bitmap?>(null, url) {
        value = withContext(Dispatchers.IO) { runCatching { java.net.URL(url).readBytes() }.getOrNull() }
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    }
    Box(modifier.background(AuthColors.strokeStrong, RoundedCornerShape(6.dp))) {
        bitmap?.let { Image(it.asImageBitmap(), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
    }
}

/** An uploader row of the people list; the chosen one is marked. */
@Composable
internal fun CloudPeopleRow(name: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().zhujClickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(name, Modifier.weight(1f), color = if (selected) AuthColors.brand else AuthColors.ink, fontSize = 15.sp)
        // A check mark follows the name only on the chosen row.
        if (selected) ShellGlyphImage(ShellGlyph.Check, AuthColors.brand, Modifier.size(18.dp))
    }
}

/** A date chip; the chosen one is filled. */
@Composable
internal fun CloudDateChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // The padding comes before the background, so each chip keeps a 4dp margin outside its fill
    // and its clickable area.
    Text(
        label,
        Modifier.padding(4.dp)
            .background(if (selected) AuthColors.brand else AuthColors.card, RoundedCornerShape(14.dp))
            .zhujClickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        color = if (selected) Color.White else AuthColors.ink,
        fontSize = 13.sp,
    )
}

/** A day field of the custom date dialog. */
@Composable
internal fun CloudDateField(value: String, placeholder: String, onChange: (String) -> Unit) {
    // Placeholder and value are passed on to AuthField in that order.
    AuthField(placeholder, value, onChange)
}

/** The photo whose cell (in grid coordinates) holds [pointer], if any. */
internal fun cloudCellIdAt(cellBounds: Map<String, Rect>, pointer: Offset): String? =
    cellBounds.entries.firstOrNull { it.value.contains(pointer) }?.key
