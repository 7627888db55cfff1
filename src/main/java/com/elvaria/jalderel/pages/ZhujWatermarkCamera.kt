/*
 * Builds the watermark camera screen: a viewfinder between a top bar and a shutter row, with a
 * watermark card over it that can be dragged, pinched and tapped, plus sheets for picking a
 * project and styling the card. The page view model is keyed by project id and the camera view
 * model by a fixed key, and each is read through its state flow. The shutter goes through
 * camera.armShutter before the held camera view takes the picture. The preview's capture callback
 * hands camera.onPhoto's mark to page.submit. The frame clock is attached to both view models
 * before page.start() and camera.watchOrientation() run, and the feature guide draws over
 * everything using root bounds gathered by the hole modifier.
 */
@file:JvmName("ZhujWatermarkCameraKt")

package com.elvaria.jalderel.pages

import android.graphics.BitmapFactory
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import com.elvaria.jalderel.bridge.zhujLocalStamp
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.ui.ZhujImeProvider
import com.elvaria.jalderel.ui.rememberZhujInsets
import com.elvaria.jalderel.ui.LocalZhujFlashToast
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elvaria.jalderel.camera.ZhujJalderelCameraPreview
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.offset
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.items
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.input.pointer.pointerInput
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlin.coroutines.coroutineContext

/**
 * 水印相机（zhuj_watermark_camera）：取景、可拖动的水印卡片、选项目、拍照。
 * 页面状态在 [WatermarkPageViewModel]（项目、水印文字与样式、定位天气、提交与上传结果），
 * 取景状态在 [WatermarkCameraViewModel]（就绪、闪光、前后摄、卡片位置与缩放、快门等待）。
 * 快门：[WatermarkCameraViewModel.armShutter] 放行后由相机视图拍照，照片回来经
 * [WatermarkCameraViewModel.onPhoto] 生成水印标记，交给 [WatermarkPageViewModel.submit] 烧录、保存并上传。
 */
