/*
 * Provides text-layout and byte helpers for a rich-text view layer, along with a blocking
 * data-report call. The static members map touch coordinates to caret positions and character
 * boundaries in an Android Layout, and they skip ReplacementSpan ranges and surrogate pairs along
 * the way. They also walk view trees to find rich-text children with offsets relative to a root,
 * delete whole deletable spans around the caret, and convert between strings and ByteString as
 * Base64, hex and bytes. The instance method queryDataReport builds a request, starts a worker
 * thread and polls the shared MultiTypeHandler.lastResult until a result arrives or the time
 * budget runs out.
 */
package app.richtext

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.Layout
import android.text.Selection
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ReplacementSpan
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.m0_2

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.tencent.kuikly.core.render.android.expand.component.KRRichTextView
import com.tencent.kuikly.core.render.android.expand.component.KRView

import app.animation.AnimationCache
import app.selection.CaretInfo
import app.selection.TextSelector
import bytes.ByteChecks
import bytes.ByteString
import checks.ArgumentChecks
import collections.ArrayUtil
import geometry.OffsetConstants
import graphics.GraphicsConstants
import graphics.Outline
import graphics.modifier.RectOutline
import graphics.modifier.Shape
import hex.HexDigits
import input.InputConnectionLike
import markers.Marker
import params.ParamsHolder
import query.ReportQuerier
import report.ReportRequestInfo
import report.ReportResult
import res.StyleableAttrs
import resources.ResourceUtils
import app.cache.MultiTypeHandler
import shapes.RectFactory
import spans.DeletableSpan
import strings.StringUtils
import text.CharsetHolder
import unit.Density
import unit.LayoutDirection
import util.IntPair

/**
 * The type value only affects toString, where 22 prints RectangleShape; the secondary constructor
 * always uses type 1.
 */
class TextLayoutHelper(val type: Int): ReportQuerier, Shape, ParamsHolder, Marker
{constructor(tag: m0_2): this(1)

