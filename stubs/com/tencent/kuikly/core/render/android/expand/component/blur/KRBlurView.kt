// Stand-in for the UI framework's render-side blur view (KRBlurView); draws its children unblurred.
package com.tencent.kuikly.core.render.android.expand.component.blur

import android.content.Context
import android.widget.FrameLayout
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

open class KRBlurView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport
