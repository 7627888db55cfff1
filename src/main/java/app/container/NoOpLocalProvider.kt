package app.container

import base.CompositionLocalProvider

/**
 * 不提供任何值的空 Provider 实现。
 */
internal object NoOpLocalProvider :CompositionLocalProvider(0) {
    /**
     * 抛出异常，因为此 Provider 不提供任何实际值。
     */
    override fun get(key: ProviderKey): Any {
        // Callers must check provides first. It is always false, so any get call throws.
        throw IllegalStateException("")
    }

    /**
     * 始终返回 false，表示不提供任何值。
     */
    override fun provides(key: ProviderKey): Boolean {
        return false
    }
}
