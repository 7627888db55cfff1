/*
 * Collects, in call order, the hooks that a plugin's setup block registers through addHook, along
 * with the client and plugin config the block can read. PlatformHelper.transform later installs
 * each collected hook and copies closeAction onto the instance.
 */
package net.syvovel

import io.ktor.client.HttpClient as ComposeScope
import io.ktor.client.plugins.api.ClientHook as PluginHook
import io.ktor.util.AttributeKey as ContextKey

class PluginBuilder(
    key: ContextKey<*>,
    val client: ComposeScope,
    val pluginConfig: Any,
) {

    val hooks: MutableList<HookEntry> = mutableListOf()
    val closeAction: () -> Unit = { }

    fun addHook(
        hook: PluginHook<*>,
        handler: Function<*>,
    ) {
        hooks.add(HookEntry(
            hook = hook,
            context = handler
        ))
    }
}
