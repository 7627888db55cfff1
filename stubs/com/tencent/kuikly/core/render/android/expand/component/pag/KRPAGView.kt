// Stand-in for the UI framework's render-side PAG animation view (KRPAGView); shows nothing.
package com.tencent.kuikly.core.render.android.expand.component.pag

import android.content.Context
import android.widget.FrameLayout
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

open class KRPAGView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport
