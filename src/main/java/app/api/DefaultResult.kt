/*
 * Template default data, or an error text with an HTTP code that defaults to 0.
 */
package app.api

import app.model.LogTemplateDefaultData

data class DefaultResult(val data: LogTemplateDefaultData?, val error: String? = null, val httpCode: Int = 0)
