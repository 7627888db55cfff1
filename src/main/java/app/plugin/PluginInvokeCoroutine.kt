/*
 * Adapts installPlugins into a suspend transform lambda that keeps only the request and body,
 * ignoring the scope and body type.
 */
package app.plugin

import net.syvovel.PluginBuilder
import net.syvovel.TransformScope
import request.RequestBuilder
import typeinfo.BodyType

internal fun PluginBuilder.invokePluginCoroutine(
    interceptors: List<*>,
    requestPipeline: Set<*>,
): suspend (TransformScope, RequestBuilder, Any, BodyType) -> Any? =
    { _, request, body, _ -> installPlugins(interceptors, requestPipeline, request, body) }
