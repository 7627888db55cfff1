/*
 * Moves watermark settings between per-key preference strings, WatermarkStyle and
 * ProjectWatermarkConfig, clamping scale to 0.6–1.2, alpha to 0.2–1.0 and bgMode to 0–2 on each
 * conversion. Style and text keys are a fixed prefix plus the caller's key. A blank key skips
 * writes and makes readWatermarkStyle return a default WatermarkStyle(). watermarkStamp caches the
 * last real weather and location under shared keys and reads them back when a later call gets
 * empty input. Small helpers decide whether a picker error is a quiet cancel, choose the logo
 * upload name and MIME type, and pull text out of JSON objects.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.core.module.SharedPreferencesModule
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import app.model.ProjectWatermarkConfig

/**
 * The four WM_LAST_* keys carry no project key suffix, so cached weather and location are shared
 * across every key.
 */
private const val WM_LAST_LOCATION = "zhuj.wm.lastLocation"

private const val WM_LAST_TEMPERATURE = "zhuj.wm.lastTemperature"

private const val WM_LAST_WEATHER = "zhuj.wm.lastWeather"

private const val WM_LAST_WIND = "zhuj.wm.lastWind"

/**
 * Placeholder location: watermarkStamp neither caches it nor replaces it when it is passed in, and
 * returns it when no location is cached.
 */
private const val WM_MISSING_LOCATION = "\u4f4d\u7f6e\u6682\u7f3a"

/**
 * Placeholder weather: passing it in leaves the weather cache untouched, and it is returned when
 * neither the input nor the cache has weather.
 */
private const val WM_OFFLINE_WEATHER = "\u79bb\u7ebf\u62cd\u6444"

private const val WM_SAVE_CLEAN = "save_clean_copy"

/**
 * Text fields are trimmed and cut to 500 chars, and the normalized position is clamped to 0..1.
 * logoPoints is only bounded to 1..400 here, not snapped, so 55 survives until
 * styleFromProjectWatermarkConfig turns it into 60.
 */
internal fun buildProjectWatermarkConfig(style: WatermarkStyle, area: String, content: String, person: String, supervisor: String, remark: String, normX: Float, normY: Float): ProjectWatermarkConfig = ProjectWatermarkConfig(scale = style.scale.coerceIn(0.6f, 1.2f), alpha = style.alpha.coerceIn(0.2f, 1.0f), bgMode = style.bgMode.coerceIn(0, 2), logoOn = style.logoOn, logoPoints = style.logoPoints.coerceIn(1, 400), showProjectName = style.showProjectName, showArea = style.showArea, showContent = style.showContent, showPerson = style.showPerson, showSupervisor = style.showSupervisor, showRemark = style.showRemark, showTime = style.showTime, area = area.trim().take(500), content = content.trim().take(500), person = person.trim().take(500), supervisor = supervisor.trim().take(500), remark = remark.trim().take(500), normX = normX.coerceIn(0.0f, 1.0f), normY = normY.coerceIn(0.0f, 1.0f))

/**
 * Values are stored exactly as given, without the trimming that buildProjectWatermarkConfig
 * applies.
 */
internal fun persistWatermarkTexts(module: SharedPreferencesModule, key: String, area: String, content: String, person: String, supervisor: String, remark: String) {
    if (key.isBlank()) {
        return
    }
    module.setString("zhuj_wm_area_${key}", area)
    module.setString("zhuj_wm_content_${key}", content)
    module.setString("zhuj_wm_person_${key}", person)
    module.setString("zhuj_wm_supervisor_${key}", supervisor)
    module.setString("zhuj_wm_remark_${key}", remark)
}

/**
 * Returns true when a picker result should be dropped silently as a cancel. A non-blank path
 * without the "ERR:" prefix is a real result and returns false.
 */
fun quietPickCancel(path: String, error: String): Boolean {
    if (!path.isBlank()) {
        if (!path.startsWith("ERR:")) {
            return false
        }
    }
    // The error text is preferred, and the path's text after "ERR:" is the fallback when error is
    // blank.
    var e = error.removePrefix("ERR:").trim()
    if (e.isBlank()) {
        e = path.removePrefix("ERR:").trim()
    }
    // A blank path with a blank error, or a bare "ERR:", counts as a cancel.
    if (e.isEmpty()) {
        return true
    }
    // Six exact messages count as cancels. Any other message is a cancel only if it contains the
    // substring checked at the end.
    if (!(e == "\u6ca1\u6709\u9009\u62e9\u6587\u4ef6")) {
        if (!(e == "\u5df2\u53d6\u6d88")) {
            if (!(e == "\u672a\u9009\u62e9\u56fe\u7247")) {
                if (!(e == "\u672a\u9009\u62e9\u7167\u7247")) {
                    if (!(e == "\u672a\u9009\u62e9\u6587\u4ef6")) {
                        if (!(e == "\u672a\u9009\u62e9\u9879\u76ee")) {
                            return e.contains("\u672a\u9009\u62e9")
                        }
                    }
                }
            }
        }
    }
    return true
}

