package app.api

import app.model.LogTemplateRecord

/** Result of a save request: the record or an error message, plus upgrade flag and HTTP code. */
data class SaveResult(
    val data: LogTemplateRecord? = null,
    val error: String? = null,
    val needUpgrade: Boolean = false,
    val httpCode: Int = 0
)
