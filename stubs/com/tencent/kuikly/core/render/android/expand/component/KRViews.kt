// Stand-in for the UI framework's render-side views (com.tencent.kuikly.core.render.android.expand.component KR*): plain Android views the host may subclass or export.
package com.tencent.kuikly.core.render.android.expand.component

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

/**
 * These views have empty bodies and handle no props or calls, unlike the framework's views, which
 * draw images, text, lists and so on.
 */
open class KRView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport

open class KRHoverView(context: Context) : KRView(context)

open class KRImageView(context: Context) : ImageView(context), IKuiklyRenderViewExport

open class KRWrapperImageView(context: Context) : KRView(context)

open class KRAPNGView(context: Context) : KRView(context)

open class KRActivityIndicatorView(context: Context) : View(context), IKuiklyRenderViewExport

open class KRRichTextView(context: Context) : TextView(context), IKuiklyRenderViewExport

open class KRCanvasView(context: Context) : View(context), IKuiklyRenderViewExport

open class KRTextFieldView(context: Context, styleId: Int?) : AppCompatEditText(context), IKuiklyRenderViewExport
