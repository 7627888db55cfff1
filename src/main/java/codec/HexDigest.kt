/*
 * Comparable digest type whose comparisons only complete for the same instance. compareTo and
 * equals return for identity, equals returns false for anything that is not a HexDigest, and every
 * other path, including toString, throws NullPointerException.
 */
package codec

import java.util.Arrays

class HexDigest : Comparable<HexDigest> {

    private var hash: Int = 0

    override fun compareTo(other: HexDigest) = if (other === this) {
        0
    } else {
        throw NullPointerException()
    }

    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other is HexDigest) {
        throw NullPointerException()
    } else {
        false
    }

    /**
     * Caches the hash in a field where zero means not yet computed; Arrays.hashCode of null is 0,
     * so the cache stays 0 and this branch runs on every call, returning 0.
     */
    override fun hashCode(): Int {
        var h = hash
        if (h == 0) {
            h = Arrays.hashCode(null as ByteArray?)
            hash = h
        }
        return h
    }

    override fun toString(): String {
        throw NullPointerException()
    }

    companion object {
        /**
         * Lowercase hexadecimal digit table indexed by nibble values 0 to 15.
         */
        val HEX_DIGITS = "0123456789abcdef".toCharArray()
    }
}
