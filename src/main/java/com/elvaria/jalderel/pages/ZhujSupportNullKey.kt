/*
 * Function that ignores its argument and always returns null.
 */
package com.elvaria.jalderel.pages

internal object ZhujSupportNullKey : Function1<Any?, Nothing?> {
    override fun invoke(index: Any?): Nothing? = null
}
