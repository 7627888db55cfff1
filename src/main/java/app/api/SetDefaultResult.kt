/*
 * Carries set-default template data or an error, with an HTTP code defaulting to zero.
 */
package app.api

import app.model.SetDefaultLogTemplateData

data class SetDefaultResult(
    val data: SetDefaultLogTemplateData? = null,
    val error: String? = null,
    val httpCode: Int = 0,
)
