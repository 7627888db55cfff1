/*
 * A brush that paints a linear gradient onto a KRView. applyTo first fades the colors by weight
 * when weight is below 1. Then, when both end points are specified, it turns them into a gradient
 * of stops across 0..1, using the view's render bounds or withDefaultSize. Finally it passes the
 * lazily built shader and colorsArray of that result to viewAttr. Equality and hashing use the
 * colors, stops and both points, plus a fixed clamp tile mode.
 */
package graphics.modifier

import ext.isSpecified
import geometry.Offset
import util.applyAlpha
import view.KRView
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * startColor and endColor are points in view coordinates, not colors; stops, when present, pair
 * with colors by index.
 */
class LinearGradient(
    val colors: List<Color>,
    val stops: List<Float>?,
    val startColor: Offset,
    val endColor: Offset,
) : Brush() {

    override fun applyTo(view: KRView, weight: Float) {
        var target = this
        // A NaN weight or a weight of at least 1 keeps the colors; e.g. 0.5 builds a copy whose
        // colors went through applyAlpha(0.5, ...).
        if (!weight.isNaN() && !(weight >= 1.0f)) {
            target = LinearGradient(colors.map { applyAlpha(weight, it) }, stops, startColor, endColor)
        }

        // Null render bounds fall back to a size taken from the points themselves.
        if (target.startColor.isSpecified && target.endColor.isSpecified) {
            val bounds = view.renderView?.bounds
            target = if (bounds != null) target.withSize(bounds.width, bounds.height) else target.withDefaultSize()
        }

        view.viewAttr.backgroundLinearGradient(
            target.shader,
            *target.colorsArray.toTypedArray()
        )
    }
    override fun toString(): String {
        val start = if (startColor.isSpecified) "start=$startColor, " else ""
        val end = if (endColor.isSpecified) "end=$endColor, " else ""
        return "LinearGradient(colors=$colors, stops=$stops, $start${end}tileMode=Clamp)"
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinearGradient) return false
        return colors == other.colors &&
                stops == other.stops &&
                startColor == other.startColor &&
                endColor == other.endColor
    }
    override fun hashCode(): Int {
        var result = colors.hashCode()
        result = 31 * result + (stops?.hashCode() ?: 0)
        result = 31 * result + startColor.hashCode()
        result = 31 * result + endColor.hashCode()
        // 平铺模式固定为 Clamp
        result = 31 * result + 0.hashCode()
        return result
    }

    /**
     * Lazy values are computed once per instance; applyTo usually works on a new instance, so the
     * values are rebuilt there.
     */
    val colorsArray by lazy {
        colors.toModelStops(::evenlySpacedStops).filterCount(hideAlpha = true)
    }
    val shader by lazy {
        genLinearGradient(startColor.toProduceValue(),endColor.toProduceValue(), true)
    }

    // 按给定尺寸把起止点投影成 0..1 区间内的色标，返回不再带起止点的新渐变
    fun withSize(width: Float, height: Float): LinearGradient {
        if (!startColor.isSpecified || !endColor.isSpecified) return this
        // Horizontal case: width 200 with x from 50 to 150 gives (0.25, 0.75); identical points
        // also land here.
        val (sX, eX) = if (startColor.y == endColor.y) {
            startColor.x / width to endColor.x / width
        }else if (startColor.x == endColor.x) {
            startColor.y / height to endColor.y / height
        }else{
            // Diagonal case: both points are projected on their direction and offset by the lowest
            // corner's projection, then divided by the diagonal; 100x100 from (0,0) to (100,100)
            // gives (0,1).
            val diagonal = sqrt(width * width + height * height)
            val deltaVx = endColor.x - startColor.x
            val deltaVy = endColor.y - startColor.y
            val length = sqrt(deltaVx * deltaVx + deltaVy * deltaVy)
            if (length > 0f) {
                val unitVx = deltaVx / length
                val unitVy = deltaVy / length
                val startProj = startColor.x * unitVx + startColor.y * unitVy
                val endProj = endColor.x * unitVx + endColor.y * unitVy
                val minCornerProj = minOf(0f, width * unitVx) + minOf(0f, height * unitVy)
                ((startProj - minCornerProj) / diagonal) to ((endProj - minCornerProj) / diagonal)
            } else {
                startColor.x / width to startColor.x / width
            }
        }
        // If the points already span the view exactly, the gradient is kept with its points.
        if (sX == 0f && eX == 1f) return this

        val adjustedStops = stops ?: evenlySpacedStops(colors.size)
        // An empty color list yields an empty gradient.
        val firstColor = colors.firstOrNull()
            ?: return LinearGradient(
                colors = emptyList(),
                stops = emptyList(),
                startColor = Offset.Zero,
                endColor = Offset.Infinite
            )
        val lastColor = colors.lastOrNull() ?: firstColor
        val startIsMin = !(sX > eX)
        val minStop = minOf(sX, eX)
        val maxStop = maxOf(sX, eX)

        val (newColors, newStops) = when {
            // If the whole gradient ends before the view starts, the view shows the color that
            // lies past the far end, e.g. sX=-1 and eX=-0.5 give the last color.
            maxStop <= 0f -> {
                val color = if (startIsMin) lastColor else firstColor
                listOf(color, color) to listOf(0f, 1f)
            }
            minStop >= 1f -> {
                val color = if (startIsMin) firstColor else lastColor
                listOf(color, color) to listOf(0f, 1f)
            }
            else -> {
                val tempColors = mutableListOf<Color>()
                val tempStops = mutableListOf<Float>()
                // The colour the clamped gradient has at view position p: an end outside the view
                // leaves the colour interpolated between its neighbouring stops at the edge.
                fun colorAt(p: Float): Color {
                    // Maps view position p to gradient parameter t, finds the first stop ≥ t
                    // (missing stops count as 1) and interpolates in the earlier color's space;
                    // with stops [0,1], sX=-1 and eX=1, p=0 gives t=0.5, the midpoint.
                    val t = ((p - sX) / (eX - sX)).coerceIn(0f, 1f)
                    val i = colors.indices.firstOrNull { adjustedStops.getOrElse(it) { 1f } >= t } ?: return lastColor
                    if (i == 0) return firstColor
                    val a = adjustedStops.getOrElse(i - 1) { 1f }
                    val b = adjustedStops.getOrElse(i) { 1f }
                    val f = if (b > a) (t - a) / (b - a) else 1f
                    val c0 = colors[i - 1]
                    val c1 = colors[i].convert(c0.colorSpace)
                    return Color(c0.red + (c1.red - c0.red) * f, c0.green + (c1.green - c0.green) * f,
                        c0.blue + (c1.blue - c0.blue) * f, c0.alpha + (c1.alpha - c0.alpha) * f, c0.colorSpace)
                }
                tempColors.add(colorAt(0f))
                tempStops.add(0f)
                if (sX > 0 && sX < 1f) {
                    tempColors.add(firstColor)
                    tempStops.add(sX)
                }
                // Inner stops are remapped onto the view, e.g. sX 0.25, eX 0.75 and stop 0.5 give
                // 0.5; stops at 0 or 1 are covered by the sX/eX entries.
                colors.forEachIndexed { i, color ->
                    val stop = adjustedStops.getOrElse(i) { 1f }
                    if (stop > 0f && stop < 1f) {
                        val newStop = sX + (eX - sX) * stop
                        if (newStop > 0f && newStop < 1f) {
                            tempColors.add(color)
                            tempStops.add(newStop)
                        }
                    }
                }
                if (eX > 0 && eX < 1f) {
                    tempColors.add(lastColor)
                    tempStops.add(eX)
                }
                tempColors.add(colorAt(1f))
                tempStops.add(1f)
                // 按色标位置排序
                val sorted = tempColors.zip(tempStops).sortedWith(compareBy { it.second })
                sorted.map { it.first } to sorted.map { it.second }
            }
        }

        return LinearGradient(
            colors = newColors,
            stops = newStops,
            startColor = Offset.Zero,
            endColor = Offset.Infinite
        )
    }

    // 没有视图尺寸时，用起止点坐标绝对值的最大值作为宽高
    fun withDefaultSize(): LinearGradient {

        // The square side is the largest absolute coordinate, e.g. (0,10) to (40,10) gives 40x40
        // and then sX=0 and eX=1.
        val xc = abs(startColor.x)
        val yc = abs(startColor.y)
        val xe = abs(endColor.x)
        val ye = abs(endColor.y)
        val maxExtent = maxOf(xc, yc, xe, ye)
        return if (maxExtent > 0f) {
            withSize(maxExtent, maxExtent)
        } else {
            this
        }
    }
    companion object{
        /**
         * Zero or one colors give [0]; three give [0, 0.5, 1].
         */
        fun evenlySpacedStops(length: Int): MutableList<Float> {
            val result = mutableListOf<Float>()
            if (length <= 1) {
                result.add(0f)
                return result
            }
            for (index in 0 until length) {
                result.add(index / (length - 1).toFloat())
            }
            return result
        }
    }
}
