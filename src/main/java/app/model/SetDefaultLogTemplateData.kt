/*
 * Serializable data with a nullable logType and defaultTemplateId, plus an isSystem flag that
 * defaults to false.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SetDefaultLogTemplateData(
  val logType: String? = null,
  val defaultTemplateId: String? = null,
  val isSystem: Boolean = false,
)
