/*
 * Measures and truncates text in one of three unit systems chosen by mode: UTF-8 bytes, code
 * points with each ReplacementSpan counted as one unit, or display width with each ReplacementSpan
 * counted as two. measure feeds the budget arithmetic in LengthLimitFilter.filter, and truncate
 * returns the longest prefix of text[start, end) that fits the remaining units. Every mode of
 * truncate first moves its start out of any ReplacementSpan it lands inside, and finally pulls its
 * end back to the start of any span it would cut, so spans are kept or dropped whole.
 */
package app.textlimit

import android.text.Spanned
import android.text.style.ReplacementSpan
import app.click.ClickAction
import app.image.EmptyAdapter
import app.image.JalderelAdapters
import app.range.RadixRange
import app.richtext.TextLayoutHelper
import app.richtext2.TextFieldSupplier
import app.sort.ListSorter
import app.textlength.TextLength
import app.watermark2.BackgroundModifier
import ui.layout.DensityContext

class MeasuredLimitFilter(
    maxLength: Int,
    density: DensityContext,
    measureAction: ClickAction,
    onLimitReached: TextFieldSupplier,
    textPostProcessor: ClickAction,
    val mode: Int // 0 = UTF-8 byte length, 1 = Unicode code point length
) : LengthLimitFilter(maxLength, density, measureAction, onLimitReached, textPostProcessor) {

    /**
     * Returns 0 for an empty or out-of-bounds range instead of throwing; otherwise it counts units
     * in text[start, end).
     */
    override fun measure(text: CharSequence, start: Int, end: Int): Int {
        if (start >= end || start < 0 || end > text.length) return 0
        var index: Int
        when (mode) {
            0 -> {
                // Strings take a direct route: the substring is encoded as UTF-8 and its byte
                // count is returned.
                if (text is String) {
                    return text.substring(start, end).toByteArray(Charsets.UTF_8).size
                }
                var byteCount = 0
                index = start
                // Walking only to end - 1 lets codePointAt read a pair's low surrogate without
                // looking past end, and a char left alone at end - 1 is measured by its own code.
                // E.g. for "a" plus an emoji (3 chars) and end 3, 'a' moves the index to 1 and the
                // emoji moves it to 3, so no lone char remains.
                val endMinusOne = end - 1
                while (index < endMinusOne) {
                    val codePoint = Character.codePointAt(text, index)
                    index += Character.charCount(codePoint)
                    byteCount += TextLayoutHelper.utf8Length(codePoint)
                }
                if (index == endMinusOne) {
                    byteCount += TextLayoutHelper.utf8Length(text[index].code)
                }
                return byteCount
            }

            1 -> {
                var codePointCount = 0
                index = start
                if (text is Spanned) {
                    // Only ReplacementSpans that overlap [start, end) are collected, and the walk
                    // treats each range's last value as the span's final index.
                    val spans = text.getSpans(start, end, ReplacementSpan::class.java)
                    val spanRanges = ArrayList<RadixRange>()
                    for (span in spans) {
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (start < spanEnd && spanStart < end) {
                            spanRanges.add(BackgroundModifier.toRange(spanStart, spanEnd))
                        }
                    }
                    if (spanRanges.isNotEmpty()) {
                        ListSorter.sort(spanRanges, androidx.compose.ui.node.a_2(6))
                        for (range in spanRanges) {
                            // Adds the text between the current index and the span start, plus 1
                            // for the span itself, then resumes after the span; Math.max keeps the
                            // index from moving backwards when ranges overlap. E.g. with start 0,
                            // end 4 and one span whose range is 2..2, this adds lengthOf(0, 2) + 1
                            // and moves the index to 3.
                            codePointCount += TextLength.lengthOf(text, index, Math.max(index, range.first)) + 1
                            index = Math.max(index, range.last + 1)
                        }
                    }
                }
                // The clamp to end covers a span running past end, which leaves index beyond it;
                // the tail after the last span is then empty.
                return codePointCount + TextLength.lengthOf(text, Math.min(index, end), end)
            }

            else -> {
                var totalWidth = 0
                index = start
                if (text is Spanned) {
                    val spans = text.getSpans(start, end, ReplacementSpan::class.java)
                    val spanRanges = ArrayList<RadixRange>()
                    for (span in spans) {
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (start < spanEnd && spanStart < end) {
                            spanRanges.add(BackgroundModifier.toRange(spanStart, spanEnd))
                        }
                    }
                    if (spanRanges.isNotEmpty()) {
                        ListSorter.sort(spanRanges, androidx.compose.ui.node.a_2(8))
                        for (range in spanRanges) {
                            // Same walk as mode 1, except that text between spans is measured by
                            // countDisplayWidth and each span costs 2, matching what truncate
                            // charges in this mode.
                            totalWidth += TextLayoutHelper.countDisplayWidth(text, index, Math.max(index, range.first))
                            JalderelAdapters.fallbackAdapter.value as EmptyAdapter
                            totalWidth += 2
                            index = Math.max(index, range.last + 1)
                        }
                    }
                }
                return totalWidth + TextLayoutHelper.countDisplayWidth(text, Math.min(index, end), end)
            }
        }
    }

    override fun truncate(start: Int, end: Int, maxWidth: Int, text: CharSequence): CharSequence {
        // No room, or an empty or out-of-bounds range, yields an empty result, so the insertion is
        // dropped.
        if (maxWidth <= 0 || start >= end || start < 0 || end > text.length) return ""
        // Never start inside a replacement span: skip to its end
        var cursor = start
        if (text is Spanned) {
            val spans = text.getSpans(start, start, ReplacementSpan::class.java).iterator()
            while (spans.hasNext()) {
                val span = spans.next()
                val spanStart = text.getSpanStart(span)
                val spanEnd = text.getSpanEnd(span)
                // The strict comparisons limit the jump to a span that contains start inside it; a
                // span that begins or ends exactly at start leaves the cursor alone.
                if (start > spanStart && start < spanEnd) {
                    cursor = Math.max(cursor, spanEnd)
                }
            }
        }
        var charCount = 0
        var currentWidth = 0
        when (mode) {
            0 -> {
                var currentPos = cursor
                var truncatedEnd: Int
                var index: Int
                var codePoint: Int
                while (currentPos < end) {
                    index = currentPos
                    codePoint = Character.codePointAt(text, index)
                    currentPos += Character.charCount(codePoint)
                    charCount = currentPos
                    currentWidth += TextLayoutHelper.utf8Length(codePoint)
                    // charCount holds the end of the last code point taken; when one overshoots,
                    // it falls back to that code point's index so it is excluded. E.g. maxWidth 4
                    // with costs 1, 1 and 4 gives widths 1, 2 and then 6, so the cut lands at
                    // index 2.
                    if (currentWidth > maxWidth) {
                        charCount = index
                        break
                    }
                }
                // If the loop never runs, charCount stays 0 and the result below is empty.
                truncatedEnd = Math.min(charCount, end)
                if (text is Spanned) {
                    // A cut that falls strictly inside a span is pulled back to the span's start,
                    // so the span is dropped whole rather than split.
                    val spans = text.getSpans(truncatedEnd, truncatedEnd, ReplacementSpan::class.java).iterator()
                    var minEnd = truncatedEnd
                    while (spans.hasNext()) {
                        val span = spans.next()
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (truncatedEnd > spanStart && truncatedEnd < spanEnd) {
                            minEnd = Math.min(minEnd, spanStart)
                        }
                    }
                    truncatedEnd = minEnd
                }
                if (truncatedEnd <= cursor) return ""
                // When the cut covers the whole text, the original object is returned as is;
                // otherwise the kept range is returned as a subSequence.
                return if (cursor <= 0 && truncatedEnd >= text.length) text else text.subSequence(cursor, truncatedEnd)
            }

            // Every code point and every span costs exactly one unit, so the walk stops the moment
            // the count equals maxWidth, while advance marks the end of what has been accepted.
            1 -> {
                currentWidth = 0
                var currentIndex = cursor
                var advance = cursor
                var limitReached = false
                if (text is Spanned) {
                    val spans = text.getSpans(cursor, end, ReplacementSpan::class.java)
                    val spanRanges = ArrayList<RadixRange>()
                    for (span in spans) {
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (start < spanEnd && spanStart < end) {
                            spanRanges.add(BackgroundModifier.toRange(spanStart, spanEnd))
                        }
                    }
                    if (spanRanges.isNotEmpty()) {
                        ListSorter.sort(spanRanges, androidx.compose.ui.node.a_2(7))
                        spanLoop@ for (range in spanRanges) {
                            // Text before the span is walked by code points up to the index just
                            // before it; the char at that index, if reached alone, is counted
                            // singly so that no pair is read across the span start.
                            val beforeSpan = range.first - 1
                            // advance is resynced here because the jump over the previous span
                            // moves currentIndex but not advance.
                            advance = currentIndex
                            while (currentIndex < beforeSpan) {
                                val codePoint = Character.codePointAt(text, currentIndex)
                                currentIndex += Character.charCount(codePoint)
                                currentWidth++
                                advance += Character.charCount(codePoint)
                                if (currentWidth == maxWidth) {
                                    limitReached = true
                                    break@spanLoop
                                }
                            }
                            if (currentIndex == beforeSpan) {
                                val char = text[currentIndex]
                                currentWidth++
                                advance += Character.charCount(char.code)
                                if (currentWidth == maxWidth) {
                                    limitReached = true
                                    break@spanLoop
                                }
                            }
                            // A replacement span counts as a single unit
                            currentWidth++
                            currentIndex = range.last + 1
                            // Reaching the limit exactly on a span keeps the span, because advance
                            // moves past it. E.g. maxWidth 3, with 'a' and 'b' at 0 and 1 and a
                            // span whose range is 2..2, gives counts 1, 2 and 3 and a cut at 3.
                            if (currentWidth == maxWidth) {
                                advance = currentIndex
                                limitReached = true
                                break@spanLoop
                            }
                        }
                    }
                }
                // Without a limit hit, the rest of the range is walked the same way, with the last
                // char handled alone so codePointAt never reads past end - 1.
                if (!limitReached) {
                    val lastIndex = end - 1
                    advance = currentIndex
                    while (true) {
                        if (currentIndex >= lastIndex) {
                            if (currentIndex == lastIndex) {
                                val char = text[currentIndex]
                                currentWidth++
                                advance += Character.charCount(char.code)
                            }
                            break
                        }
                        val codePoint = Character.codePointAt(text, currentIndex)
                        currentIndex += Character.charCount(codePoint)
                        currentWidth++
                        advance += Character.charCount(codePoint)
                        if (currentWidth == maxWidth) {
                            break
                        }
                    }
                }
                val minEnd = Math.min(advance, end)
                charCount = minEnd
                if (text is Spanned) {
                    // As in mode 0, the end is clamped to end and pulled back to the start of any
                    // span it falls inside.
                    val spans = text.getSpans(minEnd, minEnd, ReplacementSpan::class.java).iterator()
                    while (spans.hasNext()) {
                        val span = spans.next()
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (minEnd > spanStart && minEnd < spanEnd) {
                            charCount = Math.min(charCount, spanStart)
                        }
                    }
                }
                if (charCount <= cursor) return ""
                return if (cursor <= 0 && charCount >= text.length) text else text.subSequence(cursor, charCount)
            }

            else -> {
                // Each code point costs codePointWidth and each span 2, and a step is accepted
                // only after the sum is checked, so advance never includes the code point or span
                // that overflows.
                var charWidth = 0
                var currentIndex = cursor
                var advance = cursor
                var limitReached = false
                if (text is Spanned) {
                    val spans = text.getSpans(cursor, end, ReplacementSpan::class.java)
                    val spanRanges = ArrayList<RadixRange>()
                    for (span in spans) {
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (start < spanEnd && spanStart < end) {
                            spanRanges.add(BackgroundModifier.toRange(spanStart, spanEnd))
                        }
                    }
                    if (spanRanges.isNotEmpty()) {
                        ListSorter.sort(spanRanges, androidx.compose.ui.node.a_2(9))
                        spanLoop@ for (range in spanRanges) {
                            val beforeSpan = range.first - 1
                            advance = currentIndex
                            while (currentIndex < beforeSpan) {
                                val codePoint = Character.codePointAt(text, currentIndex)
                                currentIndex += Character.charCount(codePoint)
                                charWidth += TextLayoutHelper.codePointWidth(codePoint)
                                // Overflow leaves advance at the end of the last code point that
                                // fit, and break@spanLoop skips the tail walk.
                                if (charWidth > maxWidth) {
                                    limitReached = true
                                    break@spanLoop
                                }
                                advance += Character.charCount(codePoint)
                            }
                            if (currentIndex == beforeSpan) {
                                val char = text[currentIndex]
                                charWidth += TextLayoutHelper.codePointWidth(char.code)
                                if (charWidth > maxWidth) {
                                    limitReached = true
                                    break@spanLoop
                                }
                                advance += Character.charCount(char.code)
                            }
                            JalderelAdapters.fallbackAdapter.value as EmptyAdapter
                            // A replacement span is two units wide
                            charWidth += 2
                            // A span that would overflow is dropped whole and the text before it
                            // is kept; e.g. maxWidth 5 with widths 2 and 2 before a span reaches 6
                            // > 5, so the cut stays at the span's start.
                            if (charWidth > maxWidth) {
                                limitReached = true
                                break@spanLoop
                            }
                            currentIndex = range.last + 1
                        }
                    }
                }
                if (!limitReached) {
                    val lastIndex = end - 1
                    advance = currentIndex
                    while (true) {
                        if (currentIndex >= lastIndex) {
                            if (currentIndex == lastIndex) {
                                val char = text[currentIndex]
                                // The lone last char is checked before its width is added, so a
                                // char that would overflow is left out.
                                if (TextLayoutHelper.codePointWidth(char.code) + charWidth > maxWidth) {
                                    break
                                }
                                advance += Character.charCount(char.code)
                            }
                            break
                        }
                        val codePoint = Character.codePointAt(text, currentIndex)
                        currentIndex += Character.charCount(codePoint)
                        charWidth += TextLayoutHelper.codePointWidth(codePoint)
                        if (charWidth > maxWidth) {
                            break
                        }
                        advance += Character.charCount(codePoint)
                    }
                }
                val minEnd = Math.min(advance, end)
                charCount = minEnd
                if (text is Spanned) {
                    val spans = text.getSpans(minEnd, minEnd, ReplacementSpan::class.java).iterator()
                    while (spans.hasNext()) {
                        val span = spans.next()
                        val spanStart = text.getSpanStart(span)
                        val spanEnd = text.getSpanEnd(span)
                        if (minEnd > spanStart && minEnd < spanEnd) {
                            charCount = Math.min(charCount, spanStart)
                        }
                    }
                }
                // An empty result means nothing fits from cursor onward.
                if (charCount <= cursor) return ""
                return if (cursor <= 0 && charCount >= text.length) text else text.subSequence(cursor, charCount)
            }
        }
    }
}
