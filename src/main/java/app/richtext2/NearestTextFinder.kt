/*
 * Keeps the visible, non-empty rich text view closest to a touch point, one call per view. All
 * results go through shared Ref holders, so the caller seeds them and reads them after the last
 * call.
 */
package app.richtext2

import android.view.View
import app.richtext.TextLayoutHelper
import com.tencent.kuikly.core.render.android.expand.component.KRRichTextView
import kotlin.jvm.internal.Ref

internal class NearestTextFinder(
    private val bestDistance: Ref.FloatRef,
    private val touchX: Float,
    private val touchY: Float,
    private val bestView: Ref.ObjectRef<KRRichTextView?>,
    private val bestStart: Ref.IntRef,
    private val bestEnd: Ref.IntRef,
) : (KRRichTextView, Int, Int) -> Unit {
    override fun invoke(view: KRRichTextView, x: Int, y: Int) {
        // bestDistance must start above zero. Once an exact hit sets it to 0, every later view is
        // skipped.
        if (bestDistance.element > 0f &&
            view.visibility == View.VISIBLE &&
            view.length() > 0
        ) {
            // The touch point is shifted by the view's origin x and y before the distance is
            // measured.
            val distance = TextLayoutHelper.distanceSquaredToView(view, touchX - x, touchY - y)
            if (distance < bestDistance.element) {
                bestDistance.element = distance
                bestView.element = view
                // bestStart and bestEnd receive the view's x and y origin, not text offsets.
                bestStart.element = x
                bestEnd.element = y
            }
        }
    }
}
