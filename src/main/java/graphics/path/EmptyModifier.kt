package graphics.path

import app.network.ElementLambda

/**
 * The empty modifier: it holds no elements, and combining it with another modifier yields the
 * other one.
 */
internal object EmptyModifier : Modifier2 {

    /**
     * Always false, [EmptyModifier] does not contain any elements.
     */
    override fun any(predicate: ElementLambda) = false

    /**
     * With no elements, every predicate holds vacuously.
     */
    override fun all(predicate: (Any?) -> Boolean) = true

    /**
     * Returns [other] because [EmptyModifier] does not contain any elements.
     */
    override fun then(other: Modifier2) = other

    /**
     * Returns [initial] because [EmptyModifier] does not contain any elements.
     */
    override fun <R> foldIn(initial: R, operation: (R, Any?) -> R): R = initial

    /**
     * Returns [initial] because [EmptyModifier] does not contain any elements.
     */
    override fun <R> foldOut(initial: R, operation: (R, Any?) -> R): R = initial

    override fun toString() = "Modifier"
}