/**
 * A missing value reads as false. "1" or any value ending in lowercase "true" enables the flag, so
 * "True" reads as false.
 */
internal fun readSaveCleanCopy(module: SharedPreferencesModule): Boolean {
    val v = module.getString("save_clean_copy").orEmpty().trim()
    return v == "1" || v.endsWith("true")
}

/**
 * A missing or unparsable number keeps its default (scale 1.0, alpha 0.75, bgMode 0, logo 60). A
 * parsed number is clamped, so a stored scale "2.5" reads as 1.2.
 */
internal fun readWatermarkStyle(module: SharedPreferencesModule, key: String): WatermarkStyle {
    if (key.isBlank()) {
        return WatermarkStyle()
    }
    var scale = 1.0f
    val sc = module.getString("zhuj_wm_scale_${key}")?.toFloatOrNull()
    if (sc != null) {
        scale = sc.coerceIn(0.6f, 1.2f)
    }
    var alpha = 0.75f
    val av = module.getString("zhuj_wm_alpha_${key}")?.toFloatOrNull()
    if (av != null) {
        alpha = av.coerceIn(0.2f, 1.0f)
    }
    var bgMode = 0
    val bg = module.getString("zhuj_wm_bg_${key}")?.toIntOrNull()
    if (bg != null) {
        bgMode = bg.coerceIn(0, 2)
    }
    // Stored logo size snaps to one of three presets: 40, 60 or 80.
    var logoPoints = 60
    val lp = module.getString("zhuj_wm_logo_pt_${key}")?.toIntOrNull()
    // 50 or less gives 40 and 70 or more gives 80, so a stored 55 reads as 60 and 50 reads as 40.
    if (lp != null) {
        logoPoints = lp
        logoPoints = if (logoPoints <= 50) 40 else if (logoPoints >= 70) 80 else 60
    }
    // Flags missing from storage fall back to showing the project name and time, with the logo and
    // the other text rows off.
    return WatermarkStyle(scale = scale, alpha = alpha, bgMode = bgMode, logoOn = wmFlag(module, "zhuj_wm_logo_on_${key}", fallback = false), logoPoints = logoPoints, showProjectName = wmFlag(module, "zhuj_wm_show_name_${key}", fallback = true), showArea = wmFlag(module, "zhuj_wm_show_area_${key}", fallback = false), showContent = wmFlag(module, "zhuj_wm_show_content_${key}", fallback = false), showPerson = wmFlag(module, "zhuj_wm_show_person_${key}", fallback = false), showSupervisor = wmFlag(module, "zhuj_wm_show_supervisor_${key}", fallback = false), showRemark = wmFlag(module, "zhuj_wm_show_remark_${key}", fallback = false), showTime = wmFlag(module, "zhuj_wm_show_time_${key}", fallback = true))
}

/**
 * Writes numbers as toString text and flags as "1"/"0", which wmFlag reads back. Nothing is
 * clamped here; clamping happens on read.
 */
internal fun saveWatermarkStyle(module: SharedPreferencesModule, key: String, style: WatermarkStyle) {
    if (key.isBlank()) {
        return
    }
    module.setString("zhuj_wm_scale_${key}", style.scale.toString())
    module.setString("zhuj_wm_alpha_${key}", style.alpha.toString())
    module.setString("zhuj_wm_bg_${key}", style.bgMode.toString())
    module.setString("zhuj_wm_logo_on_${key}", if (style.logoOn) "1" else "0")
    module.setString("zhuj_wm_logo_pt_${key}", style.logoPoints.toString())
    module.setString("zhuj_wm_show_name_${key}", if (style.showProjectName) "1" else "0")
    module.setString("zhuj_wm_show_area_${key}", if (style.showArea) "1" else "0")
    module.setString("zhuj_wm_show_content_${key}", if (style.showContent) "1" else "0")
    module.setString("zhuj_wm_show_person_${key}", if (style.showPerson) "1" else "0")
    module.setString("zhuj_wm_show_supervisor_${key}", if (style.showSupervisor) "1" else "0")
    module.setString("zhuj_wm_show_remark_${key}", if (style.showRemark) "1" else "0")
    module.setString("zhuj_wm_show_time_${key}", if (style.showTime) "1" else "0")
}

