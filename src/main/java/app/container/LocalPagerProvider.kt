package app.container

import app.state.ClickModifiers
import base.CompositionLocalProvider
import page.PageSlot

/**
 * 提供页面控制器的 [CompositionLocalProvider]。
 *
 * @property pager 当前页面控制器
 */
internal class LocalPagerProvider: CompositionLocalProvider(0) {
    /**
     * This must be set before get or provides is called. Reading it uninitialized throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pager: PageSlot

    /**
     * 获取指定标识的本地值。
     *
     * @param key 本地标识
     * @return 注册的 [PageSlot]
     */
    override fun get(key: ProviderKey): Any {
        val current = pager
        // Only ClickModifiers.pagerKey is served. Any other key makes check throw
        // IllegalStateException.
        check(key === ClickModifiers.pagerKey)
        return current
    }

    /**
     * 判断是否提供指定标识的本地值。
     *
     * @param key 本地标识
     * @return 匹配则返回 true
     */
    override fun provides(key: ProviderKey): Boolean {
        // 读取 pager，未初始化时抛出异常
        pager
        // Keys are compared by identity, not equality.
        return key === ClickModifiers.pagerKey
    }
}
