package ai.template

/**
 * "AI 体验准入"快照：用户标识、是否开放、请求是否成功及记录时间。
 */
data class AiV2GateSnapshot(val userKey: String, val enabled: Boolean, val requestSucceeded: Boolean, val recordedAtMillis: Long)
