// Stand-in for the UI framework's core view base (com.tencent.kuikly.core.base: DeclarativeBaseView, Attr, Event, RenderView):
// a page-side view whose props and event handlers go to the render view exported under its viewName().
package com.tencent.kuikly.core.base

import android.content.Context
import android.view.View
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.module.CallbackFn
import com.tencent.kuikly.core.nvi.NativeMethod
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.render.android.export.IKuiklyRenderViewExport

open class Attr {
    internal val props = LinkedHashMap<String, Any>()
    internal var renderView: RenderView? = null

    fun with(key: String, value: Any) {
        props[key] = value
        renderView?.setProp(key, value)
    }
}

open class Event {
    internal val handlers = LinkedHashMap<String, CallbackFn>()
    internal var renderView: RenderView? = null

    fun register(eventName: String, handler: CallbackFn) {
        handlers[eventName] = handler
        renderView?.setEvent(eventName, handler)
    }
}

/** The page's handle on a render view. */
class RenderView(private val view: IKuiklyRenderViewExport) {
    fun setProp(key: String, value: Any) {
        view.setProp(key, value)
    }

    fun setEvent(eventName: String, handler: CallbackFn) {
        view.setProp(eventName, { result: Any? -> handler(BridgeManager.toJSONObject(result)) })
    }

    fun callMethod(methodName: String, params: String?, callback: CallbackFn?) {
        view.call(methodName, params, callback?.let { { result: Any? -> it(BridgeManager.toJSONObject(result)) } })
    }
}

abstract class DeclarativeBaseView<A : Attr, E : Event> {
    private val attr: A by lazy { createAttr() }
    private val event: E by lazy { createEvent() }
    private val renderViewDidLoadTasks = ArrayList<() -> Unit>()

    var renderView: RenderView? = null
        private set

    @get:JvmName("viewAttrOfBase")
    val viewAttr: Attr get() = attr

    @get:JvmName("viewEventOfBase")
    val viewEvent: Event get() = event

    fun getViewAttr(): A = attr

    fun getViewEvent(): E = event

    abstract fun viewName(): String

    abstract fun createAttr(): A

    abstract fun createEvent(): E

    fun performTaskWhenRenderViewDidLoad(task: () -> Unit) {
        if (renderView != null) task() else renderViewDidLoadTasks.add(task)
    }

    /** Builds the render view the current page's render side exports as viewName(), with the props and handlers set so far. */
    fun createRenderView(context: Context): View {
        // Unlike the framework, whose core is platform-independent and reaches render views only
        // through calls over its bridge, this stub asks the bridge for an Android View, keeps it,
        // and sets props and event handlers on it directly in the same process.
        val pagerId = PagerManager.getCurrentPager().pagerId
        val view = BridgeManager.callNativeMethod(NativeMethod.CREATE_RENDER_VIEW, pagerId, viewName(), context, null, null, null) as View
        val handle = RenderView(view as IKuiklyRenderViewExport)
        renderView = handle
        attr.renderView = handle
        event.renderView = handle
        for ((key, value) in attr.props) handle.setProp(key, value)
        for ((eventName, handler) in event.handlers) handle.setEvent(eventName, handler)
        renderViewDidLoadTasks.forEach { it() }
        renderViewDidLoadTasks.clear()
        return view
    }
}
