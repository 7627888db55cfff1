// Stand-in for the UI framework's render-side views (com.tencent.kuikly.core.render.android.expand.component KR*): plain Android views the host may subclass or export.
package com.tencent.kuikly.core.render.android.expand.component

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText

open class KRView(context: Context) : FrameLayout(context)

open class KRHoverView(context: Context) : KRView(context)

open class KRImageView(context: Context) : ImageView(context)

open class KRWrapperImageView(context: Context) : KRView(context)

open class KRAPNGView(context: Context) : KRView(context)

open class KRActivityIndicatorView(context: Context) : View(context)

open class KRRichTextView(context: Context) : TextView(context)

open class KRCanvasView(context: Context) : View(context)

/** Page props reach the view through [setProp]; the base takes none of its own, and returns false for a prop it does not handle. */
open class KRTextFieldView(context: Context, styleId: Int?) : AppCompatEditText(context) {
    @Deprecated("set props through the page")
    open fun setProp(propKey: String, propValue: Any): Boolean = false
}
