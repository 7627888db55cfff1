package app.bridge

@PublishedApi
internal class SessionContextHolder(
    @JvmField val context: fc.e_2,
)
