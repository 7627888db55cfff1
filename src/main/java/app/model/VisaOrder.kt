/*
 * Serializable visa order record, optionally linked to a contact order by id and title.
 */
package app.model

import kotlinx.serialization.Serializable

/**
 * Decoding requires id, title and date; status defaults to draft; the remaining fields default to
 * null.
 */
@Serializable
data class VisaOrder(
    val id: String,
    val title: String,
    val reason: String? = null,
    val content: String? = null,
    val date: String,
    val status: String = "draft",
    val contactOrderId: String? = null,
    val contactOrderTitle: String? = null,
    val locationPart: String? = null,
    val quantities: List<QuantityItem>? = null,
    val creatorName: String? = null,
    val projectId: String? = null,
    val createdById: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
