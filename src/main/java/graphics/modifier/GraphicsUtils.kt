/*
 * Helpers for packed colors, 4x4 float matrices, shape outlines and graphics-layer modifiers. A
 * Color is a 64-bit value: sRGB colors keep 8-bit ARGB in the upper 32 bits, and other color
 * spaces keep half-float components, a 10-bit alpha and a 6-bit color-space id. Matrices are
 * 16-element FloatArrays read in 4-element blocks and changed in place, so translate, scale and
 * rotate build on whatever the array already holds. Shapes become outlines through parseOutline,
 * which uses splitOutline, and addOutline appends an outline to a PathBuilder.
 */
package graphics.modifier

import colorspace.ColorSpace
import geometry.GuideHole
import geometry.Offset
import geometry.RoundedRect
import geometry.Size
import graphics.path.Modifier2
import graphics.path.PathBuilder
import graphics.path.RectPath
import graphics.path.isNotEmpty
import shape.corners.CornerBasedShape
import com.tencent.kuikly.compose.ui.unit.Density
import unit.LayoutDirection
import util.applyAlpha
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** 默认形状：parseOutline 对它返回两个空值 */
val NO_SHAPE: Shape = object : Shape {
    // Covers the whole size from the origin, e.g. a 100x50 size gives a rect from (0,0) to
    // (100,50).
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline =
        RectOutline(GuideHole(0f, 0f, size.width, size.height))
}

/** 按颜色空间打包颜色；sRGB 用 8 位 ARGB，其他颜色空间用半精度分量加颜色空间 id */
fun Color(red: Float, green: Float, blue: Float, alpha: Float, colorSpace: ColorSpace): Color {
    // Each channel is checked against its color space's own min and max, and alpha against 0..1;
    // any failure falls through to the throw at the end.
    if (red <= colorSpace.getMaxValue(0) && colorSpace.getMinValue(0) <= red &&
        green <= colorSpace.getMaxValue(1) && colorSpace.getMinValue(1) <= green &&
        blue <= colorSpace.getMaxValue(2) && colorSpace.getMinValue(2) <= blue &&
        0.0f <= alpha && alpha <= 1.0f
    ) {
        if (colorSpace.isSrgb) {
            // Channels are rounded to 0..255 by adding 0.5 before truncating, e.g. red 0.5 gives
            // 128 and 1.0 gives 255; alpha goes in bits 24-31, red 16-23, green 8-15 and blue 0-7.
            val argb = ((red * 255.0f + 0.5f).toInt() shl 16) or
                    ((alpha * 255.0f + 0.5f).toInt() shl 24) or
                    ((green * 255.0f + 0.5f).toInt() shl 8) or
                    (blue * 255.0f + 0.5f).toInt()
            // The ARGB int is masked to 32 unsigned bits and moved into the upper half, so the low
            // 32 bits are zero.
            return Color(((argb.toLong() and 0xffffffffL) shl 32).toULong())
        }
        // The upper 32 bits of model are compared with 3, and any other value is rejected.
        if ((colorSpace.model shr 32).toInt() != 3) {
            throw IllegalArgumentException("Color only works with ColorSpaces with 3 components")
        }
        val id = colorSpace.id
        if (id == -1) {
            throw IllegalArgumentException("Unknown color space, please use a color space in ColorSpaces")
        }
        val redHalf = floatToHalf(red)
        // Layout: red half in bits 48-63, green 32-47, blue 16-31, alpha scaled to 0..1023 in bits
        // 6-15, and the id in bits 0-5; e.g. alpha 0.5 gives 512.
        val packed = ((floatToHalf(green).toLong() and 0xffffL) shl 32) or
                ((redHalf.toLong() and 0xffffL) shl 48) or
                ((floatToHalf(blue).toLong() and 0xffffL) shl 16) or
                (((max(0.0f, min(alpha, 1.0f)) * 1023.0f + 0.5f).toInt().toLong() and 0x3ffL) shl 6) or
                (id.toLong() and 0x3fL)
        return Color(packed.toULong())
    }
    // Reached for any out-of-range input, e.g. alpha 1.5.
    throw IllegalArgumentException(
        "red = $red, green = $green, blue = $blue, alpha = $alpha outside the range for $colorSpace"
    )
}

/**
 * toLong sign-extends a negative ARGB int, but shl 32 pushes those extension bits out, so only the
 * 32 color bits remain.
 */
fun Color(color: Int): Color = Color((color.toLong() shl 32).toULong())

