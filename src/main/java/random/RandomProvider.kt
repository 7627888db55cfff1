/*
 * Supplies the platform Random by casting randomHolder's current value to java.util.Random.
 */
package random

import java.util.Random

class RandomProvider : PlatformRandom() {
    val randomHolder = RandomThreadLocal(0)

    override fun random(): Random = randomHolder.get() as Random
}
