/*
 * Serializable template field; id, name, section, type and order must be present, while maxLength,
 * required and mapsTo have defaults.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LogTemplateField(
    val id: String,
    val name: String,
    val section: String,
    val type: String,
    val order: Int,
    val maxLength: Int? = null,
    val required: Boolean = false,
    val mapsTo: String? = null,
) {
    companion object {
    }
}
