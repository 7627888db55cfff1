// Stand-in for the UI framework's render-side list views (KRRecyclerView, KRRecyclerContentView).
package com.tencent.kuikly.core.render.android.expand.component.list

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

open class KRRecyclerView(context: Context) : RecyclerView(context), IKuiklyRenderViewExport

open class KRRecyclerContentView(context: Context) : FrameLayout(context), IKuiklyRenderViewExport
