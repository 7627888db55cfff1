/*
 * Stateless helpers behind the construction log pages. They turn stored text, dates and addresses
 * into values for the editor, and shape the editor's fields into a LogRequest for saving. They
 * also decide from subscription info whether export and back-dated entries are allowed.
 * readStoredDraft decodes with the lenient settings of logEditorJson.
 */
@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import app.ai.LogLocalDraftPayload
import app.model.FollowUpItem
import app.model.LogPhotoRequest
import app.model.LogRequest
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/**
 * Unknown keys in a stored draft are skipped instead of failing the decode, and null fields are
 * left out when encoding rather than written as null.
 */
internal val logEditorJson = Json { ignoreUnknownKeys = true; explicitNulls = false }

/** 施工/监理/安全日志的中文名；未知代码按施工日志。 */
internal fun logTypeLabel(code: String?): String = when (code?.uppercase()) {
    "SUPERVISION" -> "监理日志"
    "SAFETY" -> "安全日志"
    else -> "施工日志"
}

/** [day] 比 [today] 早几天（yyyy-MM-dd）；读不出日期时为 null。 */
internal fun daysBeforeToday(day: String, today: String): Int? = runCatching {
    // The count is positive when day is earlier: a day three days before today gives 3, and a
    // later day gives a negative count. Only the first ten characters of each string are parsed,
    // and any parse failure yields null.
    ChronoUnit.DAYS.between(LocalDate.parse(day.take(10)), LocalDate.parse(today.take(10))).toInt()
}.getOrNull()

/** 从项目地址里取城市（到「市」为止，去掉省份）；取不到时为空。 */
internal fun extractCityHint(location: String?): String {
    // A null location becomes empty text, so it takes the no-市 path below.
    val text = location?.trim().orEmpty()
    // The first 市 ends the city; without one there is no hint at all.
    val end = text.indexOf('市')
    if (end < 0) return ""
    // The city starts just after the later of the last 省 or the last 自治区 before 市. 自治区 is three
    // characters, so +3 skips past it. With neither present, both terms are 0 and the city starts
    // at the beginning. For 甲省乙市丙区, 省 at 1 gives 2, 自治区 is absent and gives 0, so the start is 2.
    val start = maxOf(text.lastIndexOf('省', end) + 1, text.lastIndexOf("自治区", end).let { if (it < 0) 0 else it + 3 })
    // end + 1 keeps the 市 itself, so the example gives 乙市.
    return text.substring(start, end + 1)
}

/** 原生 loadLogDraft 的结果；空串或读不出时为 null。 */
internal fun readStoredDraft(json: String): LogLocalDraftPayload? =
    json.takeIf { it.isNotBlank() && !it.startsWith("ERR:") }
        ?.let { runCatching { logEditorJson.decodeFromString(LogLocalDraftPayload.serializer(), it) }.getOrNull() }
        ?.takeIf { it.hasContent }

/** beginVoice 的失败结果转成提示。 */
internal fun minuteMicError(result: String): String =
    result.removePrefix("ERR:").ifBlank { "无法开始录音，请检查麦克风权限" }

/** 天气接口的字段。 */
@Serializable
data class WeatherFields(
    val weather: String? = null,
    val temperature: String? = null,
    val windForce: String? = null,
    val highTemp: String? = null,
    val lowTemp: String? = null,
    val weatherPlace: String? = null,
    val city: String? = null,
)

/** 有最高/最低温时写成「低~高」，否则用当前气温。 */
internal fun weatherRange(temp: String?, high: String?, low: String?): String? =
    if (!high.isNullOrBlank() && !low.isNullOrBlank()) "$low~$high" else temp

/** 编辑页的内容写成保存请求；空的人名、天气照原样发出。 */
internal fun buildLogRequest(
    date: String, type: String, weather: String, wind: String, temp: String,
    production: String, quality: String, materials: String, remarkDay: String, remarkNight: String,
    summary: String, supervisionWork: String, clarification: String,
    safetyWork: String, safetyIssues: String, handlingResults: String,
    managerName: String, recorderName: String,
    photos: List<LogPhotoRequest>, followUps: List<FollowUpItem>, userTemplateId: String?,
) = LogRequest(
    logDate = date.trim().take(10), weather = weather, windForce = wind, temperature = temp,
    productionRecord = production, qualitySafetyRecord = quality, materialsRecord = materials,
    remarkDay = remarkDay, remarkNight = remarkNight, logType = type.lowercase(),
    constructionSummary = summary, supervisionWork = supervisionWork, clarificationHandling = clarification,
    safetyWork = safetyWork, safetyIssues = safetyIssues, handlingResults = handlingResults,
    managerName = managerName, recorderName = recorderName,
    photos = photos, followUpItems = followUps.filter { it.text.isNotBlank() },
    userTemplateId = userTemplateId?.takeIf { it.isNotBlank() },
)

/** 列表卡片的摘要：按字段顺序取第一段有内容的正文。 */
internal fun app.model.LogEntry.logListPreview(): String = listOf(
    productionRecord, constructionSummary, safetyWork, qualitySafetyRecord, materialsRecord, supervisionWork,
    clarificationHandling, safetyIssues, handlingResults, remarkDay, remarkNight,
).firstOrNull { !it.isNullOrBlank() }.orEmpty()

/** PDF/Word 导出与按月导出：套餐写明 pdfExport 时照它，否则看会员或试用是否有效。 */
internal fun canExportPdf(info: Any?): Boolean =
    (info as? app.model.SubscriptionInfo)?.let { it.features?.pdfExport ?: (it.isActive || it.isTrialActive) } == true

/** 补写往日日志：会员或试用有效时可用。 */
internal fun canWriteSupplement(info: Any?): Boolean =
    (info as? app.model.SubscriptionInfo)?.let { it.isActive || it.isTrialActive } == true
