/*
 * Collects rich text views into a shared hit list, using a vertical band test in mode 0 and a
 * point test in any other mode.
 */
package app.richtext2

import android.view.View
import com.tencent.kuikly.core.render.android.expand.component.KRRichTextView

internal class TextHitCollector(
    private val top: Float,
    private val bottom: Float,
    private val hits: ArrayList<Triple<KRRichTextView, Int, Int>>,
    private val mode: Int,
) : (KRRichTextView, Int, Int) -> Unit {
    override fun invoke(view: KRRichTextView, x: Int, y: Int) {
        when (mode) {
            // This keeps views whose span from y to y plus height overlaps the band from top to
            // bottom. Every view that is rejected, even one inside the band that is hidden or
            // empty, has its selection cleared.
            0 -> if (top < view.height + y && bottom >= y &&
                view.visibility == View.VISIBLE && view.length() > 0
            ) {
                hits.add(Triple(view, x, y))
            } else {
                view.clearSelection()
            }
            else -> if (top < view.width + x && top >= x &&
                bottom < view.height + y && bottom >= y
            ) {
                if (view.visibility == View.VISIBLE && view.length() > 0) {
                    hits.add(Triple(view, x, y))
                }
            }
        }
    }
}
