package ai.template

/**
 * 从服务端 JSON 解析出的结构化错误。
 *
 * @param httpStatus 原始 HTTP 状态码
 * @param code 服务端 code 字段
 * @param message 服务端 error/message 字段（缺失时为按 code 与状态码生成的兜底文案）
 * @param needUpgrade 是否需要升级版本
 * @param needPhoneBind 是否需要绑定手机号
 * @param hasServerText [message] 是否直接来自服务端 error/message 字段。false 表示兜底文案。
 * @param options 服务端给出的方案列表
 * @param field 服务端 field 字段
 */
data class HttpError(val httpStatus: Int, val code: String?, val message: String, val needUpgrade: Boolean, val needPhoneBind: Boolean, val hasServerText: Boolean, val options: List<AiV2ConflictOption>, val field: String?)