/**
 * Only the low 32 bits of the Long are kept; the upper bits are dropped.
 */
fun Color(color: Long): Color = Color(((color and 0xffffffffL) shl 32).toULong())

/**
 * Each channel is masked to 8 bits and alpha is forced to 0xff, e.g. (255, 128, 0) gives
 * 0xFFFF8000.
 */
fun Color(red: Int, green: Int, blue: Int): Color =
    Color(((red and 0xff) shl 16) or 0xff000000.toInt() or ((green and 0xff) shl 8) or (blue and 0xff))

fun FloatArray.setIdentity() {
    for (i in 0..3)
    {
        for (j in 0..3)
        {
            this[i*4 + j] = if (i == j) 1f else 0f
        }
    }
}


/**
 * The translation is written into elements 12-15 as a combination of the first two blocks plus the
 * old translation, so it acts in the already transformed space; z is taken as 0. Example: after
 * scale(2, 2), translate(5, 0) sets element 12 to 10 instead of 5.
 */
fun FloatArray.translate(
    translateX: Float,
    translateY: Float,
) {
    val newTx = this[0] * translateX + this[4] * translateY + this[8] * 0 + this[12]
    val newTy = this[1] * translateX + this[5] * translateY + this[9] * 0 + this[13]
    val newTz = this[2] * translateX + this[6] * translateY + this[10] * 0 + this[14]
    val newTw = this[3] * translateX + this[7] * translateY + this[11] * 0 + this[15]
    this[12] = newTx
    this[13] = newTy
    this[14] = newTz
    this[15] = newTw
}

/**
 * Needs arrays of at least 16 elements; m1 is read as consecutive blocks and m2 with a stride of
 * 4.
 */
fun matrixDot(m1: FloatArray, row: Int, m2: FloatArray, col: Int): Float {
    val offset = row * 4  // 行号转换为数组偏移（每行4个元素）
    // 使用 (m[offset] * other[col])，因为 col 是纵向块内的元素索引
    return m1[offset] * m2[col] +
            m1[offset + 1] * m2[4 + col] +
            m1[offset + 2] * m2[8 + col] +
            m1[offset + 3] * m2[12 + col]
}

/**
 * Blocks 0-3 and 4-7 are scaled; the third block is multiplied by 1, and the translation block
 * 12-15 is not touched.
 */
fun FloatArray.scale(
    scaleX: Float,
    scaleY: Float,
) {
    this[0] *= scaleX
    this[1] *= scaleX
    this[2] *= scaleX
    this[3] *= scaleX
    this[4] *= scaleY
    this[5] *= scaleY
    this[6] *= scaleY
    this[7] *= scaleY
    this[8] *= 1f
    this[9] *= 1f
    this[10] *= 1f
    this[11] *= 1f
}

//在现有矩阵的基础上继续绕 Z 轴旋转
fun FloatArray.rotate(angle: Float) {
    // Degrees become radians, e.g. 90 gives cos≈0 and sin=1.
    val rad = angle * PI / 180
    val cos = cos(rad).toFloat()
    val sin = sin(rad).toFloat()

    // A scratch array is needed because both new blocks read the old values of elements 0-7; at 90
    // degrees, the new first block is the old second block and the new second block is the negated
    // old first block.
    val mCopy = FloatArray(16)

    mCopy[0] = cos * this[0] + sin * this[4]
    mCopy[1] = cos * this[1] + sin * this[5]
    mCopy[2] = cos * this[2] + sin * this[6]
    mCopy[3] = cos * this[3] + sin * this[7]

    mCopy[4] = -sin * this[0] + cos * this[4]
    mCopy[5] = -sin * this[1] + cos * this[5]
    mCopy[6] = -sin * this[2] + cos * this[6]
    mCopy[7] = -sin * this[3] + cos * this[7]

    this[0] = mCopy[0]
    this[1] = mCopy[1]
    this[2] = mCopy[2]
    this[3] = mCopy[3]
    this[4] = mCopy[4]
    this[5] = mCopy[5]
    this[6] = mCopy[6]
    this[7] = mCopy[7]
}

