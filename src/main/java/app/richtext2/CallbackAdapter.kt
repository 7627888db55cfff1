/*
 * Routes a three-argument callback by a fixed mode. Mode 0 appends visible, non-empty rich text
 * views with their x and y to a shared list. Mode 1 passes a Throwable to a wrapped function, mode
 * 2 calls h.set with the target and null and then f(null), and any other mode calls b.
 */
package app.richtext2

import android.view.View
import com.tencent.kuikly.core.render.android.expand.component.KRRichTextView

internal class CallbackAdapter(
    private val target: Any?,
    private val mode: Int,
) : (Any?, Any?, Any?) -> Unit {
    /**
     * The owner argument is never stored, so this constructor only fixes mode 2 with the given
     * target.
     */
    constructor(mutex: vd.c_2, owner: vd.b_2) : this(mutex, 2)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (mode) {
            0 -> {
                val hits = target as ArrayList<Triple<KRRichTextView, Int, Int>>
                val view = p1 as KRRichTextView
                val x = p2 as Int
                val y = p3 as Int
                if (view.visibility == View.VISIBLE && view.length() > 0) {
                    hits.add(Triple(view, x, y))
                }
            }
            1 -> (target as (Throwable) -> Any?).invoke(p1 as Throwable)
            2 -> {
                val mutex = target as vd.c_2
                vd.c_2.h.set(mutex, null)
                mutex.f(null)
            }
            else -> (target as vd.h_2).b()
        }
    }
}