    companion object
    {
        // Mutable JVM static slot holding a shared instance, null until assigned.
        @JvmField
        var htmlTemplate: TextLayoutHelper? = null

        @JvmField
        var watermarkTextConfig: TextLayoutHelper? = null

        // Must be assigned before queryDataReport runs, because reading an unset lateinit throws
        // UninitializedPropertyAccessException.
        lateinit var toastHelper: MultiTypeHandler

        /** 判断触摸点是否位于光标之前（上一行、文本末尾或光标左侧） */
        @JvmStatic
        fun isBeforeCaret(layout: Layout, caretX: Float, x: Float, y: Float, offset: Int): Boolean {
            val line = layout.getLineForOffset(offset)
            // && binds tighter than ||, so this is true in three cases: the touch is above the top
            // of the caret's line when that line is not the first, the offset is the end of the
            // text, or the touch is left of the caret and not at the line start.
            return line > 0 && y < layout.getLineTop(line) || offset == layout.text.length ||
                    x < caretX && offset != layout.getLineStart(line)
        }

        /** 字符显示宽度：宽字符计为 2，控制符、格式符、代理字符计为 1 */
        @JvmStatic
        fun charWidth(codePoint: Int): Int {
            // Code points below 128 are always narrow; above that, Character.getType values 15, 16
            // and 19 are CONTROL, FORMAT and SURROGATE. For example, 0x4E2D gives 2 and 0x200B (a
            // FORMAT character) gives 1.
            if (codePoint >= 128) {
                val type = Character.getType(codePoint)
                if (type != 15 && type != 16 && type != 19) {
                    return 2
                }
            }
            return 1
        }

        /** 点到视图边界之外的距离平方，位于视图内时为 0 */
        @JvmStatic
        fun distanceSquaredOutside(view: KRRichTextView, x: Float, y: Float): Float {
            var dy = 0.0f
            val dx: Float
            if (x < 0.0f) {
                dx = -x
            } else if (x > view.width) {
                dx = x - view.width
            } else {
                dx = 0.0f
            }
            if (y < 0.0f) {
                dy = -y
            } else if (y > view.height) {
                dy = y - view.height
            }
            // Each axis contributes only the distance past the nearest edge. A point at x = -3 and
            // y = height + 4 gives 9 + 16 = 25.
            return dy * dy + dx * dx
        }

        @JvmStatic
        fun dispatchToRichText(selector: TextSelector, action: (KRRichTextView, Int, Int) -> Unit) {
            // If the root itself is rich text it gets offset 0,0; otherwise its descendants are
            // visited with offsets relative to the root.
            val view = selector.rootView
            if (view is KRRichTextView) {
                action(view, 0, 0)
                return
            }
            forEachRichTextChild(action, view, 0, 0)
        }

        /** 超出行首尾时返回行尾偏移，否则返回水平位置对应的偏移 */
        @JvmStatic
        fun getOffsetForPosition(layout: StaticLayout, x: Float, y: Float): Int {
            val line = layout.getLineForVertical(y.toInt())
            // Direction 1 is Layout.DIR_LEFT_TO_RIGHT and -1 is DIR_RIGHT_TO_LEFT, so a touch past
            // the trailing edge of its paragraph snaps to the line end instead of the nearest
            // horizontal offset.
            if (x > layout.width && layout.getParagraphDirection(line) == 1
                || x < 0.0f && layout.getParagraphDirection(line) == -1) {
                return layout.getLineEnd(line)
            }
            return layout.getOffsetForHorizontal(line, x)
        }

        @JvmStatic
        fun getFloatTable(): FloatArray {
            val table = AnimationCache.table
            if (table != null) {
                return table
            }
            // On the first call a zero-filled 91-element array is created and stored in
            // AnimationCache, and later calls return that same shared array.
            return FloatArray(91).also { AnimationCache.table = it }
        }

        /** 计算视图相对于祖先容器的偏移 */
        @JvmStatic
        fun offsetInAncestor(view: KRRichTextView, ancestor: ViewGroup): IntPair {
            var current: View? = view
            var left = 0
            var top = 0
            // Sums left and top up the parent chain. The walk stops at the ancestor or at the
            // first parent that is not a View, so if the ancestor is not in the chain the result
            // is relative to the top of the view hierarchy.
            while (current != null && current != ancestor) {
                left += current.left
                top += current.top
                val parent = current.parent
                current = if (parent is View) parent else null
            }
            return IntPair(left, top)
        }

        /** 计算 UTF-8 编码长度 */
        @JvmStatic
        fun utf8EncodedLength(codePoint: Int): Int {
            // These are the UTF-8 byte-count thresholds: 0x7F, 0x7FF and 0xFFFF. For example, 'A'
            // is 1 byte, 'é' (233) is 2, 0x4E2D is 3 and 0x1F600 is 4.
            return when {
                codePoint <= 127 -> 1
                codePoint <= 2047 -> 2
                codePoint <= 65535 -> 3
                else -> 4
            }
        }

        /** 计算指定范围内文本的显示宽度（宽字符计为 2） */
        @JvmStatic
        fun countCodePoints(text: CharSequence, startIndex: Int, endIndex: Int): Int {
            if (endIndex <= startIndex) return 0

            var charPosition = startIndex
            var accumulatedCount = 0

            // Walks code points up to the second-to-last index, adding widths with the same rules
            // as charWidth. A surrogate pair can step charPosition straight to endIndex.
            while (charPosition < endIndex - 1) {
                val currentCodePoint = Character.codePointAt(text, charPosition)
                charPosition += Character.charCount(currentCodePoint)
                accumulatedCount += when {
                    currentCodePoint < 128 -> 1
                    else -> when (Character.getType(currentCodePoint)) {
                        15, 16, 19 -> 1
                        else -> 2
                    }
                }
            }

            // The last char is added only if the loop stopped exactly on it. For "aé" over 0..2,
            // 'a' adds 1 in the loop and 'é' adds 2 here, giving 3. If a pair ended at endIndex,
            // nothing more is added.
            accumulatedCount += when {
                charPosition != endIndex - 1 -> 0
                text[charPosition].code < 128 -> 1
                else -> when (Character.getType(text[charPosition])) {
                    15, 16, 19 -> 1
                    else -> 2
                }
            }

            return accumulatedCount
        }

        @JvmStatic
        fun createCalendarItemStyle(context: Context, styleResId: Int): TextLayoutHelper {
            // A zero style id throws at once, before any attributes are read.
            ArgumentChecks.checkArgument("Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0)
            val array = context.obtainStyledAttributes(styleResId, StyleableAttrs.calendarItem)
            // Attribute indices map left=0, right=1, top=2 and bottom=3. The inset rect is checked
            // for non-negative sides only after the TypedArray is recycled.
            val left = array.getDimensionPixelOffset(0, 0)
            val top = array.getDimensionPixelOffset(2, 0)
            val right = array.getDimensionPixelOffset(1, 0)
            val bottom = array.getDimensionPixelOffset(3, 0)
            val rect = Rect(left, top, right, bottom)
            ResourceUtils.resolveColor(context, array, 4)
            ResourceUtils.resolveColor(context, array, 9)
            ResourceUtils.resolveColor(context, array, 7)
            array.getDimensionPixelSize(8, 0)
            ShapeModel.builder(context, array.getResourceId(5, 0), array.getResourceId(6, 0), FixedCornerSize(0)).build()
            array.recycle()
            val style = TextLayoutHelper(5)
            ArgumentChecks.checkNonNegative(rect.left)
            ArgumentChecks.checkNonNegative(rect.top)
            ArgumentChecks.checkNonNegative(rect.right)
            ArgumentChecks.checkNonNegative(rect.bottom)
            return style
        }

        /** Base64（含 URL 安全字符）解码，格式非法时返回 null */
        @JvmStatic
        fun String.decodeBase64(): ByteString? {
            // Trailing padding '=' and whitespace are trimmed first, so the output size and the
            // final remainder are based only on data characters.
            var limit = length
            while (limit > 0) {
                val c = this[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }

            // Sized for the largest possible output, 6 bits per input char. For example, 8 chars
            // give 6 bytes. Skipped whitespace can leave the buffer larger than needed, which is
            // why it is trimmed at the end.
            val out = ByteArray((limit * 6L / 8L).toInt())
            var outCount = 0
            var inCount = 0
            var word = 0
            var pos = 0
            while (pos < limit) {
                // Uses the standard and URL-safe Base64 alphabets together: A–Z map to 0–25, a–z
                // to 26–51, 0–9 to 52–61, '+' or '-' to 62 and '/' or '_' to 63. Embedded
                // whitespace is skipped, and any other char makes the whole decode return null.
                val bits: Int = when (val c = this[pos]) {
                    in 'A'..'Z' -> c.code - 65
                    in 'a'..'z' -> c.code - 71
                    in '0'..'9' -> c.code + 4
                    '+', '-' -> 62
                    '/', '_' -> 63
                    '\n', '\r', ' ', '\t' -> {
                        pos++
                        continue
                    }
                    else -> return null
                }

                // Each char shifts in 6 bits. The full 32-bit word is kept, and only its low 24
                // bits are used every fourth char.
                word = (word shl 6) or bits
                inCount++

                if (inCount % 4 == 0) {
                    // Four chars make 24 bits, written as three bytes from high to low. toByte
                    // keeps just the low 8 bits of each shift.
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }

                pos++
            }

            // A remainder of 1 char carries only 6 bits and cannot form a byte, so it is rejected.
            // A remainder of 2 chars (12 bits) gives one byte, and 3 chars (18 bits) give two.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    // Shifting left 12 then right 16 puts the top 8 of the 12 pending bits in the
                    // low byte.
                    out[outCount++] = ((word shl 12) shr 16).toByte()
                }
                3 -> {
                    // Pads 18 bits to 24 so the same shifts used for a full group yield the two
                    // leading bytes.
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }

            // The buffer is copied only when whitespace or padding made it longer than the bytes
            // written.
            val result = if (outCount == out.size) out else out.copyOf(outCount)
            return ByteString(result)
        }

        /**
         * 十六进制字符串解码为 ByteString
         */
        @JvmStatic
        fun decodeHex(hex: String): ByteString {
            // An odd length throws IllegalArgumentException, since every byte needs exactly two
            // hex chars.
            hex.length % 2 == 0 || throw IllegalArgumentException("Unexpected hex string: $hex")

            val result = ByteArray(hex.length / 2)
            for (i in result.indices) {
                // The first char of each pair is the high nibble, shifted left 4 and added to the
                // second char's value.
                val d1 = HexDigits.decodeHexDigit(hex[i * 2]) shl 4
                val d2 = HexDigits.decodeHexDigit(hex[i * 2 + 1])
                result[i] = (d2 + d1).toByte()
            }
            return ByteString(result)
        }

        /** UTF-8 字符串转 ByteString */
        @JvmStatic
        fun String.encodeUtf8(): ByteString {
            val byteString =
                ByteString(toByteArray(charset = CharsetHolder.defaultCharset))

            // Stores the source string on the result alongside the bytes encoded with
            // CharsetHolder.defaultCharset.
            byteString.utf8 = this
            return byteString
        }

        /** 返回偏移附近的边界区间：位于光标之前时取前一个边界，否则取后一个边界 */
        @JvmStatic
        fun rangeAroundOffset(layout: Layout, offset: Int, x: Float, y: Float): IntPair {
            // The caret x is found without preferring the previous line. A touch before the caret
            // pairs the boundary before offset-1 with offset; otherwise offset is paired with the
            // boundary after offset+1.
            if (isBeforeCaret(layout, getCaretInfo(layout, offset, false).x, x, y, offset)) {
                return IntPair(previousBoundary(layout, offset - 1), offset)
            }
            return IntPair(offset, nextBoundary(layout, offset + 1))
        }

        @JvmStatic
        fun forEachRichTextChild(action: (KRRichTextView, Int, Int) -> Unit, parent: ViewGroup, offsetX: Int, offsetY: Int) {
            val childCount = parent.childCount
            var i = 0

            while (i < childCount) {
                val child = parent.getChildAt(i)

                // 安全地获取 textSelector 和 SelectionMode
                val currentSelectionMode = (child as? KRView)?.textSelector
                // A KRView whose textSelector mode is 2 is skipped along with its whole subtree.
                // Views with no selector are not stopped.
                val isStopSelectionPipeline = currentSelectionMode?.mode == 2

                when {
                    // 如果不是 KRView，或者是 KRView 但不满足停止条件，则继续处理
                    child !is KRView || !isStopSelectionPipeline -> {
                        when (child) {
                            is KRRichTextView -> {
                                // Offsets accumulate child left/top at each level, so they are
                                // relative to the parent passed to the first call. A rich-text
                                // view is handed to the action and is not descended into, and
                                // views that are neither rich text nor groups are ignored.
                                action(child, child.left + offsetX, child.top + offsetY)
                            }

                            is ViewGroup -> {
                                forEachRichTextChild(action, child, child.left + offsetX, child.top + offsetY)
                            }
                        }
                    }
                }
                i++
            }
        }

        @JvmStatic
        fun getPrimary(): Long {
            return GraphicsConstants.primary
        }

        /** 计算光标位置；行首且需要时使用上一行末尾 */
        @JvmStatic
        fun getCaretInfo(layout: Layout, offset: Int, preferPreviousLine: Boolean): CaretInfo {
            var line = layout.getLineForOffset(offset)
            val x: Float
            // Only a soft-wrapped line start moves to the previous line. After a '\n', the caret
            // stays at the start of the new line.
            if (preferPreviousLine && line > 0 && offset == layout.getLineStart(line) && layout.text[offset - 1] != '\n') {
                line--
                x = if (layout.getParagraphDirection(line) == 1) layout.width + 0.1f else -0.1f
            } else {
                x = layout.getPrimaryHorizontal(offset)
            }
            // Places the caret just past the trailing edge of the previous line: width + 0.1 for
            // left-to-right, -0.1 for right-to-left. On API 34 and above the bottom comes from a
            // different call than getLineBottom.
            val bottom = (if (Build.VERSION.SDK_INT >= 34) androidx.compose.ui.text.input.a_2.a(layout, line)
                else layout.getLineBottom(line)).toFloat()
            val top = layout.getLineTop(line).toFloat()
            return CaretInfo(x, top, bottom)
        }

        @JvmStatic
        fun getTertiary(): Long {
            return GraphicsConstants.tertiary
        }

        /** 向后查找边界，跳过替换 span 和代理对 */
        @JvmStatic
        fun nextBoundary(layout: Layout, offset: Int): Int {
            if (offset >= layout.text.length) {
                return layout.text.length
            }
            val text = layout.text
            if (text is Spanned) {
                // Only a ReplacementSpan that starts before offset moves the result to its end. If
                // spans touch offset but none starts before it, offset is returned unchanged, and
                // the surrogate check is skipped.
                val spans = text.getSpans(offset, offset, ReplacementSpan::class.java)
                if (spans.isNotEmpty()) {
                    var result = offset
                    for (span in spans) {
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (spanStart < offset && result < spanEnd) {
                            result = spanEnd
                        }
                    }
                    return result
                }
            }
            // An offset between a high and a low surrogate moves one char forward so the pair is
            // never split.
            return if (offset > 0 && Character.isLowSurrogate(text[offset]) && Character.isHighSurrogate(text[offset - 1]))
                offset + 1 else offset
        }

        /** 向前查找边界，跳过替换 span 和代理对 */
        @JvmStatic
        fun previousBoundary(layout: Layout, offset: Int): Int {
            if (offset <= 0) {
                return 0
            }
            val text = layout.text
            if (text is Spanned) {
                val spans = text.getSpans(offset, offset, ReplacementSpan::class.java)
                if (spans.isNotEmpty()) {
                    var result = offset
                    for (span in spans) {
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        // Mirrors nextBoundary: a span that ends after offset pulls the result
                        // back to the span start, and the earliest such start wins.
                        if (spanStart < result && offset < spanEnd) {
                            result = spanStart
                        }
                    }
                    return result
                }
            }
            // An offset on a low surrogate preceded by a high one moves back onto the high
            // surrogate.
            if (Character.isLowSurrogate(text[offset])) {
                val previous = offset - 1
                if (Character.isHighSurrogate(text[previous])) {
                    return previous
                }
            }
            return offset
        }

        @JvmStatic
        fun getSecondary(): Long {
            return GraphicsConstants.secondary
        }

        /**
         * 删除光标两侧的文本；若范围内包含可删除 span，则扩展到整个 span 一并删除。
         * 仅在存在此类 span 时执行删除并返回 true。
         */
        @JvmStatic
        fun deleteSurroundingSpans(
            connection: InputConnectionLike,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean
        ): Boolean {
            if (editable != null && beforeLength >= 0 && afterLength >= 0) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                // Works only for a collapsed selection (a caret) with non-negative lengths. Any
                // other input returns false and changes nothing.
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    var start: Int
                    var end: Int
                    if (inCodePoints) {
                        // 按码点向前查找起点，代理对不完整时视为无效
                        start = -1
                        var remainingBefore = Math.max(beforeLength, 0)
                        if (selectionStart >= 0 && editable.length >= selectionStart && remainingBefore >= 0) {
                            var index = selectionStart
                            var waitingHighSurrogate = false
                            while (true) {
                                // Walks backward counting code points. A low surrogate waits for
                                // its high partner, and a lone high surrogate stops the walk with
                                // start still -1.
                                if (remainingBefore == 0) {
                                    start = index
                                    break
                                }
                                index--
                                if (index < 0) {
                                    if (!waitingHighSurrogate) {
                                        start = 0
                                    }
                                    break
                                }
                                val c = editable[index]
                                // If index runs below 0 while still waiting for a high surrogate,
                                // start stays -1 and the method returns false.
                                if (waitingHighSurrogate) {
                                    if (!Character.isHighSurrogate(c)) {
                                        break
                                    }
                                    waitingHighSurrogate = false
                                    remainingBefore--
                                } else if (!Character.isSurrogate(c)) {
                                    remainingBefore--
                                } else if (Character.isHighSurrogate(c)) {
                                    break
                                } else {
                                    waitingHighSurrogate = true
                                }
                            }
                        }

                        // 按码点向后查找终点，代理对不完整时视为无效
                        end = -1
                        // The forward walk mirrors the backward one. For "ab" + emoji + "c" with
                        // the caret at 2 and afterLength 1, the high and low surrogates are both
                        // consumed, giving end = 4.
                        var remainingAfter = Math.max(afterLength, 0)
                        val textLength = editable.length
                        if (selectionEnd >= 0 && textLength >= selectionEnd && remainingAfter >= 0) {
                            var index = selectionEnd
                            var waitingLowSurrogate = false
                            while (true) {
                                if (remainingAfter == 0) {
                                    end = index
                                    break
                                }
                                if (index >= textLength) {
                                    if (!waitingLowSurrogate) {
                                        end = textLength
                                    }
                                    break
                                }
                                val c = editable[index]
                                if (waitingLowSurrogate) {
                                    if (!Character.isLowSurrogate(c)) {
                                        break
                                    }
                                    waitingLowSurrogate = false
                                    remainingAfter--
                                    index++
                                } else if (!Character.isSurrogate(c)) {
                                    remainingAfter--
                                    index++
                                } else if (Character.isLowSurrogate(c)) {
                                    break
                                } else {
                                    index++
                                    waitingLowSurrogate = true
                                }
                            }
                        }

                        // A broken surrogate pair on either side cancels the whole operation.
                        if (start == -1 || end == -1) {
                            return false
                        }
                    } else {
                        // Char mode just clamps to the text. For example, caret 5 with before 2
                        // and after 3 in a 6-char text gives the range 3..6.
                        start = Math.max(selectionStart - beforeLength, 0)
                        end = Math.min(selectionEnd + afterLength, editable.length)
                    }
                    // Deletion happens only when a DeletableSpan overlaps the range. Without one,
                    // the method returns false, and the caller's normal deletion is left to run.
                    val spans = editable.getSpans(start, end, DeletableSpan::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            // The range grows to the union of all overlapping span extents, so a
                            // partially covered span is removed whole.
                            start = Math.min(spanStart, start)
                            end = Math.max(spanEnd, end)
                        }
                        val from = Math.max(start, 0)
                        val to = Math.min(end, editable.length)
                        // The delete is wrapped in a batch edit so it is reported as one change.
                        connection.beginBatchEdit()
                        editable.delete(from, to)
                        connection.endBatchEdit()
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 字节数组转 ByteString
         */
        @JvmStatic
        fun toByteString(bytes: ByteArray, byteCount: Int): ByteString {
            var count = byteCount
            // -1234567890 表示使用整个数组的长度
            if (count == -1234567890) {
                count = bytes.size
            }
            // The check runs with offset 0, then bytes from index 0 up to count are copied, so
            // later changes to the input array do not affect the result.
            ByteChecks.checkOffsetAndCount(bytes.size, 0, count)
            return ByteString(ArrayUtil.copyRange(0, count, bytes))
        }
    }

    override fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): Outline {
        // Returns a rectangle from the origin covering the packed size.
        return RectOutline(RectFactory.fromOffsetAndSize(OffsetConstants.origin, size))
    }

    /**
     * 数据上报。该方法为阻塞式调用，约300秒内未获取到上报结果则返回 null。
     *
     * @params reportRequestInfo
     * @return ReportResult 上报结果
     */
    @Throws(InterruptedException::class)
    fun queryDataReport(reportRequestInfo: ReportRequestInfo?): ReportResult? {
        //构造请求参数
        val dataReportRequest: DataReportRequest?
        if (reportRequestInfo == null) {
            dataReportRequest = null
        } else {
            // A null info skips both the request and the worker thread, and the method returns
            // null.
            dataReportRequest = DataReportRequest()
            dataReportRequest.os = reportRequestInfo.os
            dataReportRequest.rpcVersion = reportRequestInfo.rpcVersion
            // Fixed business type "1", with four identifiers copied into the bizData map.
            dataReportRequest.bizType = "1"
            dataReportRequest.bizData = HashMap()
            dataReportRequest.bizData["apdid"] = reportRequestInfo.apdid
            dataReportRequest.bizData["apdidToken"] = reportRequestInfo.apdidToken
            dataReportRequest.bizData["umidToken"] = reportRequestInfo.umidToken
            dataReportRequest.bizData["dynamicKey"] = reportRequestInfo.dynamicKey
            dataReportRequest.deviceData = reportRequestInfo.deviceData
        }

        val holder = toastHelper
        val dataReportResult: DataReportResult?
        if (dataReportRequest == null) {
            dataReportResult = null
        } else {
            if (holder.service != null) {
                // lastResult is a shared static, and it is cleared before the worker thread starts
                // so the poll below waits for a fresh value. Concurrent callers share this one
                // slot.
                MultiTypeHandler.lastResult = null
                Thread(androidx.fragment.app.c_2(1, holder, dataReportRequest)).start()
                // 每 50 毫秒轮询一次结果
                var remaining = 300000
                // Sleeps 50 ms while no result has arrived and the budget is not exhausted. A
                // 300000 ms budget gives up to 6001 sleeps, a little over 300 s. An interrupt
                // propagates as InterruptedException.
                while (MultiTypeHandler.lastResult == null && remaining >= 0) {
                    Thread.sleep(50L)
                    remaining -= 50
                }
            }
            // When service is null no thread starts, and lastResult is read as it currently
            // stands.
            dataReportResult = MultiTypeHandler.lastResult
        }
        //转换结果
        val reportResult = ReportResult()
        // Defaults are set first, but a missing result returns null before they are used.
        reportResult.success = false
        reportResult.resultCode = ""
        reportResult.apseDegrade = ""
        if (dataReportResult == null) {
            return null
        }
        // success and resultCode come straight from the result. The other fields are filled only
        // when resultData is present.
        reportResult.success = dataReportResult.success
        reportResult.resultCode = dataReportResult.resultCode
        val resultData = dataReportResult.resultData
        if (null != resultData) {
            reportResult.apdid = resultData["apdid"]
            reportResult.apdidToken = resultData["apdidToken"]
            reportResult.dynamicKey = resultData["dynamicKey"]
            reportResult.timeInterval = resultData["timeInterval"]
            reportResult.webrtcUrl = resultData["webrtcUrl"]
            reportResult.extraInfo = ""
            val drmSwitch = resultData["drmSwitch"]
            // Single characters are taken at index 0 and index 2 of the switch string. For "101",
            // drmFirst and drmThird are both "1"; a 2-char string sets only drmFirst.
            if (StringUtils.isPresent(drmSwitch)) {
                if (drmSwitch!!.length >= 1) {
                    reportResult.drmFirst = "" + drmSwitch[0]
                }
                if (drmSwitch.length >= 3) {
                    reportResult.drmThird = "" + drmSwitch[2]
                }
            }
            // apseDegrade stays "" unless the key is present. A present key with a null value sets
            // it to null.
            if (resultData.containsKey("apse_degrade")) {
                reportResult.apseDegrade = resultData["apse_degrade"]
            }
        }
        return reportResult
    }

    override fun clear() {

    }

    override fun setParams(params: Map<*, *>?) {}

    override fun getExtras(): Map<*, *>? = null

    override fun toString(): String {
        // Only type 22 has a custom name; every other type uses the default Object string.
        return when (type) {
            22 -> "RectangleShape"
            else -> super.toString()
        }
    }

    fun accepts(sequence: CharSequence?): Boolean {
        return false
    }

}
