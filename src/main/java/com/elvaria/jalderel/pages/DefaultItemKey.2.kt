package com.elvaria.jalderel.pages

/** 对任何元素都返回 null 的默认函数。 */
object DefaultItemKey : (Any?) -> Any? {
    /**
     * The argument is ignored; every element, null included, maps to null.
     */
    override fun invoke(value: Any?): Nothing? = null
}
