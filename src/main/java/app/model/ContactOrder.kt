/*
 * Serializable contact order record; id, title and date are required, status defaults to "draft",
 * visaCount defaults to 0, and every other field is nullable with a null default.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ContactOrder(
    val id: String,
    val title: String,
    val reason: String? = null,
    val content: String? = null,
    val date: String,
    val status: String = "draft",
    val locationPart: String? = null, // 位置部分
    val rawInput: String? = null, // 原始输入文本
    val creatorName: String? = null, // 创建者姓名
    val visaCount: Int = 0,
    val projectId: String? = null,
    val createdById: String? = null, // 创建者 userId
    val createdAt: String? = null,
    val updatedAt: String? = null,
)
