/*
 * Runs one deferred action picked by mode. Modes 0 and 1 hand the drawable, view, position and
 * token to static KRImageView helpers. Any other mode finishes a PendingScroll by scrolling its
 * RecyclerView by the remaining distance and then clearing its status.
 */
package app.richtext2

import android.graphics.drawable.Drawable
import app.wrapper.PendingScroll
import com.tencent.kuikly.core.render.android.expand.component.KRImageView
import kotlin.jvm.internal.Ref
import kotlin.math.abs

internal class ImageTask : () -> Any? {
    constructor(view: Any?, token: Any?, position: Float, drawable: Any?, mode: Int) {
        this.view = view
        this.drawable = drawable
        this.token = token
        this.position = position
        this.mode = mode
    }

    /**
     * The arguments are reordered into the main constructor, and the mode is fixed at 1.
     */
    constructor(drawable: Drawable, view: KRImageView, position: Float, token: String) : this(view, token, position, drawable, 1)

    private val view: Any?
    private val drawable: Any?
    private val token: Any?
    private val position: Float
    private val mode: Int

    override fun invoke(): Any? {
        return when (mode) {
            0 -> KRImageView.h(drawable as Drawable, view as KRImageView, position, token as String)
            1 -> KRImageView.e(drawable as Drawable, view as KRImageView, position, token as String)
            else -> {
                val scroll = view as PendingScroll
                val start = drawable as Ref.FloatRef
                // This is a reference check, so once status holds a newer token, a stale task does
                // nothing and does not call onFinish.
                if (scroll.status === token) {
                    val lag = position - start.element
                    // Lags under half a pixel skip the scroll, but status is still cleared and
                    // onFinish still runs. For example, position 10.3 and start 10.0 give a lag of
                    // 0.3, so there is no scroll.
                    if (abs(lag) >= 0.5f) {
                        val value = bd.a_2.q0(lag)
                        if (value != 0) {
                            val recyclerView = scroll.recyclerView
                            // Only one axis is scrolled, chosen by isHorizontal, and the other
                            // axis gets 0.
                            if (scroll.isHorizontal) {
                                recyclerView.scrollBy(value, 0)
                            } else {
                                recyclerView.scrollBy(0, value)
                            }
                        }
                    }
                    scroll.status = null
                    scroll.onFinish?.invoke()
                }
                Unit
            }
        }
    }
}
