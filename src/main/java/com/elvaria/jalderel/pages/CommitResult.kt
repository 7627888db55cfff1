/*
 * Builds one commitSharedWatermark call from a captured shot, its watermark placement, the page
 * snapshot and the chosen project. Display flags decide whether the project name, time and logo
 * are sent, and a missing project gives empty strings. During the commit, progress callbacks
 * update the view model state and wait on a bounded repaint, so progress shows while the commit
 * runs.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import app.model.Project

/**
 * Each progress text goes to the state before the repaint starts.
 */
suspend fun commitResult(
    shot: WatermarkShot,
    flags: WatermarkStyle,
    model: WatermarkPageViewModel,
    snap: WatermarkPageUiState,
    project: Project?,
    shotArea: String,
    shotContent: String,
    offlineNow: Boolean,
    shotPerson: String,
    shotSupervisor: String,
    shotRemark: String
) = run {
    // The logo is drawn only when the style, the shot's mark and a positive logoPoints all allow
    // it. For example, logoPoints 0 turns it off even when both flags are true.
    val logoOn = flags.logoOn && shot.mark.logoOn && shot.mark.logoPoints > 0
    commitSharedWatermark(
        nav = model.nav,
        path = shot.path,
        front = shot.front,
        projectId = snap.selectedId,
        projectName = if (flags.showProjectName) project?.name ?: "" else "",
        contractor = project?.contractorUnit ?: "",
        area = shotArea,
        content = shotContent,
        location = snap.locationText,
        lat = snap.lat,
        lng = snap.lng,
        weather = snap.weatherText,
        temperature = snap.temperature,
        wind = snap.wind,
        logoPath = if (logoOn) {
            // A non-blank user logo takes precedence over the snapshot's default logo path.
            snap.userLogo.ifBlank { snap.logoPath }
        } else {
            ""
        },
        apiBase = ZhujJalderelServices.api?.baseUrl.orEmpty(),
        fromCache = snap.fromCache,
        offline = offlineNow,
        scale = shot.mark.scale,
        normX = shot.mark.normX,
        normY = shot.mark.normY,
        alpha = shot.mark.alpha,
        bgMode = shot.mark.bgMode,
        logoPoints = if (logoOn) shot.mark.logoPoints else 0,
        previewW = shot.mark.previewW,
        previewH = shot.mark.previewH,
        cardW = shot.mark.cardW,
        cardH = shot.mark.cardH,
        offsetX = shot.mark.offsetX,
        offsetY = shot.mark.offsetY,
        density = shot.mark.density,
        rotation = shot.mark.rotation,
        person = shotPerson,
        supervisor = shotSupervisor,
        remark = shotRemark,
        showTime = flags.showTime
    ) { text ->
        model._state.value = model._state.value.copy(progressText = text)
        // 最多等待 250 毫秒完成重绘，失败时忽略；协程取消照常抛出。
        runCatching {
            withTimeoutOrNull(250) { model.paint() }
        }.onFailure { if (it is CancellationException) throw it }
    }
}
