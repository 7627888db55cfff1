/*
 * Serializable record linking a user to a role; every field after role is optional and falls back
 * to null when missing from input.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class Member(
    val id: String,
    val userId: String,
    val role: String,
    val status: String? = null,
    val leaveDeleteAt: String? = null,
    val userName: String? = null,        // 账号名（登录用户名）
    val displayName: String? = null,     // 用户名（昵称/展示用）
    val phone: String? = null,
    val companyName: String? = null
)