@Composable
fun ZhujWatermark(appearTick: Int, projectId: String) {
    val nav = rememberZhujNav()
    // The key holds the project id, so each project id gets its own page view model, while the
    // camera view model's fixed key keeps one instance for every project id.
    val page = viewModel(key = "watermark_page_$projectId") { WatermarkPageViewModel(nav, projectId) }
    val camera = viewModel(key = "watermark_camera") { WatermarkCameraViewModel(nav) }
    val ui by page.state.collectAsState()
    // The State object itself is kept because shellFocusTap receives it and can read the value
    // current at tap time; cam below delegates to it, so every read of cam also reads the current
    // value.
    val camState = camera.state.collectAsState()
    val cam by camState
    // holder.view is filled by the preview's onReady; until then the shutter passes false to
    // armShutter and takePicture is never reached.
    val holder = remember { CameraHolder() }
    // A tap on the preview focuses there (shellFocusTap); the ring marks the spot for a moment.
    val focusRing = remember { mutableStateOf<Pair<Float, Float>?>(null) }
    // A counter used as an effect key: any new value cancels the running one-second delay below
    // and starts a fresh one, so the ring clears one second after the latest change.
    val focusRingToken = remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    LaunchedEffect(focusRingToken.value) {
        delay(1000)
        focusRing.value = null
    }
    // Pixels per dp, used for the focus ring's half size and passed to camera.onPhoto.
    val density = LocalDensity.current.density
    LaunchedEffect(Unit) {
        // The clock is read from this effect's own coroutine context; both view models receive it
        // before start and watchOrientation run in the same coroutine.
        val clock = coroutineContext[MonotonicFrameClock]
        page.attachFrameClock(clock)
        camera.attachFrameClock(clock)
        page.start()
        camera.watchOrientation()
    }
    // Back from the cloud album (or any page above), the badge counts again.
    LaunchedEffect(appearTick) { if (appearTick > 1) page.onReturnFromAlbum() }
    // A project's saved (or fetched) position and style reach the viewfinder once per load.
    LaunchedEffect(ui.selectedId, ui.cardNormEpoch) {
        // The first argument joins id and epoch, e.g. "p7#3"; a reload that bumps the epoch to 4
        // gives "p7#4", so camera.syncProject sees a new key even when the project is unchanged.
        camera.syncProject("${ui.selectedId}#${ui.cardNormEpoch}", ui.style, ui.cardNormX, ui.cardNormY)
    }
    // Switching between my and the project's watermark fades the card in again.
    val modeAlpha = remember { Animatable(1f) }
    LaunchedEffect(ui.watermarkMode) {
        // Snapping to 0 first makes every run, including the first composition, fade the card in
        // from invisible over ModeOwnerSwitchSpec.
        modeAlpha.snapTo(0f)
        WatermarkModeAnimation(modeAlpha)(this)
    }
    // Two fingers resize the card; when they lift, WatermarkScaleGesture keeps the new scale in the style.
    val scalingGate = remember { BooleanArray(1) }
    val scaling = remember { mutableStateOf(false) }
    // Remembered once, so the callbacks keep the camera and page instances of the first
    // composition; the second callback saves the synced style through page.saveStyle.
    val scaleGesture = remember {
        WatermarkScaleGesture(scalingGate, { camera.syncScaleToStyle { page.saveStyle(it) } }, {}, scaling)
    }
    // Null when no project matches the selected id; then the title shows "请先选择项目", the card skips
    // the project line and the style sheet gets an empty name.
    val project = ui.projects.firstOrNull { it.id == ui.selectedId }
    // Where guide C's steps point (root bounds): the card, the project chip, the shutter, the album.
    val guideHoles = remember { mutableStateMapOf<String, Rect>() }
    // Each key's rect is overwritten on every layout pass, so the guide always sees the latest
    // root bounds of "card", "project", "shutter" and "album".
    val hole: (String) -> Modifier = { key -> Modifier.onGloballyPositioned { guideHoles[key] = it.boundsInRoot() } }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // 取景区在顶栏与快门栏之间。
        Box(Modifier.fillMaxSize().padding(top = 64.dp, bottom = 128.dp)) {
            // onPhotoCaptured clears the capturing flag before anything else; when onPhoto returns
            // null nothing is submitted, and cam.facingFront is read at callback time.
            ZhujJalderelCameraPreview(
                modifier = Modifier.fillMaxSize().onSizeChanged { camera.onPreviewSize(it.width, it.height) }
                    .shellFocusTap(holder, camState, focusRing, focusRingToken, scope),
                front = cam.facingFront,
                flashOn = cam.flashOn,
                zoom = cam.zoom,
                onCameraReady = { camera.onCameraReady() },
                onError = { _, message -> camera.onCameraError(message) },
                onPermissionResult = { granted -> if (!granted) camera.onCameraDenied() },
                onPhotoCaptured = { path ->
                    camera.setCapturing(false)
                    camera.onPhoto(path, density)?.let { mark -> page.submit(path, cam.facingFront, mark) }
                },
                onReady = { holder.view = it },
            )
            // x and y are fractions of the preview size; half is 32dp in pixels so the 64dp ring
            // is centred on the tap, e.g. density 2.75 gives half 88, and x 0.5 on a 1080px
            // preview puts its left edge at 452.
            focusRing.value?.let { (x, y) ->
                val half = (32 * density).toInt()
                Box(
                    Modifier.offset { IntOffset((x * cam.previewW).toInt() - half, (y * cam.previewH).toInt() - half) }
                        .size(64.dp).border(1.dp, Color.White, CircleShape),
                )
            }
            // 水印卡片：显示开关打开的各行；拖动改位置，双击回到左上角。
            Column(
                Modifier
                    .offset { IntOffset((cam.normX * cam.previewW).toInt(), (cam.normY * cam.previewH).toInt()) }
                    .onSizeChanged { camera.onCardSize(it.width, it.height) }
                    .scale(cam.scale)
                    .then(hole("card"))
                    .alpha(cam.alpha * modeAlpha.value)
                    .background(if (cam.bgMode == 2) Color.Transparent else Color(0x99000000), RoundedCornerShape(6.dp))
                    .pointerInput(Unit) {
                        // The drag start lets the camera model prepare, then each consumed delta
                        // goes to dragBy together with the current rotation.
                        detectDragGestures(onDragStart = { camera.prepareGesture() }) { change, drag ->
                            change.consume()
                            camera.dragBy(drag.x, drag.y, camera.currentRotation())
                        }
                    }
                    .pointerInput(Unit) { awaitEachGesture { with(scaleGesture) { invoke() } } }
                    .pointerInput(Unit) {
                        awaitEachGesture {
                            // requireUnconsumed = false lets this loop start even when another
                            // handler has already consumed the down event.
                            awaitFirstDown(requireUnconsumed = false)
                            do {
                                val event = awaitPointerEvent()
                                // Only events with two or more pressed pointers change the scale;
                                // the loop ends once every pointer is up.
                                if (event.changes.count { it.pressed } >= 2) {
                                    scalingGate[0] = true
                                    scaling.value = true
                                    // The zoom multiplies the model's latest scale, not the
                                    // composed snapshot, so successive events compound: 1.0 then
                                    // zoom 1.1 then 1.05 gives about 1.155.
                                    camera.onScaleLive(camera.state.value.scale * event.calculateZoom())
                                    event.changes.forEach { it.consume() }
                                }
                            } while (event.changes.any { it.pressed })
                        }
                    }
                    .pointerInput(Unit) { WatermarkTapGesture(onReset = { camera.resetHome() }, onOpenStyle = { camera.openStyle() })(this) }
                    .semantics { contentDescription = "调整水印" }
                    .padding(8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                val style = ui.style
                // A switched-off line becomes null through takeIf and is dropped by listOfNotNull;
                // location and weather lines have no switch.
                val lines = listOfNotNull(
                    project?.name?.takeIf { style.showProjectName },
                    ui.area.takeIf { style.showArea },
                    ui.workContent.takeIf { style.showContent },
                    ui.person.takeIf { style.showPerson },
                    ui.supervisor.takeIf { style.showSupervisor },
                    ui.locationText.ifBlank { if (ui.locating) "定位中…" else "" },
                    listOf(ui.weatherText, ui.temperature, ui.wind).filter { it.isNotBlank() }.joinToString(" "),
                    ui.remark.takeIf { style.showRemark },
                ).filter { it.isNotBlank() }
                lines.forEach { Text(it, color = Color.White, fontSize = 13.sp) }
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ShellBackButton(tint = Color.White) { nav.close() }
            // Tapping the project name opens the project list through the camera model.
            Text(
                project?.name ?: "请先选择项目",
                Modifier.weight(1f).then(hole("project")).zhujClickable { camera.openProjects() },
                color = Color.White,
                fontSize = 16.sp,
            )
            ShellGlyphImage(
                if (cam.flashOn) ShellGlyph.FlashOn else ShellGlyph.FlashOff, Color.White,
                Modifier.size(36.dp).zhujClickable { camera.toggleFlash() }.padding(6.dp),
            )
            ShellGlyphImage(ShellGlyph.Cameraswitch, Color.White, Modifier.size(36.dp).zhujClickable { camera.toggleFacing() }.padding(6.dp))
        }
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Progress text shows only during a capture and only when the page model has some.
            if (ui.capturing && ui.progressText.isNotBlank()) Text(ui.progressText, color = Color.White, fontSize = 14.sp)
            if (ui.summary.isNotBlank()) Text(ui.summary, color = Color.White, fontSize = 13.sp)
            // The empty 48dp box at the end mirrors the album box so SpaceBetween keeps the
            // shutter centred.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                // 云相册：角标是云端张数加本机待传张数。
                Box(
                    Modifier.size(48.dp).then(hole("album")).border(1.dp, Color.White, RoundedCornerShape(8.dp))
                        .zhujClickable { page.openCloudAlbum(ui.selectedId) },
                    contentAlignment = Alignment.Center,
                ) { Text("${ui.albumCount}", color = Color.White, fontSize = 14.sp) }
                // 快门
                Box(
                    Modifier.size(72.dp).then(hole("shutter")).semantics { contentDescription = "拍照" }.border(4.dp, Color.White, CircleShape).padding(8.dp)
                        .background(if (cam.waiting || ui.capturing) AuthColors.muted else Color.White, CircleShape)
                        .zhujClickable {
                            // armShutter decides from the selected id and whether a camera view
                            // exists; only on true is capturing set and the picture taken, and the
                            // shutter fills muted while waiting or capturing.
                            if (camera.armShutter(ui.selectedId, holder.view != null)) {
                                camera.setCapturing(true)
                                holder.view?.takePicture()
                            }
                        },
                )
                Box(Modifier.size(48.dp))
            }
        }
        if (cam.showProjects) {
            LazyColumn(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(AuthColors.card).padding(vertical = 8.dp),
            ) {
                // Project ids serve as lazy-list keys, and such keys must not repeat.
                items(ui.projects, key = { it.id }) { item ->
                    Text(
                        item.name,
                        Modifier.fillMaxWidth().zhujClickable {
                            // The page model is told the choice before the list closes.
                            page.selectProject(item.id)
                            camera.closeProjects()
                        }.padding(horizontal = 16.dp, vertical = 12.dp),
                        color = if (item.id == ui.selectedId) AuthColors.brand else AuthColors.ink,
                        fontSize = 15.sp,
                    )
                }
            }
        }
        if (cam.showStyle) {
            WatermarkStyleSheet(page, camera, ui, cam, project?.name.orEmpty(), Modifier.align(Alignment.BottomCenter))
        }
        // ifBlank turns an empty shot error into null, so only a real message is shown.
        AuthError(cam.shotError.ifBlank { null })
        // A page error takes precedence over a local one; only one of them shows here.
        AuthError(ui.error ?: ui.localError)
        // Composed last so the guide overlay draws above the sheets and errors.
        WatermarkFeatureGuideC(nav, ui, guideHoles)
    }
}

