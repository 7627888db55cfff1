/*
 * Holds a Ktor pipeline context in a plain JVM field; @PublishedApi lets public inline code reach
 * this internal class.
 */
package app.bridge

@PublishedApi
internal class PluginContextHolder(
    @JvmField val context: io.ktor.util.pipeline.PipelineContext<*, *>,
)
