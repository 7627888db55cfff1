package app.api

import app.model.LogTemplateListData

/**
 * Every field is defaulted, so ListResult() means no data, no error and status 0.
 */
data class ListResult(val data: LogTemplateListData? = null, val error: String? = null, val httpCode: Int = 0)