/** 把轮廓加入路径：矩形直接作为一段并扩展路径边界，圆角矩形交给 addRoundRect */
fun PathBuilder.addOutline(outline: Outline) {
    when (outline) {
        is RectOutline -> {
            val rect = outline.rect
            // The current pen position is captured before the segment is added and is passed to
            // RectPath.
            val x = currentX
            val y = currentY
            val bounds = bounds
            // Bounds grow to the union with the rect, e.g. (0,0,10,10) with rect (5,5,20,8) gives
            // (0,0,20,10); empty bounds just take the rect.
            if (bounds.isNotEmpty()) {
                bounds.left = min(bounds.left, rect.left)
                bounds.top = min(bounds.top, rect.top)
                bounds.right = max(bounds.right, rect.right)
                bounds.bottom = max(bounds.bottom, rect.bottom)
            } else {
                bounds.left = rect.left
                bounds.top = rect.top
                bounds.right = rect.right
                bounds.bottom = rect.bottom
            }
            segments.add(RectPath(rect, this, x, y))
        }
        is RoundRectOutline -> addRoundRect(outline.roundRect)
    }
}

/** 把前景色按 alpha 叠加到背景色上，结果使用背景色的颜色空间 */
fun Color.compositeOver(background: Color): Color {
    // Source-over blending: the result alpha is bgAlpha*(1-fgAlpha)+fgAlpha, and each channel is
    // the alpha-weighted sum divided by that alpha. Example: fg alpha 0.5 over an opaque
    // background gives alpha 1 and red = (bg.red+fg.red)/2.
    val foreground = convert(background.colorSpace)
    val bgAlpha = background.alpha
    val fgAlpha = foreground.alpha
    val inverseFgAlpha = 1.0f - fgAlpha
    val alpha = bgAlpha * inverseFgAlpha + fgAlpha
    // When both alphas are 0, the result alpha is 0 and the channels are set to 0 so that nothing
    // divides by zero.
    val red = if (alpha == 0.0f) 0.0f else
        (background.red * bgAlpha * inverseFgAlpha + foreground.red * fgAlpha) / alpha
    val green = if (alpha == 0.0f) 0.0f else
        (background.green * bgAlpha * inverseFgAlpha + foreground.green * fgAlpha) / alpha
    val blue = if (alpha != 0.0f)
        (background.blue * bgAlpha * inverseFgAlpha + foreground.blue * fgAlpha) / alpha else 0.0f
    // Building through the checking Color constructor means results outside the background space's
    // range throw.
    return Color(red, green, blue, alpha, background.colorSpace)
}

fun newIdentityMatrix(): FloatArray = floatArrayOf(
    1.0f, 0.0f, 0.0f, 0.0f,
    0.0f, 1.0f, 0.0f, 0.0f,
    0.0f, 0.0f, 1.0f, 0.0f,
    0.0f, 0.0f, 0.0f, 1.0f
)

fun Modifier2.graphicsLayer(block: GraphicsLayerScope.() -> Unit): Modifier2 =
    then(BlockGraphicsLayerElement(block))

/**
 * This form has no block; shape defaults to NO_SHAPE, and both shadow colors are
 * DefaultShadowColor.
 */
fun Modifier2.graphicsLayer(
    rotation: Float = 0.0f,
    shape: Shape = NO_SHAPE,
    clip: Boolean = false,
): Modifier2 = then(
    GraphicsLayerElement(rotation, TransformOrigin.Center, shape, clip, DefaultShadowColor, DefaultShadowColor)
)

/**
 * 用给定的 4x4 矩阵变换一个点（齐次坐标），w 无效时结果为 0
 */
fun transformPoint(matrix: FloatArray, offset: Offset): Offset {
    val x = offset.x
    val y = offset.y
    // Transform the point it via a matrix vector multiplication such that
    // [x, y, z, 1] is multiplied by the given matrix.
    // As a matrix is represented by columns, we multiply the x value by the first column's
    // x, y, z, w w values followed  by the y value by the second columns x, y, z, w values, etc.
    // w is computed to determine what the homogeneous coordinates may be based on the given x, y
    // values
    val w = (matrix[3] * x + matrix[7] * y + matrix[15]).let {
        // A zero denominator gives an infinite reciprocal, and w becomes 0, so the point collapses
        // to (0,0); with the identity matrix, (3,4) maps to (3,4).
        val w = 1 / it
        if (w.isInfinite() || w.isNaN()) 0f else w
    }
    val xPrime = (matrix[0] * x + matrix[4] * y + matrix[12]) * w
    val yPrime = (matrix[1] * x + matrix[5] * y + matrix[13]) * w

    // As we are simply transforming a position here, we omit the z coordinate
    return Offset(xPrime, yPrime)
}

