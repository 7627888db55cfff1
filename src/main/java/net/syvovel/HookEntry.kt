/*
 * Pairs a client hook with the handler function that will later be installed for it.
 */
package net.syvovel

import io.ktor.client.plugins.api.ClientHook as PluginHook

class HookEntry(
    val hook: PluginHook<*>,
    val context: Function<*>
)
