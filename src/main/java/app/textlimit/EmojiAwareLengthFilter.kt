/*
 * Limits an edit to a width budget: the width of the destination outside the replaced range is
 * taken from maxLength, and the edit is rejected when nothing is left or kept when the whole
 * source fits. Otherwise the source is walked from start in a FilterState, which counts plain
 * characters one at a time and each collected span as a single step until the budget runs out. One
 * CharWidthCounter serves every measurement and the FilterState, and onLimitReached is invoked
 * whenever the edit is rejected or cut.
 */
package app.textlimit

import android.text.InputFilter
import android.text.Spanned
import app.image.JalderelAdapters
import app.richtext2.TextFieldSupplier
import app.util.AppUtils
import java.util.regex.Pattern
import ui.layout.DensityContext

class EmojiAwareLengthFilter(
    val maxLength: Int,
    density: DensityContext,
    val onCountRequested: TextFieldSupplier,
    val onLimitReached: TextFieldSupplier
) : InputFilter {

    val widthCounter = CharWidthCounter()

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val sourceSeq = source ?: ""
        val destSeq = dest ?: ""
        (onCountRequested.invoke() as Number).toFloat()
        JalderelAdapters.exceptionAdapter
        val replacedWidth = if (dend == dstart) 0 else AppUtils.countTextStats(destSeq.subSequence(dstart, dend), widthCounter).measure(widthCounter)
        val currentDestWidth = AppUtils.countTextStats(destSeq, widthCounter).measure(widthCounter)
        // Budget left for the insertion is maxLength minus the destination width once the replaced
        // slice is taken out; e.g. maxLength 20, destination width 18 and a replaced slice of
        // width 5 give 7.
        val remainingCapacity = maxLength - (currentDestWidth - replacedWidth)
        // With no room at all the limit callback fires, and the empty result rejects the whole
        // insertion.
        if (remainingCapacity <= 0) {
            onLimitReached.invoke()
            return ""
        }
        (onCountRequested.invoke() as Number).toFloat()
        val sourceWidth = AppUtils.countTextStats(sourceSeq, widthCounter).measure(widthCounter)
        if (remainingCapacity >= sourceWidth) return null

        val spanMap = AppUtils.collectSpanRanges(sourceSeq)
        val filterState = FilterState().apply {
            spanKindOneCount = 0
            spanOtherCount = 0
            asciiCount = 0
            nonAsciiCount = 0
            stopped = false
            widthCounter = this@EmojiAwareLengthFilter.widthCounter
        }

        val limitWidth = remainingCapacity.toFloat()
        var cursor = start
        var remainingWidth = limitWidth - filterState.totalWidth()

        while (cursor < sourceSeq.length && !filterState.stopped && remainingWidth > 0.0f) {
            val spanIndex = spanMap.indexOfKey(cursor)
            val advance: Int

            when {
                spanIndex < 0 -> {
                    // A negative index encodes the insertion point as -i-1, which is the first
                    // span keyed after the cursor; the plain run ends at that span's start, or at
                    // the end of the source when no span follows.
                    val nextSpanIndex = -spanIndex - 1
                    val nextSpanStart = if (nextSpanIndex < spanMap.size()) {
                        (spanMap.valueAt(nextSpanIndex) as SpanInfo).start
                    } else {
                        sourceSeq.length
                    }

                    var scanCursor = cursor
                    // This equals limitWidth here, so each recomputation inside the scan is the
                    // budget left after all counts so far.
                    val scanWidthBuffer = filterState.totalWidth() + remainingWidth
                    while (scanCursor < nextSpanStart && remainingWidth > 0.0f) {
                        if (remainingWidth >= 1.0f) {
                            val current = sourceSeq[scanCursor]
                            if (current < '\u0080') filterState.asciiCount++ else filterState.nonAsciiCount++
                            ++scanCursor
                        } else {
                            // With less than one unit left, only ASCII characters are still
                            // accepted; the first non-ASCII one ends the walk.
                            val current = sourceSeq[scanCursor]
                            if (current >= '\u0080') {
                                filterState.stopped = true
                                break
                            }
                            if (current < '\u0080') filterState.asciiCount++ else filterState.nonAsciiCount++
                            ++scanCursor
                        }
                        remainingWidth = scanWidthBuffer - filterState.totalWidth()
                    }

                    if (remainingWidth <= 0.0f) {
                        filterState.stopped = true
                    }
                    advance = scanCursor - cursor
                }

                // A span starts at the cursor but less than one unit remains, so the span is not
                // taken.
                remainingWidth < 1.0f -> {
                    filterState.stopped = true
                    advance = 0
                }

                else -> {
                    val spanInfo = spanMap.valueAt(spanIndex) as SpanInfo
                    if (spanInfo.kind == 1) {
                        filterState.spanKindOneCount++
                    } else {
                        filterState.spanOtherCount++
                    }
                    // A span is consumed whole: its counter goes up once and the cursor jumps past
                    // its full length.
                    advance = spanInfo.end - spanInfo.start
                }
            }
            remainingWidth = limitWidth - filterState.totalWidth()
            // The cursor moves only if the whole step still fits; a step that overshoots is left
            // out, and the loop then ends on the negative remainder.
            if (remainingWidth >= 0.0f) {
                cursor += advance
            }
        }

        onLimitReached.invoke()
        return sourceSeq.subSequence(start, cursor)
    }

    companion object {
        /**
         * Matches one surrogate pair whose high surrogate is one of four consecutive values, which
         * covers code points U+1F000 to U+1FFFF.
         */
        val emojiPattern: Pattern = Pattern.compile(
            "[\\ud83c\\udc00-\\ud83c\\udfff]|" +
                "[\\ud83d\\udc00-\\ud83d\\udfff]|" +
                "[\\ud83e\\udc00-\\ud83e\\udfff]|" +
                "[\\ud83f\\udc00-\\ud83f\\udfff]"
        )
    }
}
