/*
 * Optional layout settings for a template's photos; only position has a default, "append", and the
 * other settings stay null when unset.
 */
package ai.template

/**
 * 模板配图区域。position 决定配图插入到模板文档的哪个位置。
 */
data class AiTemplatePhotoArea(
    val position: String = "append",
    val columns: Int? = null,
    val maxCount: Int? = null,
    val keepEmptyPlaceholder: Boolean? = null,
    val placeholderHeight: Double? = null,
) {
    companion object {
        /** 合法的 position 取值。 */
        val VALID_POSITIONS = listOf("append", "after-lines", "after-fields", "after-table")
    }
}
