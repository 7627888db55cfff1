/*
 * Resets an exported view's layout size to 0x0, creating layout params if none exist. For
 * ViewGroups it registers a listener that stores measured size, divided by a scale, into
 * computeMap.
 */
package render

import android.view.ViewGroup
import export.RenderViewExport
import ui.layout.ApiException2

data class RenderViewHandler(val viewName: String, val viewExport: RenderViewExport) {

    init {
        val view = viewExport.view()
        if (view.layoutParams == null) {
            view.layoutParams = ViewGroup.LayoutParams(0, 0)
        } else view.layoutParams.apply {
            width = 0
            height = 0
        }
        val code = ApiException2.code
        (viewExport.view() as? ViewGroup)?.addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            val scale = Dimensions.getScale()
            // Here view is the listener's argument, and the measured pixels are divided by
            // Dimensions.getScale().
            view.computeMap.mutWidth = view.measuredWidth / scale
            view.computeMap.mutHeight = view.measuredHeight / scale

        }
    }
}
