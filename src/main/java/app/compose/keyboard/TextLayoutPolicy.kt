/*
 * Measures one text field through a native text node in two steps. First it measures a single
 * space to get the line height. Then it measures the real text within the available width minus a
 * third of that height. The width is always taken from that available width, not from the measured
 * text. The height comes from the measurement, or from one line when wrapped, raised to the
 * minimum height. A layout event is sent only when the constrained size differs from the last one
 * stored in sizeState. The returned height adds the padding or 8% of the line height.
 */
package app.compose.keyboard

import androidx.compose.runtime.MutableState
import app.animation.ItemList
import app.gesture.PagerView
import app.ime.TextFieldValue2
import app.state.LayoutResult
import app.state.Measurable
import app.state.MeasurePolicy2
import app.state.MeasureScope
import app.state.PlacementScope
import maths.toRoundedInt
import metrics.TextSize
import shapes.KuiklyComposeNodes
import sizing.intSizeOf
import sizing.vectorOf
import text.AnnotatedString
import text.TextMeasureParams
import text.TextMeasureRequest
import text.TextStyle
import unit.Constraints
import unit.IntSizeHolder
import units.isUnspecified
import util.constrain

/**
 * 文本布局策略。
 *
 * 负责文本的测量和布局。
 *
 * @param textProps 文本属性
 * @param isWrapped 是否换行
 * @param onLayoutEvent 布局完成回调
 * @param textStyle 文本样式
 * @param maxLines 最大行数
 * @param ellipsize 是否省略
 * @param padding 额外高度，未指定时按行高的 8% 计算
 * @param viewRef 视图引用
 * @param heightState 高度状态
 * @param sizeState 尺寸状态
 */
internal class TextLayoutPolicy(
    private val textProps: TextFieldValue2,
    private val isWrapped: Boolean,
    private val onLayoutEvent:(TextMeasureParams)->Unit,
    private val textStyle: TextStyle,
    private val maxLines: Int,
    private val ellipsize: Boolean,
    private val padding: Long,
    private val viewRef: MutableState<PagerView>,
    private val heightState: MutableState<Float>,
    private val sizeState: MutableState<IntSizeHolder>
) : MeasurePolicy2 {

    /**
     * Worked example: density 2, maxWidth 300 px, and a space that measures 15 units high.
     * heightState becomes 30 px and maxFrame becomes 290. The text is measured 145 units wide, and
     * a wrapped result gets height 15, which is 30 px. The size before constraining is 290×30.
     * With padding unspecified, the returned height is toRoundedInt(30 + 2.4).
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): LayoutResult {
        // Constraints are in pixels, while the text node works in pixels divided by density. So
        // values passed to measure are divided by density, and heights read back are multiplied by
        // it.
        val density = viewRef.value.pager.pagerDensity()
        val nativeViewRef = viewRef.value

        // 1. 高度测算 (Text 占位)
        (nativeViewRef).textNode?.setProp("text", " ")
        // The node is marked dirty after each text change so the next measure sees the new text.
        nativeViewRef.flexNode.markDirty()
        // 获取单个空格文本的高度，并赋值给 heightState.value
        heightState.value = nativeViewRef.textNode!!.measure(
            constraints.maxWidth.div(density), constraints.maxHeight.div(density)
        ).height.times(density)

        // 2. 真实文本内容测量
        val maxFrame = constraints.maxWidth.toFloat() - heightState.value / 3
        val textVal = textProps.text.text

        // Empty text is not measured again: the node keeps the single space set above, and the
        // height is one line.
        val textFrame = if (textProps.text.text == "") {
            // 如果文本内容为空，则返回宽度为 0，高度为 heightState.value / density 的 TextSize 对象。
            val tempFrame = TextSize(0F, heightState.value.div(density))
            tempFrame
        } else {
            (nativeViewRef).textNode?.setProp("text", textVal)
            nativeViewRef.flexNode.markDirty()
            // Wrapped text is bounded to one line's height; unwrapped text may use the full
            // maximum height.
            val tempFrame = if (isWrapped) {
                (nativeViewRef).textNode?.measure(maxFrame / density,heightState.value / density)!!
            } else {
                (nativeViewRef).textNode?.measure(
                    maxFrame /density,
                    constraints.maxHeight / density
                )
            }

            // Only textFrame's height is used below, and for wrapped text it is forced back to a
            // single line.
            if (isWrapped && tempFrame != null) {
                // 换行时使用测量宽度，高度取单行高度
                val tempFrame2 = TextSize(tempFrame.width, heightState.value.div(density))
                tempFrame2
            }else{
                tempFrame
            }
        }

        // 3. 计算最终大小 (宽度取可用宽度向上取整，高度不小于最小高度；无测量结果时使用默认大小)
        val textWidth = Math.ceil(maxFrame.toDouble()).toFloat()
        // The height in pixels is truncated by toInt and raised to minHeight. A null textFrame
        // uses the fixed default size instead.
        val measuredSize = textFrame?.let {
            val hPx = (it.height * density).toInt()
            val minHeight = constraints.minHeight
            intSizeOf(textWidth.toInt(), if (hPx < minHeight) minHeight else hPx)
        } ?: intSizeOf(0, 1001000)
        val finalSize = constraints.constrain(measuredSize)


        // 4. 尺寸变化时通知布局结果
        if (finalSize != sizeState.value) {
            onLayoutEvent.invoke(
                TextMeasureParams(
                    TextMeasureRequest(
                        AnnotatedString(
                            text = textVal
                        ),
                        textStyle,
                        maxLines,
                        ellipsize,
                        3,
                    ),
                    ItemList(
                        arrayListOf(KuiklyComposeNodes.rectOf(
                            vectorOf(0.0F, 0.0F),
                            vectorOf(finalSize.width, finalSize.height)
                        ))
                    ),
                    finalSize,
                )
            )
        }
        // The size is stored after the comparison, so a later pass fires the event only if the
        // size changes again.
        sizeState.value = finalSize

        val contentH = heightState.value

        // 5. 高度加上额外间距后返回最终布局
        return layout(
            finalSize.width,
            toRoundedInt(
                finalSize.height + (if (!isUnspecified(padding)) toPx(padding) else contentH * 0.08F)
            ),
            layoutBlock
        )
    }

    /**
     * Empty block: nothing is placed.
     */
    private val layoutBlock: PlacementScope.() -> Unit = {
    }

}
