/*
 * Joins two Modifier2 chains into one, with outer always ahead of inner. any and all short-circuit
 * on outer first, and foldIn runs outer's elements before inner's. foldOut folds inner first, so
 * inner's elements are applied before outer's in that fold.
 */
package graphics.path

import app.network.ElementLambda

internal class CombinedModifier(
    private val outer: Modifier2,
    private val inner: Modifier2
) : Modifier2 {

    override fun any(predicate: ElementLambda): Boolean =
        outer.any(predicate) || inner.any(predicate)

    override fun all(predicate: (ElementLambda) -> Boolean): Boolean =
        outer.all(predicate) && inner.all(predicate)

    override fun equals(other: Any?): Boolean =
        other is CombinedModifier && outer == other.outer && inner == other.inner

    override fun foldIn(initial: Any?, operation: (Any?, ElementLambda) -> Any?): Any? =
        inner.foldIn(outer.foldIn(initial, operation), operation)

    override fun foldOut(initial: Any?, operation: (Any?, ElementLambda) -> Any?): Any? =
        outer.foldOut(inner.foldOut(initial, operation), operation)

    override fun hashCode(): Int = outer.hashCode() + 31 * inner.hashCode()

    /**
     * Folds the elements of both chains into a comma-separated list, giving "[a, b]" for two
     * elements.
     */
    override fun toString(): String =
        "[" + foldIn("") { acc, element ->
            val text = acc as String
            if (text.isEmpty()) element.toString() else "$text, $element"
        } as String + "]"
}