/** 矩形轮廓返回两个空值，圆角矩形轮廓返回其圆角矩形，其他轮廓原样返回 */
fun splitOutline(outline: Outline): Pair<Outline?, RoundedRect?> {
    // The first slot is non-null only for outline types other than these two.
    if (outline is RectOutline) {
        return Pair(null, null)
    }
    if (outline is RoundRectOutline) {
        return Pair(null, outline.roundRect)
    }
    return Pair(outline, null)
}

/**
 * 把形状解析成轮廓。默认形状返回两个空值；圆角形状或边界铺满 [size] 的轮廓交给 [splitOutline]；
 * 其他情况返回轮廓本身。
 */
fun Shape.parseOutline(
    size: Size,
    layoutDirection: LayoutDirection,
    density: Density
): Pair<Outline?, RoundedRect?> {
    // The default shape skips outline creation entirely.
    if (this == NO_SHAPE) {
        return Pair(null, null)
    }
    // Corner-based shapes always go through splitOutline, whatever their bounds.
    if (this is CornerBasedShape) {
        return splitOutline(createOutline(size, layoutDirection, density))
    }
    val outline = createOutline(size, layoutDirection, density)
    val rect = outline.rect
    // With 1e-6 tolerance: for size 100x50, a RectOutline (0,0,100,50) yields two nulls, while
    // (10,0,100,50) is returned as the first slot.
    if (abs(rect.left - 0.0f) < 1e-06f && abs(rect.top - 0.0f) < 1e-06f &&
        abs(rect.right - size.width) < 1e-06f && abs(rect.bottom - size.height) < 1e-06f
    ) {
        return splitOutline(outline)
    }
    return Pair(outline, null)
}

/** 循环展开矩阵乘法，结果写回 m */
fun multiplyMatrices(m: FloatArray, other: FloatArray) {
    // All 16 results are computed before any write, because m is both input and output; writing
    // early would corrupt later dot products. Element i*4+j is block i of m dotted with column j
    // of other, i.e. m times other when blocks are read as rows.
    val r0c0: Float = matrixDot(m, 0, other, 0)
    val r0c1: Float = matrixDot(m, 0, other, 1)
    val r0c2: Float = matrixDot(m, 0, other, 2)
    val r0c3: Float = matrixDot(m, 0, other, 3)

    val r1c0: Float = matrixDot(m, 1, other, 0)
    val r1c1: Float = matrixDot(m, 1, other, 1)
    val r1c2: Float = matrixDot(m, 1, other, 2)
    val r1c3: Float = matrixDot(m, 1, other, 3)

    val r2c0: Float = matrixDot(m, 2, other, 0)
    val r2c1: Float = matrixDot(m, 2, other, 1)
    val r2c2: Float = matrixDot(m, 2, other, 2)
    val r2c3: Float = matrixDot(m, 2, other, 3)

    val r3c0: Float = matrixDot(m, 3, other, 0)
    val r3c1: Float = matrixDot(m, 3, other, 1)
    val r3c2: Float = matrixDot(m, 3, other, 2)
    val r3c3: Float = matrixDot(m, 3, other, 3)

    m[0] = r0c0
    m[1] = r0c1
    m[2] = r0c2
    m[3] = r0c3

    m[4] = r1c0
    m[5] = r1c1
    m[6] = r1c2
    m[7] = r1c3

    m[8] = r2c0
    m[9] = r2c1
    m[10] = r2c2
    m[11] = r2c3

    m[12] = r3c0
    m[13] = r3c1
    m[14] = r3c2
    m[15] = r3c3

}

fun SolidColor.resolveViewColor() = applyAlpha(1.0f, value).toViewColor()

/**
 * 把分量限制到 0..1 并写入 out[index]：略超出范围的值吸附到边界，超出过多的写入 NaN。
 * 写入有效值时返回 1，否则返回 0。
 */
fun clampToUnit(value: Float, out: FloatArray, index: Int): Int {
    // Tolerances: values down to -8.34465e-07 snap to 0 and up to 1.0000008 snap to 1, e.g. -1e-7
    // gives 0 and returns 1, while 1.5 gives NaN and returns 0.
    var result = value
    if (value < 0.0f) {
        // A NaN input fails both comparisons, stays NaN and returns 0.
        result = if (!(value >= -8.34465e-07f)) Float.NaN else 0.0f
    } else if (value > 1.0f) {
        result = if (!(value <= 1.0000008f)) Float.NaN else 1.0f
    }
    out[index] = result
    return if (!result.isNaN()) 1 else 0
}