/**
 * Guide C, once per user ([isFeatureGuideCDone]) when the page has loaded: each step's hole is what its text points at
 * ([holes]); the page has no focus slider nor a 施工信息 button, so the focus step has no hole and
 * the project step holds only the project chip.
 */
@Composable
private fun WatermarkFeatureGuideC(nav: ZhujNav, ui: WatermarkPageUiState, holes: Map<String, Rect>) {
    val show = remember { mutableStateOf(false) }
    val step = remember { mutableIntStateOf(0) }
    // Runs when ready changes; once shown, the guide stays up until its last step even if ready
    // changes again.
    LaunchedEffect(ui.ready) { if (ui.ready && !isFeatureGuideCDone(nav.prefs(), ui.meId)) show.value = true }
    if (!show.value) return
    // Clamping keeps the index valid if the step list is shorter than the stored counter.
    val i = step.intValue.coerceIn(0, FeatureGuideCSteps.lastIndex)
    val st = FeatureGuideCSteps[i]
    val hole = when (i) {
        0, 1 -> holes["card"]
        2 -> null
        3 -> holes["project"]
        else -> unionRootRect(holes["shutter"], holes["album"])
    }
    FeatureGuideSoftStepOverlay(hole, st.title, st.body, st.primaryLabel, {
        // The done flag for this user is written only when the last step's primary button is
        // pressed.
        if (i >= FeatureGuideCSteps.lastIndex) {
            markFeatureGuideCDone(nav.prefs(), ui.meId)
            show.value = false
        } else {
            step.intValue = i + 1
        }
    })
}

