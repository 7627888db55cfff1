/*
 * Holds a pending invitation and derives its kind, the id to accept it with, and a display title
 * from type and the id fields.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class PendingInvite(
    val id: String,
    val type: String? = null, // "project" | "company" | "creator_transfer"
    @SerializedName("companyId") val companyId: String? = null,
    @SerializedName("projectId") val projectId: String? = null,
    @SerializedName("targetId") val targetId: String? = null,
    val role: String? = null,
    val status: String? = null,
    @SerializedName("joinedAt") val joinedAt: String? = null,
    val company: InviteCompany? = null,
    val project: InviteCompany? = null, // For projects
) {
    val isCreatorTransfer: Boolean get() = type == "creator_transfer"
    /**
     * True for type "project", or for a non-blank projectId when type is neither "company" nor
     * "creator_transfer", such as a null type.
     */
    val isProjectInvite: Boolean get() = type == "project" || (!projectId.isNullOrBlank() && type != "creator_transfer" && type != "company")

    /** First non-blank of targetId, projectId, companyId; falls back to id. */
    val acceptTargetId: String
        get() = targetId?.takeIf { it.isNotBlank() }
            ?: projectId?.takeIf { it.isNotBlank() }
            ?: companyId?.takeIf { it.isNotBlank() }
            ?: id

    /**
     * Transfer and project invites try project name, then company name, then a placeholder; others
     * use only company name.
     */
    val displayTitle: String
        get() = when {
            isCreatorTransfer -> project?.name ?: company?.name ?: "未知项目"
            isProjectInvite -> project?.name ?: company?.name ?: "未知项目"
            else -> company?.name ?: "未知公司"
        }
}
