/*
 * An immutable description of one image request. Equality and hashing cover all five fields, so
 * equal requests work as the same map key.
 */
package app.image

import android.widget.ImageView

class ImageLoadOption(src: String, requestWidth: Int, requestHeight: Int, needResize: Boolean, scaleType: ImageView.ScaleType) {
    val src: String
    val requestWidth: Int
    val requestHeight: Int
    val needResize: Boolean
    val scaleType: ImageView.ScaleType
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageLoadOption) return false
        if (src != other.src) return false
        if (requestWidth != other.requestWidth) return false
        if (requestHeight != other.requestHeight) return false
        return if (needResize != other.needResize) false else scaleType == other.scaleType
    }

    /**
     * Combines the fields that equals compares with the 31-multiplier scheme. For src hash h,
     * width 100 and height 50, the value before the last two steps is 31*(31*h+100)+50.
     */
    override fun hashCode(): Int {
        var result = src.hashCode()
        result = 31 * result + requestWidth
        result = 31 * result + requestHeight
        result = 31 * result + needResize.hashCode()
        result = 31 * result + scaleType.hashCode()
        return result
    }

    override fun toString(): String {
        return "HRImageLoadOption(src=$src, requestWidth=$requestWidth, requestHeight=$requestHeight, needResize=$needResize, scaleType=$scaleType)"
    }

    /**
     * Assigns the constructor arguments to the declared vals; Kotlin requires each to be set here
     * because none has an initializer.
     */
    init {
        this.src = src
        this.requestWidth = requestWidth
        this.requestHeight = requestHeight
        this.needResize = needResize
        this.scaleType = scaleType
    }
}
