/*
 * Serializable wrapper for one optional html string that is null when absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogPreviewHtml(val html: String? = null)
