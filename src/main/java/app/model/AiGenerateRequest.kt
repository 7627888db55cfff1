/*
 * Request body for an AI generation call; only images and style are non-null, with an empty list
 * and "standard" as their defaults.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AiGenerateRequest(
    val images: List<String> = emptyList(),
    val imageUrls: List<String>? = null,
    val logDate: String? = null,
    val types: List<String>? = null,
    val keywords: String? = null,
    val style: String = "standard",
    val mode: String? = null,
    val text: String? = null,
    val templateId: String? = null,
    val userTemplateId: String? = null,
    val logType: String? = null
)