/**
 * 水印设置面板：工程名称、各行开关与文字、拍摄时间、品牌图、透明度；「完成」保存为我的水印，
 * 旗标按钮把当前设置存成项目水印。点某行的值后在底部浮层里改它的文字。
 */
@Composable
private fun WatermarkStyleSheet(
    page: WatermarkPageViewModel,
    camera: WatermarkCameraViewModel,
    ui: WatermarkPageUiState,
    cam: WatermarkCameraUiState,
    projectName: String,
    modifier: Modifier,
) {
    // Holds the key of the line being edited, or "" while no editor is open; the row items set it.
    val editing = remember { mutableStateOf("") }
    val logoAutoOpened = remember { mutableStateOf(false) }
    val toastHost = LocalZhujFlashToast.current
    // Without a toast host in scope, messages are silently dropped.
    val onToast: (String) -> Unit = { toastHost?.show(it) }
    val onStyle: (WatermarkStyle) -> Unit = { page.saveStyle(it) }
    val style = ui.style
    val switchOn = AuthColors.brand
    // toArgb gives a signed Int, and toLong sign-extends it, so the mask keeps only 32 bits:
    // 0xFFC49A00 is -3892736 as an Int and returns to 0xFFC49A00 after masking, which EditFieldRow
    // turns back into a Color.
    val switchOnArgb = switchOn.toArgb().toLong() and 0xFFFFFFFFL
    Column(modifier.fillMaxWidth().background(AuthColors.card).padding(vertical = 8.dp)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("设置水印", Modifier.weight(1f), color = AuthColors.ink, fontSize = 16.sp)
            ShellGlyphImage(
                ShellGlyph.Folder, AuthColors.brand,
                Modifier.size(36.dp).zhujClickable {
                    // Stores the card's current normalized position with the style as the project
                    // watermark; the result message is toasted.
                    page.setAsProjectWatermark(cam.normX, cam.normY) { onToast(it) }
                }.padding(6.dp),
                contentDescription = "项目水印",
            )
            Text(
                "完成",
                Modifier.zhujClickable {
                    // The style is confirmed with the card's position before the sheet closes.
                    page.confirmStyleSheet(cam.normX, cam.normY)
                    camera.closeStyle()
                }.padding(8.dp),
                color = AuthColors.brand,
                fontSize = 15.sp,
            )
        }
        // My watermark or the project's (named as the models name them by default), once the project has one.
        if (ui.hasProjectWatermark) {
            Row(Modifier.padding(horizontal = 12.dp)) {
                CloudDateChip("我的水印", ui.watermarkMode == WatermarkOwnerMode.Mine) { page.selectWatermarkMode(WatermarkOwnerMode.Mine) }
                CloudDateChip("默认水印", ui.watermarkMode == WatermarkOwnerMode.Project) { page.selectWatermarkMode(WatermarkOwnerMode.Project) }
            }
        }
        // The list is capped at 420dp and scrolls beyond that.
        LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
            item { EditWatermarkProjectItem(style, projectName, onStyle, onToast, switchOn)(this) }
            item { ShowAreaItem(style, onStyle, ui.area, switchOnArgb, editing)(this) }
            item { ShowContentItem(style, onStyle, ui.workContent, switchOnArgb, editing)(this) }
            item { ShowPersonItem(style, onStyle, ui.person, switchOnArgb, editing)(this) }
            item { ShowSupervisorItem(style, onStyle, ui.supervisor, switchOnArgb, editing)(this) }
            item { ShowRemarkItem(style, onStyle, ui.remark, switchOnArgb, editing)(this) }
            // The stamp is taken when this item composes; it does not tick on its own.
            item { ShowTimeItem(style, onStyle, onToast, zhujLocalStamp(zhujNowMillis()), switchOnArgb)(this) }
            item {
                // The user's logo wins; the page's logo path is used only when the user logo is
                // blank.
                EditWatermarkLogoItem(style, ui.userLogo.ifBlank { ui.logoPath }, onStyle, { page.pickLogo() }, switchOn, logoAutoOpened)(this)
            }
            item {
                WatermarkAlphaItem(
                    style.copy(alpha = cam.alpha, scale = cam.scale),
                    { alpha -> camera.onAlpha(alpha) { page.patchVisualStyle(it, false) } },
                    { page.persistVisualStyle() },
                )(this)
            }
        }
    }
    // The tapped line's text is edited in FieldEditDialogContent's sheet, titled as its row.
    val field = editing.value
    if (field.isNotBlank()) {
        // Any key other than the four named ones opens the remark editor.
        val (title, value, onValue) = when (field) {
            "area" -> Triple("施工区域", ui.area, page::onArea)
            "content" -> Triple("施工内容", ui.workContent, page::onContent)
            "person" -> Triple("施工责任人", ui.person, page::onPerson)
            "supervisor" -> Triple("监理责任人", ui.supervisor, page::onSupervisor)
            else -> Triple("备注", ui.remark, page::onRemark)
        }
        val safeBottom = rememberZhujInsets().bottom
        // Dismissing the sheet resets the key to "", which closes it on the next composition.
        ZhujImeProvider { ime -> FieldEditDialogContent(safeBottom, { editing.value = "" }, title, value, { onValue(it) })(ime) }
    }
}

