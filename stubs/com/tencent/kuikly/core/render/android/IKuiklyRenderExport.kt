// Stand-in for the UI framework's render-side export registry (com.tencent.kuikly.core.render.android.IKuiklyRenderExport).
package com.tencent.kuikly.core.render.android

import android.content.Context
import android.view.View
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule

interface IKuiklyRenderExport {
    fun moduleExport(moduleName: String, creator: () -> KuiklyRenderBaseModule)

    fun renderViewExport(viewClassName: String, renderViewCreator: (Context) -> View, shadowExportCreator: (() -> Any)? = null)
}
