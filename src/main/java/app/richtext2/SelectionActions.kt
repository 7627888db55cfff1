/*
 * Modes 0 and 1 both clear a rich text view's selection. Any other mode measures and places a
 * child inset by a padding on both sides.
 */
package app.richtext2

import com.tencent.kuikly.core.render.android.expand.component.KRRichTextView

internal class SelectionActions(private val mode: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (mode) {
            0, 1 -> {
                val view = p1 as KRRichTextView
                view.clearSelection()
                Unit
            }
            else -> {
                val scope = p1 as s7.m0_2
                val measurable = p2 as s7.i0_2
                val constraints = p3 as d8.a_2
                val padding = scope.c(y6.x_2.a)
                // For example, a padding of 8 reserves 16, which goes to h0 and is then taken off
                // the placeable's b.
                val extra = padding * 2
                val placeable = measurable.q(m3.b_2.h0(constraints.a, 0, extra))
                val height = placeable.b - extra
                scope.f(placeable.a, height, i7.h_2(placeable, padding, 1))
            }
        }
    }
}
