/*
 * Background style that paints a view in a single color, scaling the color's alpha by the given
 * factor before converting it for the view's background attribute.
 */
package graphics.modifier

import ui.view.NodeView
import util.multiplyAlpha

/**
 * 纯色背景样式
 */
data class SolidColorBackground(val color: Long) : BackgroundStyle() {

    override fun applyStyle(view: NodeView, alpha: Float) {
        val alphaColor = multiplyAlpha(alpha, color)
        view.viewAttr.backgroundColor(Color.toJalderelColor(alphaColor))
    }

    override fun toString(): String = "SolidColor(value=${Color.toDisplayString(color)})"
}
