package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import kotlinx.coroutines.withTimeoutOrNull
import app.model.Project

/**
 * The state is marked committed with the callback's path before the repaint starts.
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
    // The logo is used only if both the style and this shot enable it and the shot has a positive
    // logo point count.
    val logoOn = flags.logoOn && shot.mark.logoOn && shot.mark.logoPoints > 0
    // When the logo is off, logoPath is empty and kExtra is 0. A null project gives an empty name
    // and unit.
    commitSharedWatermark(
        nav = model.nav,
        shotPath = shot.path,
        front = shot.front,
        projectId = snap.selectedId,
        projectName = if (flags.showProjectName) project?.name ?: "" else "",
        projectUnit = project?.contractorUnit ?: "",
        shotArea = shotArea,
        shotContent = shotContent,
        locationName = snap.locationText,
        lat = snap.lat,
        lng = snap.lng,
        weatherCode = snap.weatherText,
        temperature = snap.temperature,
        wind = snap.wind,
        logoPath = if (logoOn) {
            // A blank user logo falls back to the page's logo path.
            snap.userLogo.ifBlank { snap.logoPath }
        } else {
            ""
        },
        apiBaseUrl = ZhujJalderelServices.api?.baseUrl.orEmpty(),
        fromCache = snap.fromCache,
        offline = offlineNow,
        pos = shot.mark.scale,
        px = shot.mark.normX,
        py = shot.mark.normY,
        qq = shot.mark.alpha,
        box = shot.mark.bgMode,
        kExtra = if (logoOn) shot.mark.logoPoints else 0,
        cW = shot.mark.previewW,
        cH = shot.mark.previewH,
        oW = shot.mark.cardW,
        oH = shot.mark.cardH,
        eW = shot.mark.offsetX,
        eH = shot.mark.offsetY,
        dens = shot.mark.density,
        ang = shot.mark.rotation,
        person = shotPerson,
        supervisor = shotSupervisor,
        remark = shotRemark,
        showTime = flags.showTime
    ) { path ->
        model._state.value = model._state.value.copy(committed = true, committedPath = path)
        // 最多等待 250 毫秒完成重绘，失败时忽略。
        runCatching {
            withTimeoutOrNull(250) { model.paint() }
        }
    }
}
