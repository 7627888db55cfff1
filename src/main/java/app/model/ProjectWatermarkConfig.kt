package app.model

import kotlinx.serialization.Serializable

/** 项目水印配置。 */
@Serializable
data class ProjectWatermarkConfig(
    val scale: Float,
    val alpha: Float,
    val bgMode: Int,
    val logoOn: Boolean,
    val logoPoints: Int,
    val showProjectName: Boolean,
    val showArea: Boolean,
    val showContent: Boolean,
    val showPerson: Boolean,
    val showSupervisor: Boolean,
    val showRemark: Boolean,
    val showTime: Boolean,
    val area: String = "",
    val content: String = "",
    val person: String = "",
    val supervisor: String = "",
    val remark: String = "",
    val normX: Float = 0.04f,
    val normY: Float = 0.06f,
)