/** A row of the watermark panel (the lines of the card): label, the value to tap for editing, the show switch. */
@Composable
internal fun EditFieldRow(
    label: String,
    on: Boolean,
    onToggle: (Boolean) -> Unit,
    onFocus: () -> Unit,
    value: String,
    disabled: Boolean = false,
    switchOn: Long,
) {
    // Maps the short form onto the full row: value becomes the caret text, the ARGB Long becomes
    // the switch colour, disabled dims the caret, and no trailing content is given.
    EditFieldRow(title = label, checked = on, onCheckedChange = onToggle, onOpen = onFocus, caret = value, switchOn = Color(switchOn), dim = disabled)
}

/** A row of the watermark panel: title, the value (or [trailing]) that opens its editor, and its switch. */
@Composable
internal fun EditFieldRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onOpen: () -> Unit,
    caret: String = "",
    switchOn: Color,
    trailing: (@Composable () -> Unit)? = null,
    dim: Boolean = false,
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Only this left part opens the editor; the switch sits outside it, so toggling never
        // opens the editor.
        Row(Modifier.weight(1f).zhujClickable(onClick = onOpen), verticalAlignment = Alignment.CenterVertically) {
            Text(title, Modifier.weight(1f), color = AuthColors.ink, fontSize = 14.sp)
            // Trailing content replaces the caret text entirely; the dim flag only changes the
            // caret colour.
            if (trailing != null) trailing() else Text(caret, color = if (dim) AuthColors.muted else AuthColors.secondary, fontSize = 13.sp, maxLines = 1)
        }
        // The title doubles as the switch's accessibility label.
        Switch(
            checked, onCheckedChange,
            Modifier.semantics { contentDescription = title },
            colors = SwitchDefaults.colors(checkedTrackColor = switchOn),
        )
    }
}

