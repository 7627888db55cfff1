/*
 * Serializable AI generation result in which every field is nullable and defaults to null, so any
 * subset of keys decodes.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AiGenerateResponse(
  val drafts: Map<String, AiDraftFields?>? = null,
  val conflicts: Map<String, String?>? = null,
  val logDate: String? = null,
  val isSupplement: Boolean? = null,
  val project: AiProjectInfo? = null,
  val legacy: Map<String, String>? = null,
  val userTemplateId: String? = null
)
