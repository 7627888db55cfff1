package graphics.path

import app.network.ElementLambda

/**
 * A chain of modifier elements; [then] combines two chains.
 */
internal interface Modifier2 {
    /**
     * Concatenates this modifier with another.
     *
     * Returns a Modifier representing this modifier followed by [other] in sequence.
     */
    infix fun then(other: Modifier2): Modifier2 =
        if (other === EmptyModifier) this else CombinedModifier(this, other)

    /**
     * Returns true if [predicate] matches any element in this modifier.
     */
    fun any(predicate: ElementLambda): Boolean

    /**
     * Returns true if [predicate] returns true for all elements in this modifier.
     */
    fun all(predicate: (Any?) -> Boolean): Boolean

    /**
     * Accumulates a value starting with [initial] and applying [operation] to the current value
     * and each element.
     */
    fun <R> foldIn(initial: R, operation: (R, Any?) -> R): R

    /**
     * Accumulates a value starting with [initial] and applying [operation] to the current value
     * and each element.
     */
    fun <R> foldOut(initial: R, operation: (R, Any?) -> R): R
}
