/*
 * Serializable account record in which id and username are required. Every other field, including
 * the deleteVerifyMethods list, is nullable and defaults to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String, val username: String,
    val phone: String? = null,
    val displayName: String? = null, val usernameSetAt: String? = null, val displayNameSetAt: String? = null,
    val role: String? = null, val companyName: String? = null, val aiGuideDismissed: Boolean? = null,
    val avatar: String? = null,
    val deleteVerifyMethods: List<String>? = null,
)
