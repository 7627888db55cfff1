package app.compose.keyboard

import androidx.compose.ui.Modifier

/**
 * 属性事件分离结果。
 *
 * @param propsAndEvents 包含属性和事件的修饰符
 * @param others 其他修饰符
 */
internal data class SplitModifiers(
    val propsAndEvents: Modifier,
    val others: Modifier
)
