/*
 * Holds one mutable value whose meaning is set by kind: each secondary constructor fixes kind,
 * stores a specific object in payload and uses size as the matching integer. Apart from toString,
 * methods cast payload to the type they need without checking kind, so callers must only use
 * methods that match how the holder was built; a mismatch throws ClassCastException. The method
 * groups are a growable char buffer with pooling, a lenient JSON-like parser that reads a String
 * with size as its cursor, sorting and appending of int records, a duplicate-free long list, a
 * weakly held bitmap cache trimmed on the eleventh put after each trim, a dialog builder, and a
 * long-click handler for a bottom sheet.
 */
package app.bitmap.lru

import android.content.Context
import android.graphics.Bitmap
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.app.AlertController.RecycleListView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import cache.BitmapCacheEntry
import cache.BitmapCacheKey
import dialogs.AlertDialog2
import dialogs.AlertParams
import dialogs.ArrayAdapter
import dialogs.ItemClickListener
import json.JsonArray
import json.JsonParseException
import json.NavParams
import layout.ItemSpan
import commands.ViewLongClickListener
import java.lang.ref.WeakReference

/**
 * Multipurpose holder; [kind] selects how [size] and [payload] are used.
 */
class ValueHolder(
    marker: Byte,
    val kind: Int,
) : ViewLongClickListener {

    /**
     * Integer companion of payload: the used length of a char, int or long buffer, the parse
     * cursor into a String, the resolved dialog theme id, the bottom-sheet state passed on a long
     * click, an index, a vertex count, or the number of putBitmap calls since the last trim.
     */
    var size: Int = 0
    var payload: Any? = null

    constructor(
        ctx: Context,
    ) : this(marker = 0, kind = 2) {
        // resolveDialogTheme is applied to 0 and then to its own result; the wrapper context gets
        // the second id, while size keeps the first, which buildDialog later hands to the
        // AlertDialog2 constructor.
        val currentTheme = 0
        val currentThemeID = AlertDialog2.resolveDialogTheme(ctx, currentTheme)
        val orgThemeID = AlertDialog2.resolveDialogTheme(ctx, currentThemeID)
        this.payload = AlertParams(ContextThemeWrapper(ctx, orgThemeID))
        this.size = currentThemeID
    }

    constructor() : this(marker = 0, kind = 1) {
        // Each key maps to a list of entries kept in descending counter order; size starts at 0
        // and counts puts until trimCache runs.
        this.payload = LinkedHashMap<BitmapCacheKey, ArrayList<BitmapCacheEntry>>()
    }

    constructor(
        view: BottomSheetBehavior<*>,
        state: Int,
    ) : this(marker = 0, kind = 4) {
        this.payload = view
        this.size = state
    }

    constructor(
        index: Int,
        spans: List<*>,
    ) : this(marker = 0, kind = 3) {
        this.size = index
        this.payload = spans
    }

    constructor(
        vertexCount: Int,
        faceVertices: Array<ItemSpan>,
    ) : this(marker = 0, kind = 8) {
        this.size = vertexCount
        this.payload = faceVertices
    }

    constructor(
        capacity: Int,
    ) : this(marker = 0, kind = 7) {
        // The array starts zero-filled with size 0, so capacity is only the array length;
        // addTriangle and addQuad double it when it fills.
        this.payload = IntArray(capacity)
    }

    fun appendText(text: String) {
        val len = text.length
        if (len == 0) return
        // Grows the array before copying, so writing from index size onward never overruns; empty
        // text returns early and leaves the buffer untouched.
        ensureCharCapacity(this.size, len)
        val arr = this.payload as CharArray
        text.toCharArray(arr, this.size, 0, len)
        this.size += len
    }


    fun ensureCharCapacity(currentLen: Int, extra: Int) {
        val needed = currentLen + extra
        val arr = payload as CharArray
        // Grows when capacity is not strictly greater than needed, to at least double the current
        // length: with currentLen 10, extra 5 and an array of 15, needed is 15, so the array
        // becomes max(15, 20) = 20 chars.
        if (arr.size <= needed) {
            payload = arr.copyOf(maxOf(needed, currentLen * 2))
        }
    }


    fun recycleBuffer() {
        // Under the pool's lock, the buffer is added to the deque in pool.b, and its length added
        // to pool.a, only while that sum stays below PoolLimits.MAX_CHARS; otherwise it is not
        // pooled.
        val pool = ClientHolder.charPool
        val buf = payload as CharArray
        synchronized(pool) {
            if (pool.a + buf.size < PoolLimits.MAX_CHARS) {
                pool.a += buf.size
                (pool.b as ArrayDeque<CharArray>).addLast(buf)
            }
        }
    }

    fun nextToken(): Int {
        val jsonInput = payload as String
        while (size < jsonInput.length) {
            when (val c = jsonInput[size++]) {
                '\t', '\n', '\r', ' ' -> continue
                '#' -> skipLine()
                '/' -> if (size != jsonInput.length) {
                    when (jsonInput[size]) {
                        '*' -> {
                            // The search starts after the '*' and size jumps past the closing
                            // pair; an opening with no closing throws.
                            val end = jsonInput.indexOf("*/", ++size)
                            if (end == -1) throw syntaxError("Unterminated comment")
                            size = end + 2
                        }

                        '/' -> {
                            size++
                            skipLine()
                        }

                        else -> return c.code
                    }
                } else return c.code

                else -> return c.code
            }
        }
        return -1
    }

    /**
     * Advances size past the next '\n' or '\r', consuming one char of a \r\n pair; nextToken then
     * skips the leftover '\n' as blank. At end of input it stops at the length.
     */
    fun skipLine() {
        val jsonInput = payload as String
        while (size < jsonInput.length) {
            val c = jsonInput[size]
            if (c == '\n' || c == '\r') {
                size++
                break
            }
            size++
        }
    }

    fun syntaxError(message: String): JsonParseException {
        // The message is followed directly by this holder's toString text.
        return JsonParseException("$message$this")
    }

    /**
     * Recursive descent reading from size: objects become NavParams, arrays JsonArray, quoted text
     * String, and bare words booleans, null, Int, Long, Double or String. Each call consumes one
     * value and leaves size just after it, which the object and array loops rely on before reading
     * a separator.
     */
    fun parseValue(): Any? {
        val jsonInput = payload as String
        val c = nextToken()
        if (c == -1) {
            throw syntaxError("End of input")
        }
        when (c) {
            '{'.code -> {
                val json = NavParams()
                var token = nextToken()
                // A first token other than '}' starts the first name, so size steps back one char
                // to let the recursive parseValue read it again.
                if (token != '}'.code) {
                    if (token != -1) {
                        size--
                    }
                    while (true) {
                        val name = parseValue()
                        if (name !is String) {
                            throw syntaxError(
                                "Names must be strings, but $name is of type " + (if (name == null) "null" else name::class.simpleName)
                            )
                        }
                        token = nextToken()
                        // Both ':' and '=' separate a name from its value, and a '>' right after
                        // also allows '=>', so {a=>1} parses the same as {a:1}.
                        if (token != ':'.code && token != '='.code) {
                            throw syntaxError("Expected ':' after $name")
                        }
                        if (size < jsonInput.length && jsonInput[size] == '>') {
                            size++
                        }
                        // The value is passed first and the name second; ',' and ';' both separate
                        // members.
                        json.put(parseValue(), name)
                        token = nextToken()
                        if (token == ','.code || token == ';'.code) {
                            continue
                        }
                        if (token == '}'.code) {
                            break
                        }
                        throw syntaxError("Unterminated object")
                    }
                }
                return json
            }
            '['.code -> {
                val jsonArray = JsonArray()
                while (true) {
                    // Leading or repeated separators are skipped, so [,1;;2] yields two elements;
                    // any other token is stepped back and parsed as an element.
                    when (nextToken()) {
                        -1 -> throw syntaxError("Unterminated array")
                        ','.code, ';'.code -> continue
                        ']'.code -> return jsonArray
                        else -> {
                            size--
                            jsonArray.add(parseValue())
                            when (nextToken()) {
                                ','.code, ';'.code -> continue
                                ']'.code -> return jsonArray
                                else -> throw syntaxError("Unterminated array")
                            }
                        }
                    }
                }
            }
            '"'.code, '\''.code -> {
                // Single and double quotes both open a string that ends at the same quote. Without
                // escapes the text returns as one substring; the builder is made only at the first
                // backslash.
                val quote = c.toChar()
                var stringBuilder: StringBuilder? = null
                var start = size
                while (size < jsonInput.length) {
                    val ch = jsonInput[size++]
                    if (ch == quote) {
                        if (stringBuilder == null)
                            return jsonInput.substring(start, size - 1)
                        return stringBuilder.append(jsonInput, start, size - 1).toString()
                    }
                    if (ch == '\\') {
                        if (size == jsonInput.length) {
                            throw syntaxError("Unterminated escape sequence")
                        }
                        if (stringBuilder == null) {
                            stringBuilder = StringBuilder()
                        }
                        // Copies the run before the backslash, then the decoded char; start moves
                        // past the escape so the next run begins after it.
                        stringBuilder.appendRange(jsonInput, start, size - 1)
                        val escaped = jsonInput[size++]
                        val unescaped: Char = when (escaped) {
                            'b' -> '\b'
                            'f' -> '\u000C'
                            'n' -> '\n'
                            'r' -> '\r'
                            't' -> '\t'
                            'u' -> {
                                if (size + 4 > jsonInput.length) {
                                    throw syntaxError("Unterminated escape sequence")
                                }
                                val hex = jsonInput.substring(size, size + 4)
                                size += 4
                                try {
                                    hex.toInt(16).toChar()
                                } catch (e: NumberFormatException) {
                                    throw syntaxError("Invalid escape sequence: $hex")
                                }
                            }
                            else -> escaped
                        }
                        stringBuilder.append(unescaped)
                        start = size
                    }
                }
                throw syntaxError("Unterminated string")
            }
            else -> {

                // Steps back onto the first char so the bare literal is read whole, up to a line
                // break or any char in the stop set; quotes are not in that set.
                size--
                val start = size
                while (size < jsonInput.length) {
                    val ch = jsonInput[size]
                    if (ch == '\r' || ch == '\n' ||
                        "{}[]/\\:,=;# \t".indexOf(ch) != -1
                    ) {
                        break
                    }
                    size++
                }
                val s = jsonInput.substring(start, size)
                // Empty happens when the token itself is a stop char, such as a stray ':' where a
                // value is expected.
                if (s.isEmpty())
                    throw syntaxError("Expected literal value")
                if (s == "true") return true
                if (s == "false") return false
                if (s == "null") return null

                // Text without '.' is first tried as an integer: a 0x or 0X prefix means base 16,
                // a leading 0 on longer text base 8, else base 10. So 0x1F gives 31 and 017 gives
                // 15; values fitting Int return as Int, others like 3000000000 as Long.
                if (s.indexOf('.') == -1) {
                    val radix: Int
                    val number: String
                    if (s.startsWith("0x") || s.startsWith("0X")) {
                        radix = 16
                        number = s.substring(2)
                    } else if (s.startsWith("0") && s.length > 1) {
                        radix = 8
                        number = s.substring(1)
                    } else {
                        radix = 10
                        number = s
                    }
                    try {
                        val longValue = number.toLong(radix)
                        return if (longValue in Int.MIN_VALUE..Int.MAX_VALUE) longValue.toInt()
                        else longValue
                    } catch (e: NumberFormatException) {
                        // not an integer; fall through to the double parse
                    }
                }
                // Reached with a '.' or after the integer parse fails: 1e3 fails toLong and
                // becomes 1000.0. Text that is no number, like abc, returns as a String.
                try {
                    return s.toDouble()
                } catch (_: NumberFormatException) {
                    return s + ""
                }
            }
        }
    }

    /**
     * Sorts back-to-back records of three ints, where low and high are offsets of the first and
     * last record, by first int then second. The last record is the pivot and i marks the end of
     * the not-greater region in steps of 3; the pivot moves to i + 3, so the halves recurse on
     * low..i and i + 6..high.
     */
    fun quickSortIndices(low: Int, high: Int) {
        if (low < high) {
            var i = low - 3
            var j = low
            while (j < high) {
                val bufferInt = payload as IntArray
                if (bufferInt[j] < bufferInt[high] ||
                    (bufferInt[j] == bufferInt[high] && bufferInt[j + 1] <= bufferInt[high + 1])
                ) {
                    i += 3
                    swapIndices(i, j)
                }
                j += 3
            }
            swapIndices(i + 3, high)
            quickSortIndices(low, i)
            quickSortIndices(i + 6, high)
        }
    }

    /**
     * Swaps the whole three-int records starting at a and b, keeping each record's ints together.
     */
    fun swapIndices(a: Int, b: Int) {
        val buffer = payload as IntArray

        val tmpVertex = buffer[a]
        buffer[a] = buffer[b]
        buffer[b] = tmpVertex

        val tmpUv = buffer[a + 1]
        buffer[a + 1] = buffer[b + 1]
        buffer[b + 1] = tmpUv

        val tmpNormal = buffer[a + 2]
        buffer[a + 2] = buffer[b + 2]
        buffer[b + 2] = tmpNormal
    }

    /**
     * Appends the record (a + offset, b + offset, offset). The buffer doubles once size + 3
     * reaches capacity: with 6 slots and size 3 it grows to 12 before writing.
     */
    fun addTriangle(a: Int, b: Int, offset: Int) {
        var buffer = payload as IntArray
        if (size + 3 >= buffer.size) this.payload = buffer.copyOf(buffer.size * 2)
        val buf = this.payload as IntArray
        buf[size] = a + offset
        buf[size + 1] = b + offset
        buf[size + 2] = offset
        size += 3
    }

    /**
     * Appends four ints unchanged, doubling the buffer first when size + 4 reaches capacity.
     */
    fun addQuad(v1: Int, v2: Int, v3: Int, v4: Int) {
        var buffer = payload as IntArray
        if (size + 4 >= buffer.size) {
            this.payload = buffer.copyOf(buffer.size * 2)
        }

        val buf = this.payload as IntArray
        buf[size] = v1
        buf[size + 1] = v2
        buf[size + 2] = v3
        buf[size + 3] = v4
        size += 4
    }

    /**
     * A linear scan of the first size longs keeps them free of duplicates, so each add costs
     * O(size). Growth takes max(size + 1, double length), which also covers an empty array: length
     * 0 grows to 1.
     */
    fun addLongIfAbsent(soundId: Long) {
        for (i in 0..<size) {
            if ((payload as LongArray)[i] == soundId) {
                return
            }
        }
        if (size >= (payload as LongArray).size) {
            payload = (payload as LongArray).copyOf(maxOf(size + 1, (payload as LongArray).size * 2))
        }
        (payload as LongArray)[size] = soundId
        size++
    }

    /**
     * Shifts later entries left over the removed slot; an index at or beyond size changes nothing.
     * The old last slot keeps its value but lies outside size.
     */
    fun removeLongAt(index: Int) {
        if (index < size) {
            for (i in index..<size - 1) {
                (payload as LongArray)[i] = (payload as LongArray)[i + 1]
            }
            size--
        }
    }

    /**
     * Synchronized on this holder, so concurrent puts, and the trim they trigger, run one at a
     * time. The entry holds the bitmap only through a WeakReference, with its identity hash as id.
     */
    @Synchronized
    fun putBitmap(
        key: BitmapCacheKey,
        bitmap: Bitmap,
        metadata: Map<*, *>?,
        counter: Int,
    ) {
        val cacheMap = payload as LinkedHashMap<BitmapCacheKey, ArrayList<BitmapCacheEntry>>
        val entries = cacheMap.getOrPut(key) { (ArrayList()) }
        val newId = System.identityHashCode(bitmap)
        val newEntry = BitmapCacheEntry(newId, WeakReference(bitmap), metadata, counter)

        var inserted = false
        // Insert at the correct position to keep sorted by counter
        for (i in entries.indices) {
            val existing = entries[i]
            if (counter >= existing.counter) {
                // Check duplicate at this position
                if (existing.identityHashCode == newId && existing.bitmap.get() === bitmap) {
                    entries[i] = newEntry
                } else {
                    entries.add(i, newEntry)
                }
                inserted = true
                break
            }
        }
        if (!inserted) {
            entries.add(newEntry)
        }
        // Post-increment tests the count before this put: ten puts raise size to 10, and the
        // eleventh triggers trimCache, which resets size to 0.
        if (size++ >= 10) {
            trimCache()
        }
    }

    /**
     * Drops entries whose bitmap was collected and removes keys left with none, using the iterator
     * so removal during iteration is allowed; the put counter resets first.
     */
    fun trimCache() {
        size = 0
        val iterator = (payload as LinkedHashMap<BitmapCacheKey, ArrayList<BitmapCacheEntry>>).values.iterator()
        while (iterator.hasNext()) {
            val list = iterator.next()
            // An empty list, or one whose only bitmap is gone, removes its key.
            if (list.size <= 1) {
                val entry = list.firstOrNull()
                if (entry?.bitmap?.get() == null) {
                    iterator.remove()
                }
            } else {
                var removed = 0
                for (i in 0 until list.size) {
                    // i - removed corrects for the shift after each removeAt: for cleared A, B,
                    // cleared C, i 0 removes A, i 1 checks B at index 0, and i 2 finds C at index
                    // 1 and removes it.
                    if (list[i - removed].bitmap.get() == null) {
                        list.removeAt(i - removed)
                        removed++
                    }
                }
                if (list.isEmpty()) {
                    iterator.remove()
                }
            }
        }
    }


    /**
     * Builds an AlertDialog2 from the AlertParams set by the Context constructor, with size as its
     * theme id. A custom title view takes the place of both title and icon.
     */
    fun buildDialog(): AlertDialog2 {
        val params = payload as AlertParams
        val dialog = AlertDialog2(params.context, size)
        val alert = dialog.controller
        if (params.customTitleView != null) {
            alert.customTitleView = params.customTitleView
        } else {
            if (params.title != null) {
                alert.title = params.title
                alert.titleView?.text = params.title
            }
            if (params.icon != null) {
                alert.icon = params.icon
                val iconView = alert.iconView
                if (iconView != null) {
                    // 0 is View.VISIBLE.
                    iconView.visibility = 0
                    iconView.setImageDrawable(params.icon)
                }
            }
        }
        if (params.adapter != null) {
            // The list is set up only when an adapter was given; single choice picks the
            // single-choice row layout and choice mode 1, ListView.CHOICE_MODE_SINGLE, and
            // ItemClickListener is attached only when a click listener exists.
            val listView = params.inflater.inflate(alert.listLayout, null) as RecycleListView
            val itemLayout = if (params.isSingleChoice) alert.singleChoiceItemLayout else alert.listItemLayout
            alert.adapter = params.adapter ?: ArrayAdapter<Any>(params.context, itemLayout, android.R.id.text1, null)
            alert.checkedItem = params.checkedItem
            if (params.onClickListener != null) {
                listView.setOnItemClickListener(ItemClickListener(params, alert))
            }
            if (params.isSingleChoice) {
                listView.setChoiceMode(1)
            }
            alert.listView = listView
        }
        // The dialog is always cancelable, also by touching outside, and cancel and dismiss
        // listeners are cleared; only a key listener from params is carried over.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnCancelListener(null)
        dialog.setOnDismissListener(null)
        val keyListener = params.onKeyListener
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener)
        }
        return dialog
    }

    /**
     * Only kind 0 renders the first size chars of the char buffer; every other kind uses the
     * default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> String(payload as CharArray, 0, size)
            else -> super.toString()
        }
    }

    /**
     * Passes the state kept in size to the behavior's B and returns true, so the long click counts
     * as handled.
     */
    override fun onLongClick(view: View?): Boolean {
        val behavior = payload as BottomSheetBehavior<*>
        behavior.B(size)
        return true
    }
}
