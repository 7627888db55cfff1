// Stand-in for the UI framework's render-side adapter slots (com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager).
package com.tencent.kuikly.core.render.android.adapter

import app.image.ExceptionAdapter
import app.image.LogAdapter
import app.image.RouterAdapter
import app.image.ThreadAdapter

object KuiklyRenderAdapterManager {
    // The image and font slots hold the host's adapters; nothing in the stand-in reads them.
    var krImageAdapter: Any? = null
    var krFontAdapter: Any? = null
    var krLogAdapter: LogAdapter? = null
    var krUncaughtExceptionHandlerAdapter: ExceptionAdapter? = null
    var krRouterAdapter: RouterAdapter? = null
    var krThreadAdapter: ThreadAdapter? = null
}
