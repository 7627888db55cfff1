// Stand-in for the UI framework's render-side adapter slots (com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager).
package com.tencent.kuikly.core.render.android.adapter

object KuiklyRenderAdapterManager {
    var krImageAdapter: IKRImageAdapter? = null
    var krFontAdapter: IKRFontAdapter? = null
    var krLogAdapter: IKRLogAdapter? = null
    var krUncaughtExceptionHandlerAdapter: IKRUncaughtExceptionHandlerAdapter? = null
    var krRouterAdapter: IKRRouterAdapter? = null
    var krThreadAdapter: IKRThreadAdapter? = null
}
