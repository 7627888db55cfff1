// Stand-in for the UI framework's render view interface (com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport):
// props (an event handler arrives as a KuiklyRenderCallback prop) and method calls from the page.
package com.tencent.kuikly.core.render.android.export

interface IKuiklyRenderViewExport {
    fun setProp(propKey: String, propValue: Any): Boolean = false

    fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? = null
}
