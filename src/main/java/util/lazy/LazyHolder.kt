package util.lazy

import kotlin.reflect.KClass

/** Pairs a class with the function that initializes it. */
class LazyHolder(
    val type: KClass<*>?,
    val initializer: (Any?) -> Any?,
)