/**
 * Uses the same clamps and the same 50/70 logo thresholds as readWatermarkStyle, so styles from a
 * config and from preferences land in the same ranges.
 */
internal fun styleFromProjectWatermarkConfig(config: ProjectWatermarkConfig): WatermarkStyle = WatermarkStyle(scale = config.scale.coerceIn(0.6f, 1.2f), alpha = config.alpha.coerceIn(0.2f, 1.0f), bgMode = config.bgMode.coerceIn(0, 2), logoOn = config.logoOn, logoPoints = if (config.logoPoints <= 50) 40 else if (config.logoPoints >= 70) 80 else 60, showProjectName = config.showProjectName, showArea = config.showArea, showContent = config.showContent, showPerson = config.showPerson, showSupervisor = config.showSupervisor, showRemark = config.showRemark, showTime = config.showTime)

/**
 * Copies only the five layout fields, so the show flags take WatermarkStyle's defaults.
 */
private fun WatermarkCameraUiState.toStyle(): WatermarkStyle = WatermarkStyle(scale = scale, alpha = alpha, bgMode = bgMode, logoOn = logoOn, logoPoints = logoPoints)

// Checks the leading bytes of the PNG file signature.
internal fun watermarkLogoIsPng(bytes: ByteArray): Boolean = bytes.size >= 8 && bytes[0].toInt() == -119 && bytes[1].toInt() == 80 && bytes[2].toInt() == 78 && bytes[3].toInt() == 71

/**
 * The type comes only from the byte header, never from name. Anything not recognised as PNG is
 * labelled JPEG.
 */
internal fun watermarkLogoUploadMeta(name: String, bytes: ByteArray): Pair<String, String> {
    val png = watermarkLogoIsPng(bytes)
    if (png) {
        return "logo.png" to "image/png"
    }
    return "logo.jpg" to "image/jpeg"
}

internal fun watermarkStamp(module: SharedPreferencesModule, weather: String, temperature: String, wind: String, location: String): WatermarkStamp {
    var w = weather.trim()
    var t = temperature.trim()
    var wi = wind.trim()
    var loc = location.trim()
    // Real weather saves all three fields together, so cached temperature and wind belong to the
    // cached weather.
    if (w.isNotEmpty() && w != WM_OFFLINE_WEATHER) {
        module.setString(WM_LAST_WEATHER, w)
        module.setString(WM_LAST_TEMPERATURE, t)
        module.setString(WM_LAST_WIND, wi)
    } else if (w.isEmpty()) {
        w = module.getString(WM_LAST_WEATHER).orEmpty()
        if (w.isNotEmpty()) {
            t = module.getString(WM_LAST_TEMPERATURE).orEmpty()
            wi = module.getString(WM_LAST_WIND).orEmpty()
        } else {
            w = WM_OFFLINE_WEATHER
            t = ""
            wi = ""
        }
    }
    // The two extra literals are in-progress placeholders. They are never cached and fall through
    // to the cache like an empty location.
    if (loc.isNotEmpty() && loc != WM_MISSING_LOCATION && loc != "\u5b9a\u4f4d\u4e2d\u2026" && loc != "\u6b63\u5728\u5b9a\u4f4d\u2026") {
        module.setString(WM_LAST_LOCATION, loc)
    } else if (loc.isEmpty() || loc == "\u5b9a\u4f4d\u4e2d\u2026" || loc == "\u6b63\u5728\u5b9a\u4f4d\u2026") {
        val cached = module.getString(WM_LAST_LOCATION).orEmpty()
        loc = if (cached.isBlank()) WM_MISSING_LOCATION else cached
    }
    return WatermarkStamp(weather = w, temperature = t, wind = wi, location = loc)
}

/**
 * A blank value returns fallback. Otherwise only "1" or "true" in any case means true, so "0",
 * "yes" or garbage read as false.
 */
private fun wmFlag(module: SharedPreferencesModule, key: String, fallback: Boolean): Boolean {
    val raw = module.getString(key).orEmpty().trim()
    if (raw.isEmpty()) {
        return fallback
    }
    return raw == "1" || raw.equals("true", ignoreCase = true)
}

/**
 * Returns the primitive's content, or "" when the key is absent, the value is not a primitive, or
 * it is JSON null.
 */
internal fun wmText(obj: JsonObject, key: String): String = (obj.get(key) as? JsonPrimitive)?.contentOrNull ?: ""

/**
 * Maps the page state's workContent to the content slot. A blank key still writes nothing.
 */
internal fun persistWatermarkTexts(module: SharedPreferencesModule, key: String, state: WatermarkPageUiState) {
    persistWatermarkTexts(module, key, state.area, state.workContent, state.person, state.supervisor, state.remark)
}
