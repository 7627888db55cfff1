package app.bridge

@PublishedApi
internal class ClientContextHolder(
    @JvmField val context: fc.e_2,
)
