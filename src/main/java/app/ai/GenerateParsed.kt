package app.ai

/**
 * Result of one generate call. Either unsupported404, success (possibly with dataMissing), or a
 * rejection with both flags false. Absent draft strings are empty, not null.
 */
data class GenerateParsed(
    val unsupported404: Boolean = false,
    /** 响应体 success=true。 */
    val success: Boolean = false,
    /** 后端业务码（空白为 null）。 */
    val code: String? = null,
    /** 失败体 message。 */
    val message: String? = null,
    /** 失败体 error。 */
    val error: String? = null,
    /** 失败体顶层 transcript。 */
    val transcriptTop: String? = null,
    /** 失败体 needUpgrade。 */
    val needUpgrade: Boolean = false,
    /** 失败体 trashLogId。 */
    val trashLogId: String? = null,
    val draftTranscript: String = "",
    val draftSource: String = "",
    val draftLogType: String = "",
    val draftLogDate: String = "",
    /** draftKeys 对应的 data.draft 字段（去首尾空白，空为 null）。 */
    val fields: Map<String, String?> = emptyMap(),
    val conflict: String? = null,
    /** data.aiUsageCharged，缺失时为 false。 */
    val aiUsageCharged: Boolean = false,
    /** data.aiRemaining，缺失或非整数时为 null。 */
    val aiRemaining: Int? = null,
    /** success=true 但 data 缺失。 */
    val dataMissing: Boolean = false,
    /** data.userTemplateId，空白为 null。 */
    val userTemplateId: String? = null,
)
