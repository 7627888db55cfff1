@file:JvmName("ZhujWatermarkCameraKt")

package com.elvaria.jalderel.pages

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elvaria.jalderel.camera.ZhujJalderelCameraPreview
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
import com.tencent.kuiklybase.KRCameraView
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
    val page = viewModel(key = "watermark_page_$projectId") { WatermarkPageViewModel(nav, projectId) }
    val camera = viewModel(key = "watermark_camera") { WatermarkCameraViewModel(nav) }
    val ui by page.state.collectAsState()
    val cam by camera.state.collectAsState()
    val view = remember { mutableStateOf<KRCameraView?>(null) }
    val density = LocalDensity.current.density
    LaunchedEffect(Unit) {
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
        camera.syncProject("${ui.selectedId}#${ui.cardNormEpoch}", ui.style, ui.cardNormX, ui.cardNormY)
    }
    val project = ui.projects.firstOrNull { it.id == ui.selectedId }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        ZhujJalderelCameraPreview(
            modifier = Modifier.fillMaxSize().onSizeChanged { camera.onPreviewSize(it.width, it.height) },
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
            onReady = { view.value = it },
        )
        // 水印卡片：显示开关打开的各行；拖动改位置，双击回到左上角。
        Column(
            Modifier
                .offset { IntOffset((cam.normX * cam.previewW).toInt(), (cam.normY * cam.previewH).toInt()) }
                .onSizeChanged { camera.onCardSize(it.width, it.height) }
                .scale(cam.scale)
                .alpha(cam.alpha)
                .background(if (cam.bgMode == 2) Color.Transparent else Color(0x99000000), RoundedCornerShape(6.dp))
                .pointerInput(Unit) {
                    detectDragGestures(onDragStart = { camera.prepareGesture() }) { change, drag ->
                        change.consume()
                        camera.dragBy(drag.x, drag.y, camera.currentRotation())
                    }
                }
                .pointerInput(Unit) { WatermarkTapGesture(onReset = { camera.resetHome() }, onOpenStyle = {})(this) }
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            val style = ui.style
            val lines = listOfNotNull(
                project?.name?.takeIf { style.showProjectName },
                ui.area.takeIf { style.showArea },
                ui.workContent.takeIf { style.showContent },
                ui.person.takeIf { style.showPerson },
                ui.supervisor.takeIf { style.showSupervisor },
                ui.locationText,
                listOf(ui.weatherText, ui.temperature, ui.wind).filter { it.isNotBlank() }.joinToString(" "),
                ui.remark.takeIf { style.showRemark },
            ).filter { it.isNotBlank() }
            lines.forEach { Text(it, color = Color.White, fontSize = 13.sp) }
        }
        Row(
            Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            ShellBackButton(tint = Color.White) { nav.close() }
            Text(
                project?.name ?: "请先选择项目",
                Modifier.weight(1f).zhujClickable { camera.openProjects() },
                color = Color.White,
                fontSize = 16.sp,
            )
        }
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (ui.capturing && ui.progressText.isNotBlank()) Text(ui.progressText, color = Color.White, fontSize = 14.sp)
            if (ui.summary.isNotBlank()) Text(ui.summary, color = Color.White, fontSize = 13.sp)
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                // 云相册：角标是云端张数加本机待传张数。
                Box(
                    Modifier.size(48.dp).border(1.dp, Color.White, RoundedCornerShape(8.dp))
                        .zhujClickable { page.openCloudAlbum(ui.selectedId) },
                    contentAlignment = Alignment.Center,
                ) { Text("${ui.albumCount}", color = Color.White, fontSize = 14.sp) }
                // 快门
                Box(
                    Modifier.size(72.dp).semantics { contentDescription = "拍照" }.border(4.dp, Color.White, CircleShape).padding(8.dp)
                        .background(if (cam.waiting || ui.capturing) AuthColors.muted else Color.White, CircleShape)
                        .zhujClickable {
                            if (camera.armShutter(ui.selectedId, view.value != null)) {
                                camera.setCapturing(true)
                                view.value?.takePicture()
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
                items(ui.projects, key = { it.id }) { item ->
                    Text(
                        item.name,
                        Modifier.fillMaxWidth().zhujClickable {
                            page.selectProject(item.id)
                            camera.closeProjects()
                        }.padding(horizontal = 16.dp, vertical = 12.dp),
                        color = if (item.id == ui.selectedId) AuthColors.brand else AuthColors.ink,
                        fontSize = 15.sp,
                    )
                }
            }
        }
        AuthError(cam.shotError.ifBlank { null })
        AuthError(ui.error ?: ui.localError)
    }
}
