// Stand-in for the UI framework's render context (com.tencent.kuikly.core.render.android.IKuiklyRenderContext) handed to render views and adapters.
package com.tencent.kuikly.core.render.android

import android.content.Context

interface IKuiklyRenderContext {
    val context: Context
}
