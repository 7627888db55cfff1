package app.api

import app.model.RecognizeLogTemplateData

/** Result of a recognize request: the data or an error message, plus upgrade flag and HTTP code. */
data class RecognizeResult(
    val data: RecognizeLogTemplateData? = null,
    val error: String? = null,
    val needUpgrade: Boolean = false,
    val httpCode: Int = 0
)
