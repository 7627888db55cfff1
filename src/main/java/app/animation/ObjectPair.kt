/*
 * Holds two values with value equality; matches checks two entries against them in order, and
 * hashCode agrees with equals.
 */
package app.animation

import model.Entry

class ObjectPair(
    val first: Any?,
    val second: Any?,
) {
    fun matches(a: Entry, b: Entry): Boolean {
        return a == first && b == second
    }

    override fun equals(other: Any?): Boolean = other is ObjectPair &&
        first == other.first && second == other.second

    override fun hashCode(): Int = 31 * (first?.hashCode() ?: 0) + (second?.hashCode() ?: 0)
}
