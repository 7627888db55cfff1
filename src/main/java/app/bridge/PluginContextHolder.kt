package app.bridge

@PublishedApi
internal class PluginContextHolder(
    @JvmField val context: fc.e_2,
)
