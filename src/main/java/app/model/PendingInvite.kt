/*
 * Models an invitation where only id is required, and derives from it a lookup key, whether it
 * concerns a project, and a name to show.
 */
package app.model

import kotlinx.serialization.Serializable

/**
 * 待处理的邀请（公司邀请、项目邀请或创建者转让）。
 */
@Serializable
data class PendingInvite(
    val id: String, // 主键
    val type: String? = null,
    val companyId: String? = null,
    val projectId: String? = null,
    val targetId: String? = null,
    val role: String? = null,
    val status: String? = null,
    val joinedAt: String? = null,
    val company: InviteCompany? = null,
    val project: InviteCompany? = null,
    val companyName: String? = null,
    val inviterName: String? = null,
    val createdAt: String? = null,
) {
    /** 依次取 targetId、projectId、companyId 中第一个非空白值，都没有时返回 id。 */
    fun getTargetKey(): String {
        return targetId?.takeIf { it.isNotBlank() }
            ?: projectId?.takeIf { it.isNotBlank() }
            ?: companyId?.takeIf { it.isNotBlank() }
            ?: id
    }

    /**
     * Example: type null with projectId "p1" counts as a project, while type "company" with the
     * same projectId does not.
     */
    val isProject: Boolean
        get() = type == "project" || (!projectId.isNullOrBlank() && type != "creator_transfer" && type != "company")

    val isCreatorTransfer: Boolean
        get() = type == "creator_transfer"

    val displayName: String
        get() = when {
            // This is checked first because isProject is false for creator_transfer; both branches
            // use the same fallback chain.
            isCreatorTransfer -> project?.name ?: company?.name ?: companyName ?: "未知项目"
            isProject -> project?.name ?: company?.name ?: companyName ?: "未知项目"
            else -> company?.name ?: companyName ?: "未知公司"
        }
}
