/*
 * Installs a plugin hook handler on an HTTP client at one of four points chosen by kind, with one
 * shared instance per kind in the companion. Each branch casts the handler to the function arity
 * its step expects, so a handler of another arity fails with ClassCastException.
 */
package net.syvovel

import app.network.ComposeScope
import app.network.RequestPipelineStep
import app.network.ResponsePipelineStep
import http.client.plugins.PluginRegistry
import http.client.plugins.SendPlugin
import http.request.RequestPhases
import http.response.ResponsePhases
import http.send.SendInterceptor
import http.util.AttributeMap

class PluginInstaller(val kind: Int) : PluginHook {

    companion object {
        @JvmField
        val requestInterceptor = PluginInstaller(0)
        @JvmField
        val pipelineInterceptor = PluginInstaller(1)
        @JvmField
        val callInterceptor = PluginInstaller(2)
        @JvmField
        val exceptionInterceptor = PluginInstaller(3)
    }

    override fun install(client: ComposeScope, handler: Function<*>) {
        when (kind) {
            0 -> {
                // Kind 0 needs the send plugin already present in the client's plugin registry;
                // otherwise this throws IllegalStateException instead of adding the interceptor.
                val interceptor = handler as Function3<*, *, *, *>
                val plugin = SendPlugin.plugin
                val registry = client.attributes.getOrNull(PluginRegistry.KEY) as AttributeMap?
                val feature = registry?.getOrNull(SendPlugin.KEY)
                    ?: throw IllegalStateException("Plugin $plugin is not installed. Consider using `install(${SendPlugin.KEY})` in client config first.")

                (feature as SendPlugin).interceptors.add(SendInterceptor(interceptor, client, null, 2))
            }

            // Kinds 1 and 2 add steps to the request pipeline, at the STATE and TRANSFORM phases
            // respectively.
            1 -> {
                client.requestPipeline.intercept(
                    RequestPhases.STATE,
                    RequestPipelineStep(
                        handler as Function2<*, *, *>, null, 4
                    )
                )
            }

            2 -> {
                client.requestPipeline.intercept(RequestPhases.TRANSFORM,
                    RequestPipelineStep(
                        handler as Function4<*, *, *, *, *>, null, 5
                    )
                )
            }

            else -> {
                // Any kind other than 0, 1 or 2 lands in the response pipeline's TRANSFORM phase.
                client.responsePipeline.intercept(ResponsePhases.TRANSFORM,
                    ResponsePipelineStep(
                        handler as Function4<*, *, *, *, *>, null, 5
                    ))
            }
        }
    }
}