/** The panel's rounded slider: [onValueChangeFinished] persists what the drag set. */
@Composable
internal fun StyleRoundSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    valueRange: ClosedFloatingPointRange<Float>,
    thumbColor: Color,
    activeTrackColor: Color,
    inactiveTrackColor: Color,
) {
    // Value and range pass straight through; the caller's onValueChangeFinished runs once the user
    // lets go.
    Slider(
        value, onValueChange, Modifier.fillMaxWidth(), valueRange = valueRange, onValueChangeFinished = onValueChangeFinished,
        colors = SliderDefaults.colors(thumbColor = thumbColor, activeTrackColor = activeTrackColor, inactiveTrackColor = inactiveTrackColor),
    )
}

/** A local picture (a path or file: URI) as a painter; nothing is drawn while it can't be read. */
@Composable
internal fun localImagePainter(src: String): Painter {
    val bitmap = remember(src) { BitmapFactory.decodeFile(src.removePrefix("file://"))?.asImageBitmap() }
    // A transparent colour painter stands in so callers always get a painter.
    return if (bitmap != null) BitmapPainter(bitmap) else ColorPainter(Color.Transparent)
}

/** The card's fade-in after the owner mode (mine or project) switched; see WatermarkModeAnimation. */
internal val ModeOwnerSwitchSpec: AnimationSpec<Float> = tween(durationMillis = 200)
