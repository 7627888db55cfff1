package app.container

import base.ApiCalls
import graphics.path.PagerController

/**
 * Lambda 函数的键值包装类。
 *
 * 使用内部 lambda 的 [equals] 比较键。
 */
internal class LambdaKey(val key: Function1<*, *>) : ApiCalls(), PagerController {

    /**
     * 比较是否为另一个 [LambdaKey] 且持有相同的内部键。
     */
    override fun equals(other: Any?): Boolean =
        other is LambdaKey && other.key == key

    /**
     * 返回内部键的 hashCode。
     */
    override fun hashCode(): Int = key.hashCode()
}
