/*
 * Two-argument callback whose branch is fixed by kind at construction; every branch returns Unit.
 */
package app.view.modifier

import app.core.AndroidRootView
import app.core.ComposeIcons
import focus.FocusState

/**
 * 按 kind 分派的两种回调：
 * 0 —— 节点更新时，若实例是 AndroidRootView，则为其设置包装了 handler 的回调并触发更新；
 * 其它 —— 焦点变化时把 FocusState 交给 handler。
 */
internal class PropSetter(
    private val handler: (Any?) -> Any?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(instance: Any?, value: Any?): Any? {
        when (kind) {
            0 -> {
                // If the instance is not an AndroidRootView, it returns without touching the
                // handler.
                val host = instance as ComposeIcons as? AndroidRootView ?: return Unit
                // The handler runs later, whenever the host calls updateCallback, and receives the
                // host itself.
                host.updateCallback = { handler(host) }
                host.requestUpdate()
            }
            else -> handler(value as FocusState)
        }
        return Unit
    }
}
