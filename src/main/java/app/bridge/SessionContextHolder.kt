/*
 * Holds a Ktor pipeline context in a JVM field; PluginInstaller casts blocks to take this as their
 * first type.
 */
package app.bridge

@PublishedApi
internal class SessionContextHolder(
    @JvmField val context: io.ktor.util.pipeline.PipelineContext<*, *>,
)
