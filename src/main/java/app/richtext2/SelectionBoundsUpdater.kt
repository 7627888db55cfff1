/*
 * Folds each view into shared Ref holders with a line-then-offset ordering. The caller seeds the
 * start holders high, the end holders low and the bounds at opposite extremes, then reads them
 * after all views are visited.
 */
package app.richtext2

import android.view.View
import com.tencent.kuikly.core.render.android.expand.component.KRRichTextView
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

/**
 * Selects all text of each visible view, remembers the first and last selected view
 * and grows the bounds to cover every selection rectangle.
 */
internal class SelectionBoundsUpdater(
    private val selection: LayoutNodeWrapper,
    private val startLine: Ref.IntRef,
    private val startOffset: Ref.IntRef,
    private val startView: Ref.ObjectRef<KRRichTextView?>,
    private val endLine: Ref.IntRef,
    private val endOffset: Ref.IntRef,
    private val endView: Ref.ObjectRef<KRRichTextView?>,
    private val minX: Ref.FloatRef,
    private val minY: Ref.FloatRef,
    private val maxX: Ref.FloatRef,
    private val maxY: Ref.FloatRef,
) : (KRRichTextView, Int, Int) -> Unit {
    override fun invoke(
        view: KRRichTextView,
        x: Int,
        y: Int,
    ) {
        // Visibility is checked first, so hidden views are never passed to setSelectAll. A false
        // result from setSelectAll also leaves every holder untouched.
        if (view.visibility == View.VISIBLE && view.setSelectAll(selection)) {
            // A view compares lower when its y is smaller, or when y ties and x is smaller. Exact
            // ties keep the view that was recorded first.
            if (y < startLine.element || y == startLine.element && x < startOffset.element) {
                startOffset.element = x
                startLine.element = y
                startView.element = view
            }
            if (y > endLine.element || y == endLine.element && x > endOffset.element) {
                endOffset.element = x
                endLine.element = y
                endView.element = view
            }
            // The rect object from the selection is reused and overwritten for every view, so its
            // values only hold until the next call.
            val rect = selection.rect
            view.getSelectionRect(rect)
            // The view-local rect is moved into shared coordinates by the view's x and y. For
            // example, a left of 5 with an x of 100 gives 105.
            minX.element = min(minX.element, rect.left + x)
            minY.element = min(minY.element, rect.top + y)
            maxX.element = max(maxX.element, rect.right + x)
            maxY.element = max(maxY.element, rect.bottom + y)
        }
    }
}
