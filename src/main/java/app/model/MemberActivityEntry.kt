/*
 * Activity item whose four text fields all default to null when absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class MemberActivityEntry(
    val type: String? = null,
    val title: String? = null,
    val date: String? = null,
    val id: String? = null,
)
