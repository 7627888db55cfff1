package ai.template

/** 工具信息。 */
data class Tool(
    val name: String,         // 工具名
    val label: String,        // 用户友好标签
    val status: String,       // 状态
) : SessionItem()
