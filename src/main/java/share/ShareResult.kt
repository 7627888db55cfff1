package share

/** Outcome of a WeChat share: ok, or the message to show. */
data class ShareResult(val ok: Boolean = true, val message: String = "")
