package app.model

import kotlinx.serialization.Serializable

/** 我是否已绑定员工、绑定对象名称、客户类型、可绑定截止时间 */
@Serializable
data class ReferralMe(
    val bound: Boolean = false,
    val staffDisplayName: String? = null,
    val customerType: String? = null,
    val canBindUntil: String? = null,
)
