/*
 * Bundles many unrelated helpers behind one class: each constructor picks a kind number and fills
 * two untyped slots, primary and secondary, and most methods cast those slots to the types their
 * kind implies, so calling a method on an instance built for another kind typically fails with
 * ClassCastException. The roles include serializer caches keyed by class and type arguments, an
 * OkHttp callback that resumes a suspended call, a bitmap memory cache with an overflow store,
 * image decode option rules, typeface lookup, a small JSON writer, constraint-set XML parsing,
 * action-mode wrapping and emoji spanning. The JSON writer depends most on call order: setNesting,
 * beforeValue, value and skipTo share a scope stack in primary and an output buffer in secondary,
 * and containers must be closed in the reverse order they were opened. The companion holds a
 * log-file pruner that uploads through the RPC client reached via DefaultProvider.client.
 */
package app.cache

import actionbar.ActionBarDelegate
import actionbar.AppCallback
import actionbar.FadeListener
import actionmode.ActionModeCallback
import actionmode.ActionModeHandle
import android.animation.Animator
import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.LruCache
import android.util.SparseArray
import android.util.SparseIntArray
import android.util.Xml
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.EditText

import androidx.core.view.z0_2
import androidx.fragment.app.m0_2
import androidx.recyclerview.widget.q0_2
import androidx.recyclerview.widget.r1_2
import androidx.recyclerview.widget.s0_2
import androidx.recyclerview.widget.u1_2

import clientlog.ClientLogger
import collection.ArrayUtils
import collection.CollectionUtils

import com.alipay.android.phone.mrpc.core.ab_2
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService
import com.alipay.tscenter.biz.rpc.report.general.DataReportService
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult

import constraints.ConstraintEntry
import constraints.ConstraintGroup
import constraints.CustomAttributes

import coroutine.CancelledState
import coroutine.SuspendedCall

import defaults.DefaultProvider

import drawables.DrawableContext
import drawables.FontContext

import emoji.EmojiCallback
import emoji.EmojiMetadata
import emoji.EmojiSpanImpl
import emoji.SpannableBuilder

import emojiwidget.EmojiEditableFactory
import emojiwidget.EmojiTextWatcher

import execution.DirectExecuteMode

import files.FileUtils

import fonts.TypefaceKey

import functions.BinaryFunction
import functions.UnaryFunction

import app.watermark.AppUtils

import hardware.ToggleHardwareBitmapService

import httperrors.ConnectTimeoutError
import httpio.WrappedIOException
import httprequest.RequestData
import httptimeout.TimeoutConfig
import httptimeout.TimeoutErrors

import imagecache.BitmapEntry
import imagecache.BitmapLruCache
import imagecache.ClientHolder
import imagecache.MemoryKey
import imagecache.MemoryValue

import imageutil.BitmapConfigs
import imageutil.HardwareBitmapService
import imageutil.HardwareFlags
import imageutil.ImageRequests
import imageutil.LimitedHardwareBitmapService
import imageutil.NetworkObserver

import java.io.File
import java.io.IOException
import java.lang.ref.SoftReference
import java.lang.reflect.Method
import java.net.SocketTimeoutException
import java.security.GeneralSecurityException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import json.JsonList
import json.JsonMap
import json.JsonScope
import json.JsonWriteException

import keys.TargetPrimitive

import listing.Lists

import loader.ImageLoaderImpl

import loggers.MessageLogger

import memory.SecondaryBitmapStore

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

import providers.DrawableOptions
import providers.Providers

import reflect.KClassRef
import reflect.KTypeRef

import registry.PrimitiveConstructorEntry
import registry.PrimitiveConstructorKey
import registry.PrimitiveRegistry

import request.CachePolicy
import request.ErrorResult
import request.ImageRequest
import request.NullDataException
import request.Options

import result.ResultBox

import serialization.CacheEntry
import serialization.ClassValueCache
import serialization.ParameterizedCache
import serialization.SoftEntry
import serialization.TypeKey

import serializers.Serializer

import size.Scale
import size.Size
import size.Undefined

import slots.SlotKeyFactory

import subcompose.SlotIdSet
import subcompose.SlotReusePolicy

import text.StringUtils

import util.JvmClasses
import util.Results
import util.StringChecks

import wrappers.WrapperEntry

class MultiTypeHandler : Callback, ClientHolder, ActionModeCallback, EmojiCallback, ClientLogger, SlotReusePolicy {
    /**
     * Set once by each constructor; it tells which pair of types primary and secondary hold, and
     * getSerializer, getParameterizedSerializer and toString branch on it. The constructors that
     * take an int store whatever value the caller passes, so the kind must match the slot types
     * those methods expect.
     */
    @JvmField
    val kind: Int

    /**
     * First untyped slot, whose runtime type depends on kind. ensureCapacity and handleEmoji
     * replace it after construction, so callers must not keep a reference to the old value.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second untyped slot, read the same way as primary: the output buffer for the JSON writer,
     * the backing map or LRU for the caches, the wrapped delegate for the action-mode and callback
     * roles.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Stores both slots exactly as given, with no checks. This is the only constructor here that
     * can supply a SparseArray in secondary for loadConstraintSet or a DefaultProvider in
     * secondary for handleEmoji.
     */
    constructor(i3: Int, b1: Any?, c1: Any?) {
        kind = i3
        primary = b1
        secondary = c1
    }

    /**
     * Leaves both slots null and ignores z. With primary null, ensureCapacity allocates on first
     * use, and insertRange and deleteRange do nothing until it has.
     */
    constructor(i3: Int, z: Boolean) {
        kind = i3
    }

    /**
     * Kind 0: builds two RPC service proxies from one configuration that carries the gateway URL,
     * the bug-track service in primary and the data-report service in secondary. pruneLogFiles
     * casts the primary of DefaultProvider.client to this same bug-track type.
     */
    constructor(context: Context, gatewayUrl: String) {
        kind = 0
        primary = null
        secondary = null
        val config = ab_2()
        config.a(gatewayUrl)
        val rpcFactory = com.alipay.android.phone.mrpc.core.h_2(context)
        primary = rpcFactory.a(BugTrackMessageService::class.java, config) as BugTrackMessageService?
        secondary = rpcFactory.a(DataReportService::class.java, config) as DataReportService?
    }

    /**
     * Kind 17: primary holds the network observer read by sanitizeOptions, and secondary holds the
     * hardware-bitmap policy read by buildOptions and sanitizeOptions. The loader argument is not
     * stored.
     */
    constructor(loader: ImageLoaderImpl, networkObserver: NetworkObserver) {
        kind = 17
        primary = networkObserver
        val sdk = Build.VERSION.SDK_INT
        // On API 26 and above with HardwareFlags.blocked false, levels 26 and 27 get
        // LimitedHardwareBitmapService and later levels get ToggleHardwareBitmapService(true).
        // Every other case falls through to ToggleHardwareBitmapService(false): a blocked device
        // on any level, and any level below 26.
        if (sdk >= 26) {
            if (!HardwareFlags.blocked) {
                secondary = if (sdk != 26 && sdk != 27) ToggleHardwareBitmapService(true) else LimitedHardwareBitmapService()
                return
            }
        } else {
            HardwareFlags.blocked
        }
        secondary = ToggleHardwareBitmapService(false)
    }

    /**
     * Kind 25: the FontContext is passed to the typeface provider, and an LruCache of at most 10
     * entries, keyed by family string and italic flag, backs resolveTypeface.
     */
    constructor(fontContext: FontContext) {
        kind = 25
        primary = fontContext
        secondary = LruCache<Any, Any>(10)
    }

    /**
     * Kind 18: the DrawableContext is what drawableWidth and drawableHeight hand to the fetcher.
     * applyOptions casts secondary to DirectExecuteMode, so fetchDrawable expects an executeMode
     * of that subtype.
     */
    constructor(drawableContext: DrawableContext, executeMode: execution.ExecuteMode) {
        kind = 18
        primary = drawableContext
        secondary = executeMode
    }

    /**
     * Kind 11: requestData supplies the URL and timeout details for onFailure's error messages.
     * The suspended call is resumed by onFailure or onResponse unless it was cancelled.
     */
    constructor(requestData: RequestData, continuation: SuspendedCall) {
        kind = 11
        primary = requestData
        secondary = continuation
    }

    /**
     * Kind 22: looks up, once, a declared method named i that takes two strings on logClass. Any
     * failure of the lookup leaves secondary null, and log then always writes through the
     * fallback.
     */
    constructor(logClass: Class<*>, fallback: MessageLogger) {
        kind = 22
        primary = fallback
        var method: Method? = null
        try {
            method = logClass.getDeclaredMethod("i", String::class.java, String::class.java)
        } catch (e: Throwable) {
        }
        secondary = method
    }

    /**
     * Kind 28: copies the registry's two maps into new HashMaps, so registrations made through
     * this instance change only the copies. The copy is shallow, so the entries themselves are
     * shared with the registry.
     */
    constructor(registry: PrimitiveRegistry) {
        kind = 28
        primary = HashMap(registry.constructors)
        secondary = HashMap(registry.wrappers)
    }

    /**
     * Kind 8 pairs the factory with a ConcurrentHashMap and any other kind gets a ClassValueCache.
     * getSerializer reads the ClassValueCache only when kind is 6 and the map for every other
     * kind, so callers pass 6 or 8.
     */
    constructor(factory: UnaryFunction, i3: Int) {
        kind = i3
        when (i3) {
            8 -> {
                primary = factory
                secondary = ConcurrentHashMap<Any, Any>()
            }

            else -> {
                primary = factory
                secondary = ClassValueCache()
            }
        }
    }

    /**
     * Kind 2: primary starts as an empty CopyOnWriteArrayList read by the notify methods, and
     * secondary is the m0_2 whose r those methods check before forwarding.
     */
    constructor(b1: m0_2) {
        kind = 2
        primary = CopyOnWriteArrayList<Any>()
        secondary = b1
    }

    /**
     * Kind 12: primary is set before the LRU is built with this instance as its second argument.
     * Bitmaps too large for the LRU go to the SecondaryBitmapStore in set.
     */
    constructor(maxSize: Int, store: SecondaryBitmapStore) {
        kind = 12
        primary = store
        secondary = BitmapLruCache(maxSize, this)
    }

    /**
     * Kind 24: secondary is a scratch map from content type to count, cleared at the start of
     * every getSlotsToRetain call.
     */
    constructor(factory: SlotKeyFactory) {
        kind = 24
        primary = factory
        secondary = LinkedHashMap<Any?, Int>()
    }

    /**
     * Does the same split as the UnaryFunction constructor, for the two-argument factory: kind 9
     * gets a ConcurrentHashMap and other kinds a ClassValueCache. getParameterizedSerializer reads
     * the ClassValueCache only for kind 7.
     */
    constructor(factory: BinaryFunction, i3: Int) {
        kind = i3
        when (i3) {
            9 -> {
                primary = factory
                secondary = ConcurrentHashMap<Any, Any>()
            }

            else -> {
                primary = factory
                secondary = ClassValueCache()
            }
        }
    }

    /**
     * Kind 5: the u1_2 holder in secondary is shared by findChildInRange and isViewVisible. Both
     * overwrite all four of its bound fields and its a field before each check.
     */
    constructor(b1: q0_2) {
        kind = 5
        primary = b1
        val boundFlags = u1_2()
        boundFlags.a = 0
        secondary = boundFlags
    }

    /**
     * Kind 27 from lists: colors[i] must be an Int and positions[i] a Float. positions must have
     * at least as many elements as colors, or the copy throws IndexOutOfBoundsException. Example:
     * colors [c1, c2] with positions [0f, 1f] give the same arrays as the two-int constructor.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        kind = 27
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i] as Int
            (secondary as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two-stop form: the first color sits at 0 and the second at 1.
     */
    constructor(i3: Int, i4: Int) {
        kind = 27
        primary = intArrayOf(i3, i4)
        secondary = floatArrayOf(
            0f, 1f
        )
    }

    /**
     * Three-stop form: the middle color sits exactly halfway, at 0.5.
     */
    constructor(i3: Int, i4: Int, i5: Int) {
        kind = 27
        primary = intArrayOf(i3, i4, i5)
        secondary = floatArrayOf(
            0f, 0.5f, 1f
        )
    }

    /**
     * Kind 19: attaches an EmojiTextWatcher to the field and installs the process-wide
     * EmojiEditableFactory, creating it on first use so every field shares one factory.
     */
    constructor(editText: EditText) {
        kind = 19
        primary = editText
        val watcher = EmojiTextWatcher(editText)
        secondary = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the unlocked null test skips the lock once the factory exists.
        // The second test under EmojiEditableFactory.lock stops two threads from both creating it.
        if (EmojiEditableFactory.instance == null) {
            synchronized(EmojiEditableFactory.lock) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // The watcher class is loaded through the factory's own class loader
                        // without being initialized (false). If it cannot be loaded, the error is
                        // swallowed, watcherClass keeps its previous value, and the factory is
                        // still published.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (_: Throwable) {
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    /**
     * Kind 1 holds either an Animation in primary or an Animator in secondary; the other slot is
     * left null.
     */
    constructor(animation: Animation) {
        kind = 1
        primary = animation
        secondary = null
    }

    constructor(animator: Animator) {
        kind = 1
        primary = null
        secondary = animator
    }

    /**
     * Kind 28 gets empty constructor and wrapper maps for the register methods, and kind 29 an
     * empty JSON writer (scope stack plus output buffer). Any other kind gets two empty
     * SparseIntArrays, of which clear empties only primary.
     */
    constructor(i3: Int) {
        kind = i3
        when (i3) {
            28 -> {
                primary = HashMap<Any, Any>()
                secondary = HashMap<Any, Any>()
            }

            29 -> {
                primary = ArrayList<JsonScope>()
                secondary = StringBuilder()
            }

            else -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
        }
    }

    /**
     * Kind 14: the delegate is stored in secondary and the wrapped callback in primary, the
     * reverse of the argument order. The four action-mode callbacks forward to the wrapped one and
     * adjust the delegate around it.
     */
    constructor(b1: ActionBarDelegate, b2: ActionModeCallback) {
        kind = 14
        secondary = b1
        primary = b2
    }

    companion object {
        @JvmField
        var instance: MultiTypeHandler? = null

        @JvmField
        var reportResult: DataReportResult? = null

        @JvmStatic
        fun errorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
            if (throwable is NullDataException) {
                request.defaults
                ImageRequests.DEFAULTS
            } else {
                request.defaults
                ImageRequests.DEFAULTS
            }
            return ErrorResult(null, request, throwable)
        }

        // Grid span-group index (row) of the item at position count, each item one of perLine spans.
        @JvmStatic
        fun computeLineCount(count: Int, perLine: Int): Int {
            var column = 0
            var lines = 0
            for (i in 0 until count) {
                if (++column == perLine) {
                    lines++
                    column = 0
                } else if (column > perLine) {
                    lines++
                    column = 1
                }
            }
            return if (column + 1 > perLine) lines + 1 else lines
        }

        // Uploads the newest finished log file and deletes the older ones
        // (the uploaded one too, if the upload succeeded).
        @JvmStatic
        @Throws(JSONException::class)
        fun pruneLogFiles(handler: MultiTypeHandler) {
            // Holding the handler's monitor makes concurrent prunes on the same handler run one
            // after another.
            synchronized(handler) {
                val dir = handler.primary as File?
                if (dir != null) {
                    // Returns without work when the directory is missing, is not a directory, or
                    // is empty.
                    if (dir.exists() && (handler.primary as File).isDirectory && (handler.primary as File).list().size != 0) {
                        val names = ArrayList<String>()
                        val files = (handler.primary as File).list()
                        var index = 0
                        for (name in files) {
                            names.add(name)
                        }
                        // Sorting the names as strings puts files named yyyyMMdd.log in date
                        // order, oldest first, so the last name is the newest.
                        Collections.sort(names)
                        var latest = names[names.size - 1]
                        var size = names.size
                        val time = Calendar.getInstance().time
                        // Today's file, named from the current date plus .log, is treated as
                        // unfinished and is neither uploaded nor deleted. The one before it is
                        // uploaded instead, and size drops by one so the delete loop never reaches
                        // today's file. When only today's file exists, nothing happens.
                        if (latest == SimpleDateFormat("yyyyMMdd").format(time) + ".log") {
                            if (names.size < 2) {
                                return
                            }
                            latest = names[names.size - 2]
                            size--
                        }
                        // The chosen file's content goes into the error field of a JSON object
                        // whose type is id. A JSON failure yields an empty payload, which skips
                        // the upload and counts as a failure.
                        val content = FileUtils.read((handler.primary as File).absolutePath, latest)
                        val json = JSONObject()
                        val payload: String = try {
                            json.put("type", "id")
                            json.put("error", content)
                            json.toString()
                        } catch (e: Exception) {
                            ""
                        }
                        // secondary is only cast to DefaultProvider here. The RPC client comes
                        // from the static DefaultProvider.client, whose primary must hold the
                        // BugTrackMessageService, or the upload counts as failed.
                        handler.secondary as DefaultProvider
                        val rpcClient: MultiTypeHandler = DefaultProvider.client
                        val success: Boolean
                        if (!StringChecks.isEmpty(payload)) {
                            val service = rpcClient.primary as BugTrackMessageService?
                            if (service != null) {
                                var response: String?
                                try {
                                    // Any exception from the remote call is treated as no
                                    // response, and therefore as a failure.
                                    response = service.logCollect(StringChecks.encode(payload))
                                } catch (e: Throwable) {
                                    response = null
                                }
                                success = if (!StringChecks.isEmpty(response)) {
                                    // A non-empty response must be JSON with a boolean success
                                    // field. Otherwise JSONException or ClassCastException leaves
                                    // the method and nothing is deleted.
                                    JSONObject(response).get("success") as Boolean
                                } else {
                                    false
                                }
                            } else {
                                success = false
                            }
                        } else {
                            success = false
                        }
                        // On failure the uploaded file is kept by shrinking the delete range by
                        // one. Worked example with sorted files A, B and today's T: latest is B
                        // and size is 2, so success deletes A and B, while failure sets size to 1
                        // and deletes only A. Files A and B alone, without T, give the same
                        // outcome.
                        if (!success) {
                            size--
                        }
                        while (index < size) {
                            val name = names[index]
                            File(handler.primary as File, name).delete()
                            index++
                        }
                        return
                    }
                    return
                }
            }
        }
    }

    /**
     * When r of the m0_2 in secondary is non-null, the call is forwarded to r.f().m as
     * notifyA(true), whatever z is, before the list in primary is examined. The other notify
     * methods below do the same forwarding under their own names.
     */
    fun notifyA(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyA(true)
        }
        // When the list in primary is empty, its state right after the kind 2 constructor, the
        // method ends after the forwarding step.
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyB(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyB(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyC(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyC(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyD(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyD(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Makes primary long enough to hold index i3, with unset slots reading -1. The first call
     * allocates max(i3, 10) + 1 slots, so ensureCapacity(3) gives 11. After that the length
     * doubles until it exceeds i3: with length 11 and i3 30 it grows to 22 and then 44, copies the
     * 11 old values, and fills indices 11 to 43 with -1.
     */
    fun ensureCapacity(i3: Int) {
        val current = primary as IntArray?
        if (current == null) {
            val created = IntArray(Math.max(i3, 10) + 1)
            primary = created
            Arrays.fill(created, -1)
            return
        }
        if (i3 >= current.size) {
            var length = current.size
            while (length <= i3) {
                length *= 2
            }
            val grown = IntArray(length)
            primary = grown
            System.arraycopy(current, 0, grown, 0, current.size)
            Arrays.fill(grown, current.size, grown.size, -1)
        }
    }

    /**
     * When Providers.drawableFetcher is null, nothing happens beyond applyOptions. Otherwise the
     * options, data and callback are passed to the fetcher unchanged.
     */
    fun fetchDrawable(options: DrawableOptions, data: JSONObject?, callback: UnaryFunction) {
        applyOptions(options)
        val fetcher = Providers.drawableFetcher
        if (fetcher != null) {
            fetcher.fetchDrawable(options, data, callback)
        }
    }

    /**
     * Walks child indices from i3 toward i4, stepping up or down, and never visits i4 itself. For
     * each child the bounds go into the shared u1_2 holder. A match under flags a1 returns that
     * child at once, while a match under a2 is only remembered, so the last a2 match is returned
     * when no a1 match exists, and null when neither matches. A flag value of 0 turns that test
     * off. Example: i3 5 and i4 2 check 5, 4, 3.
     */
    fun findChildInRange(i3: Int, i4: Int, a1: Int, a2: Int): View? {
        val boundFlags = secondary as u1_2
        val callback = primary as q0_2
        val parentStart = callback.d()
        val parentEnd = callback.c()
        val step = if (i4 > i3) 1 else -1
        var candidate: View? = null
        var index = i3
        while (index != i4) {
            val child: View = when (callback.a) {
                0 -> (callback.b as s0_2).u(index)
                else -> (callback.b as s0_2).u(index)
            }
            val childStart = callback.b(child)
            val childEnd = callback.a(child)
            // All four bounds are rewritten before every test because the holder is reused across
            // iterations and shared with isViewVisible.
            boundFlags.b = parentStart
            boundFlags.c = parentEnd
            boundFlags.d = childStart
            boundFlags.e = childEnd
            if (a1 != 0) {
                boundFlags.a = a1
                if (boundFlags.a()) return child
            }
            if (a2 != 0) {
                boundFlags.a = a2
                if (boundFlags.a()) candidate = child
            }
            index += step
        }

        return candidate
    }

    /**
     * Returns the factory's serializer for kClass, memoized per Java class. A null result is
     * cached as well, because it is wrapped in a CacheEntry.
     */
    fun getSerializer(kClass: KClassRef): Serializer? {
        when (kind) {
            6 -> {
                // Kind 6: the ClassValueCache gives a per-class SoftEntry whose soft reference the
                // garbage collector may clear, after which the factory runs again. The recheck
                // inside synchronized(entry) keeps racing threads from building two entries after
                // one clearing.
                val entry = (secondary as ClassValueCache).get(JvmClasses.javaClassOf(kClass)) as SoftEntry
                var cached = entry.reference.get()
                if (cached == null) {
                    synchronized(entry) {
                        cached = entry.reference.get()
                        if (cached == null) {
                            cached = CacheEntry((primary as UnaryFunction).invoke(kClass) as Serializer?)
                            entry.reference = SoftReference(cached)
                        }
                    }
                }
                return (cached as CacheEntry).serializer
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val cache = secondary as ConcurrentHashMap<Any, Any>
                val javaClass = JvmClasses.javaClassOf(kClass)
                var entry = cache.get(javaClass)
                // Kind 8 and other kinds: there is no lock, so two threads may both call the
                // factory. putIfAbsent keeps the first stored entry and every caller returns that
                // one.
                if (entry == null) {
                    entry = CacheEntry((primary as UnaryFunction).invoke(kClass) as Serializer?)
                    val previous = cache.putIfAbsent(javaClass, entry)
                    if (previous != null) {
                        entry = previous
                    }
                }
                return (entry as CacheEntry).serializer
            }
        }
    }

    /**
     * Uses a two-level cache: one ParameterizedCache per class and, inside it, one result per list
     * of type arguments. The returned value is either the serializer or what Results.failure built
     * from the factory's exception. Both are cached in a ResultBox, so a failing combination is
     * not retried.
     */
    fun getParameterizedSerializer(kClass: KClassRef, types: ArrayList<*>): Any? {
        when (kind) {
            7 -> {
                val entry = (secondary as ClassValueCache).get(JvmClasses.javaClassOf(kClass)) as SoftEntry
                var cached = entry.reference.get()
                if (cached == null) {
                    synchronized(entry) {
                        cached = entry.reference.get()
                        if (cached == null) {
                            cached = ParameterizedCache()
                            entry.reference = SoftReference(cached)
                        }
                    }
                }
                val typeCache = cached as ParameterizedCache
                // Each type argument is wrapped in a TypeKey in order, so [A, B] and [B, A] are
                // separate keys, and an empty list is a key of its own.
                val keys = ArrayList<TypeKey>(CollectionUtils.sizeOrDefault(types, 10))
                val size = types.size
                var i = 0
                while (i < size) {
                    val type = types[i]
                    i++
                    keys.add(TypeKey(type as KTypeRef))
                }
                val entries = typeCache.entries
                var result = entries.get(keys)
                if (result == null) {
                    // Exceptions from the factory are captured rather than thrown. A thread that
                    // loses the putIfAbsent race returns the winner's box, not its own.
                    val value: Any? = try {
                        (primary as BinaryFunction).invoke(kClass, types) as Serializer?
                    } catch (e: Throwable) {
                        Results.failure(e)
                    }
                    val box = ResultBox(value)
                    result = entries.putIfAbsent(keys, box)
                    if (result == null) {
                        result = box
                    }
                }
                return (result as ResultBox).value
            }

            else -> {
                // Kind 9 and other kinds: same lookup, but the per-class cache is held strongly in
                // a ConcurrentHashMap instead of through a soft reference, and it is created
                // without a lock using putIfAbsent.
                @Suppress("UNCHECKED_CAST")
                val cache = secondary as ConcurrentHashMap<Any, Any>
                val javaClass = JvmClasses.javaClassOf(kClass)
                var cached = cache.get(javaClass)
                if (cached == null) {
                    cached = ParameterizedCache()
                    val previous = cache.putIfAbsent(javaClass, cached)
                    if (previous != null) {
                        cached = previous
                    }
                }
                val typeCache = cached as ParameterizedCache
                val keys = ArrayList<TypeKey>(CollectionUtils.sizeOrDefault(types, 10))
                val size = types.size
                var i = 0
                while (i < size) {
                    val type = types[i]
                    i++
                    keys.add(TypeKey(type as KTypeRef))
                }
                val entries = typeCache.entries
                var result = entries.get(keys)
                if (result == null) {
                    val value: Any? = try {
                        (primary as BinaryFunction).invoke(kClass, types) as Serializer?
                    } catch (e: Throwable) {
                        Results.failure(e)
                    }
                    val box = ResultBox(value)
                    result = entries.putIfAbsent(keys, box)
                    if (result == null) {
                        result = box
                    }
                }
                return (result as ResultBox).value
            }
        }
    }

    /**
     * Returns 0 when no drawable fetcher is registered; otherwise it asks the fetcher, passing the
     * DrawableContext from primary. drawableWidth below works the same way.
     */
    fun drawableHeight(drawable: Drawable): Float {
        val fetcher = Providers.drawableFetcher
        if (fetcher != null) {
            return fetcher.getDrawableHeight(primary as DrawableContext, drawable)
        }
        return 0.0f
    }

    fun drawableWidth(drawable: Drawable): Float {
        val fetcher = Providers.drawableFetcher
        if (fetcher != null) {
            return fetcher.getDrawableWidth(primary as DrawableContext, drawable)
        }
        return 0.0f
    }

    /**
     * Resolves a comma-separated family list to one typeface, trying each name in order and
     * caching the result per family string and italic flag. Each name is offered first to
     * Providers.typefaceProvider and then to Typeface.create. If no name yields a non-default
     * typeface, the default for the style is cached and returned, so later calls with the same key
     * skip the search.
     */
    fun resolveTypeface(fontFamilyName: String, italic: Boolean): Typeface {
        val key = TypefaceKey(fontFamilyName, italic)
        @Suppress("UNCHECKED_CAST")
        val cache = secondary as LruCache<TypefaceKey, Typeface>
        val cached = cache.get(key)
        if (cached == null) {
            var style = 0
            // A string without a comma is used whole; otherwise it is split on commas. Example:
            // "A, B" yields "A" and " B", which the loop trims to A and B.
            val families: List<*> = if (StringUtils.indexOf(fontFamilyName, ',', 0, 6) == -1) {
                Lists.singleton(fontFamilyName)
            } else {
                StringUtils.split(fontFamilyName, charArrayOf(','), 6)
            }
            var resolved: Typeface? = null
            if (italic) {
                style = Typeface.ITALIC
            }
            var fallback: Typeface? = null
            @Suppress("UNCHECKED_CAST")
            for (family in families as List<String>) {
                val name = StringUtils.trim(family).toString()
                if (name.length == 0) {
                    continue
                }
                val provider = Providers.typefaceProvider
                if (provider != null) {
                    // Only a callback that runs before getTypeface returns can affect the check
                    // below, because resolved is read right after the call.
                    provider.getTypeface(name, primary as FontContext) { typeface: Typeface? -> resolved = typeface }
                }
                val found = resolved
                // A provider answer equal to Typeface.DEFAULT counts as not found.
                if (found != null && found != Typeface.DEFAULT) {
                    cache.put(key, found)
                    return found
                }
                if (fallback == null) {
                    fallback = Typeface.defaultFromStyle(style)
                }
                // A result equal to the style's default from defaultFromStyle is treated as a
                // miss, and the next name is tried.
                val created = Typeface.create(name, style)
                resolved = created
                if (created != null && created != fallback) {
                    cache.put(key, created)
                    return created
                }
            }
            if (fallback == null) {
                fallback = Typeface.defaultFromStyle(style)
            }
            resolved = fallback
            cache.put(key, fallback)
            return resolved!!
        }
        return cached
    }

    /**
     * Empties only the primary SparseIntArray; secondary keeps its entries.
     */
    fun clear() {
        (primary as SparseIntArray).clear()
    }

    /**
     * Checks one view against the current bounds using the fixed flag value 24579, instead of the
     * caller-supplied flags that findChildInRange takes.
     */
    fun isViewVisible(view: View): Boolean {
        val boundFlags = secondary as u1_2
        val callback = primary as q0_2
        val parentStart = callback.d()
        val parentEnd = callback.c()
        val childStart = callback.b(view)
        val childEnd = callback.a(view)
        boundFlags.b = parentStart
        boundFlags.c = parentEnd
        boundFlags.d = childStart
        boundFlags.e = childEnd
        boundFlags.a = 24579
        return boundFlags.a()
    }

    /**
     * Opens a gap of i4 unset (-1) slots at i3 and shifts later values right. The array grows only
     * to cover i3 + i4, so values pushed past its end are dropped. Example on 11 slots,
     * insertRange(2, 3): slots 2 to 7 move to 5 to 10, the old slots 8 to 10 are lost, and slots 2
     * to 4 become -1. Nothing happens when primary is null or i3 is not below its length.
     */
    fun insertRange(i3: Int, i4: Int) {
        val positions = primary as IntArray?
        if (positions != null && i3 < positions.size) {
            val end = i3 + i4
            // ensureCapacity may replace primary with a larger array, so primary is read again
            // here instead of reusing positions.
            ensureCapacity(end)
            val current = primary as IntArray
            System.arraycopy(current, i3, current, end, current.size - i3 - i4)
            Arrays.fill(primary as IntArray, i3, end, -1)
            // Items in secondary whose itemPosition is at or after i3 move up by i4, and earlier
            // ones stay put. Example: with i3 2 and i4 3, a 4 becomes 7 and a 1 is unchanged.
            val items = secondary as ArrayList<*>?
            if (items != null) {
                for (i in items.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<*>).get(i) as r1_2
                    val itemPosition = item.a
                    if (itemPosition >= i3) {
                        item.a = itemPosition + i4
                    }
                }
            }
        }
    }

    /**
     * Removes i4 slots starting at i3, pulls later values left and fills the freed tail with -1.
     * Example on 11 slots, deleteRange(2, 3): slots 5 to 10 move to 2 to 7 and slots 8 to 10
     * become -1. Items whose itemPosition is in [2, 5) are removed from secondary, and those at 5
     * or later drop by 3.
     */
    fun deleteRange(i3: Int, i4: Int) {
        val positions = primary as IntArray?
        if (positions != null && i3 < positions.size) {
            val end = i3 + i4
            ensureCapacity(end)
            val current = primary as IntArray
            System.arraycopy(current, end, current, i3, current.size - i3 - i4)
            val resized = primary as IntArray
            Arrays.fill(resized, resized.size - i4, resized.size, -1)
            val items = secondary as ArrayList<*>?
            if (items != null) {
                // The list is walked backwards so that removeAt does not shift items that have yet
                // to be visited.
                for (i in items.size - 1 downTo 0) {
                    val item = (secondary as ArrayList<*>).get(i) as r1_2
                    val itemPosition = item.a
                    if (itemPosition >= i3) {
                        if (itemPosition < end) {
                            (secondary as ArrayList<*>).removeAt(i)
                        } else {
                            item.a = itemPosition - i4
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a JSON container. An empty scope stack with output already written means a complete
     * root exists, so a second root is refused. beforeValue runs before the push so that the comma
     * or key separator belongs to the enclosing container; then the new scope is pushed and the
     * opening text is appended.
     */
    @Throws(JsonWriteException::class)
    fun setNesting(scope: JsonScope, open: String) {
        val out = secondary as StringBuilder
        @Suppress("UNCHECKED_CAST")
        val stack = primary as ArrayList<JsonScope>
        if (stack.isEmpty() && out.length > 0) {
            throw JsonWriteException("Nesting problem: multiple top-level roots", 0)
        }
        beforeValue()
        stack.add(scope)
        out.append(open)
    }

    /**
     * Turns a request and its resolved target size into decode Options by choosing the bitmap
     * config, the scale and the RGB565 permission. colorSpace and diskCacheKey are left null.
     */
    fun buildOptions(request: ImageRequest, targetSize: Size): Options {
        val transformations = request.transformations
        var config = request.bitmapConfig
        // The requested config falls back to ARGB_8888 in two cases. Either there are
        // transformations and the config is not in BitmapConfigs.TRANSFORMATION_CONFIGS, or the
        // config is a hardware one and the request disallows hardware or the service in secondary
        // refuses this target size.
        if (!transformations.isEmpty() && !ArrayUtils.contains(BitmapConfigs.TRANSFORMATION_CONFIGS, config) ||
            AppUtils.isHardware(config) && (AppUtils.isHardware(config) && !request.allowHardware ||
                !(secondary as HardwareBitmapService).allowHardwareFor(targetSize))
        ) {
            config = Bitmap.Config.ARGB_8888
        }
        val width = targetSize.width
        val undefined = Undefined.INSTANCE
        // The request's scale applies only when both width and height are defined; if either is
        // Undefined, Scale.FIT is used.
        val scale = if (width != undefined && targetSize.height != undefined) request.scale else Scale.FIT
        // RGB565 is allowed only when the request allows it, there are no transformations and the
        // chosen config is not ALPHA_8.
        val allowRgb565 = request.allowRgb565 && request.transformations.isEmpty() && config != Bitmap.Config.ALPHA_8
        return Options(
            request.context, config, null, targetSize, scale, ImageRequests.allowInexactSize(request), allowRgb565,
            request.premultipliedAlpha, null, request.headers, request.tags, request.parameters,
            request.memoryCachePolicy, request.diskCachePolicy, request.networkCachePolicy
        )
    }

    /**
     * Reads one ConstraintSet element into a ConstraintGroup and stores it in the SparseArray in
     * secondary under the element's id. Only the first id attribute is used and the method returns
     * after handling it; with no id attribute, nothing is parsed or stored.
     */
    fun loadConstraintSet(context: Context, parser: XmlResourceParser) {
        val group = ConstraintGroup()
        val attributeCount = parser.attributeCount
        for (i in 0 until attributeCount) {
            if ("id" == parser.getAttributeName(i)) {
                val attributeValue = parser.getAttributeValue(i)
                var identifier: Int
                // An id containing a slash, such as @+id/name, is looked up as the resource name
                // after the slash. Without a slash the identifier stays -1 and everything after
                // the first character is parsed as an integer, so x7 gives 7. A non-numeric
                // remainder throws NumberFormatException, and a one-character value only logs an
                // error.
                if (attributeValue.contains("/")) {
                    val name = attributeValue.substring(attributeValue.indexOf('/') + 1)
                    identifier = context.resources.getIdentifier(name, "id", context.packageName)
                } else {
                    identifier = -1
                }
                if (identifier == -1) {
                    if (attributeValue.length > 1) {
                        identifier = Integer.parseInt(attributeValue.substring(1))
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }
                try {
                    var eventType = parser.eventType
                    var entry: ConstraintEntry? = null
                    // The event numbers are XmlPullParser constants: 0 is start of document, 1 end
                    // of document, 2 start tag and 3 end tag. Other events, such as text, are
                    // skipped. The loop ends at the ConstraintSet end tag or at the end of the
                    // document.
                    while (eventType != 1) {
                        if (eventType != 0) {
                            if (eventType != 2) {
                                if (eventType == 3) {
                                    val tagName = parser.name
                                    if ("ConstraintSet" == tagName) {
                                        break
                                    }
                                    // A Constraint end tag files the current entry under its
                                    // viewId and clears it, so any later child tag needs a new
                                    // Constraint, Guideline or Barrier start first.
                                    if (tagName.equals("Constraint", ignoreCase = true)) {
                                        group.constraints.put(entry!!.viewId, entry)
                                        entry = null
                                    }
                                }
                            } else {
                                // Guideline, Barrier and Constraint start a new entry. Layout,
                                // Motion, PropertySet, Transform and CustomAttribute add to the
                                // current entry and throw a RuntimeException naming the line when
                                // no entry is open. Unknown tags are ignored.
                                when (parser.name) {
                                    "Layout" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        entry.layout.fill(context, Xml.asAttributeSet(parser))
                                    }

                                    "Motion" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        entry.motion.fill(context, Xml.asAttributeSet(parser))
                                    }

                                    "PropertySet" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        entry.propertySet.fill(context, Xml.asAttributeSet(parser))
                                    }

                                    "Transform" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        entry.transform.fill(context, Xml.asAttributeSet(parser))
                                    }

                                    "Guideline" -> {
                                        entry = ConstraintGroup.parseEntry(context, Xml.asAttributeSet(parser))
                                        entry.layout.isGuideline = true
                                    }

                                    "Barrier" -> {
                                        entry = ConstraintGroup.parseEntry(context, Xml.asAttributeSet(parser))
                                        entry.layout.helperType = 1
                                    }

                                    "CustomAttribute" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint " + parser.lineNumber)
                                        }
                                        CustomAttributes.parse(context, parser, entry.customAttributes)
                                    }

                                    "Constraint" -> {
                                        entry = ConstraintGroup.parseEntry(context, Xml.asAttributeSet(parser))
                                    }

                                    else -> {}
                                }
                            }
                        } else {
                            parser.name
                        }
                        eventType = parser.next()
                    }
                } catch (e: XmlPullParserException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                @Suppress("UNCHECKED_CAST")
                (secondary as SparseArray<Any>).put(identifier, group)
                return
            }
        }
    }

    /**
     * Returns the innermost open scope; an empty stack means no container is open and is reported
     * as a nesting error.
     */
    @Throws(JsonWriteException::class)
    fun peekNesting(): JsonScope {
        @Suppress("UNCHECKED_CAST")
        val stack = primary as ArrayList<JsonScope>
        if (stack.isEmpty()) {
            throw JsonWriteException("Nesting problem", 0)
        }
        return stack.get(stack.size - 1)
    }

    /**
     * Registers under the pair (entry.keyClass, TargetPrimitive). Registering again is a no-op
     * only when the new and existing entries are equal in both directions; any other clash throws
     * GeneralSecurityException and keeps the existing entry.
     */
    @Throws(GeneralSecurityException::class)
    fun registerPrimitiveConstructor(entry: PrimitiveConstructorEntry) {
        @Suppress("UNCHECKED_CAST")
        val constructors = primary as HashMap<Any, Any>
        val key = PrimitiveConstructorKey(entry.keyClass, TargetPrimitive::class.java)
        if (constructors.containsKey(key)) {
            val existing = constructors.get(key) as PrimitiveConstructorEntry
            if (!existing.equals(entry) || !entry.equals(existing)) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: " + key
                )
            }
            return
        }
        constructors.put(key, entry)
    }

    /**
     * Follows the same rule keyed by the wrapper's input class. A null wrapper throws
     * NullPointerException before any lookup.
     */
    @Throws(GeneralSecurityException::class)
    fun registerPrimitiveWrapper(wrapper: WrapperEntry?) {
        @Suppress("UNCHECKED_CAST")
        val wrappers = secondary as HashMap<Any, Any>
        if (wrapper == null) {
            throw NullPointerException("wrapper must be non-null")
        }
        val inputClass = wrapper.inputClass()
        if (wrappers.containsKey(inputClass)) {
            val existing = wrappers.get(inputClass) as WrapperEntry
            if (!existing.equals(wrapper) || !wrapper.equals(existing)) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + inputClass
                )
            }
            return
        }
        wrappers.put(inputClass, wrapper)
    }

    fun appendJsonString(value: String) {
        val out = secondary as StringBuilder
        out.append("\"")
        val length = value.length
        for (i in 0 until length) {
            val c1 = value[i]
            if (c1 != '\r') {
                if (c1 != '"' && c1 != '/' && c1 != '\\') {
                    when (c1) {
                        '\b' -> out.append("\\b")
                        '\t' -> out.append("\\t")
                        '\n' -> out.append("\\n")
                        else -> if (c1 <= '\u001f') {
                            val hex = c1.code.toString(16)
                            out.append("\\u" + StringUtils.padStart(4, hex))
                        } else {
                            out.append(c1)
                        }
                    }
                } else {
                    out.append('\\')
                    out.append(c1)
                }
            } else {
                out.append("\\r")
            }
        }
        out.append("\"")
    }

    /**
     * Adjusts Options at decode time. A hardware config becomes ARGB_8888 when the service in
     * secondary refuses hardware now. When network reads are enabled, the observer is refreshed
     * and read under its own lock, and being offline turns the network policy into
     * CachePolicy.DISABLED. If neither change applies, the same instance is returned; otherwise a
     * copy with those two fields replaced.
     */
    fun sanitizeOptions(options: Options): Options {
        var config = options.config
        var networkCachePolicy = options.networkCachePolicy
        val hardware = AppUtils.isHardware(config)
        // changed stays true only on the offline path; every other path sets it to configChanged.
        var changed = true
        val configChanged: Boolean
        if (hardware && !(secondary as HardwareBitmapService).allowHardwareNow()) {
            config = Bitmap.Config.ARGB_8888
            configChanged = true
        } else {
            configChanged = false
        }
        if (options.networkCachePolicy.readEnabled) {
            val observer = primary as NetworkObserver
            val online = synchronized(observer) {
                observer.refresh()
                observer.isOnline
            }
            if (!online) {
                networkCachePolicy = CachePolicy.DISABLED
            } else {
                changed = configChanged
            }
        } else {
            changed = configChanged
        }
        if (changed) {
            return Options(
                options.context, config, options.colorSpace, options.size, options.scale,
                options.allowInexactSize, options.allowRgb565, options.premultipliedAlpha, options.diskCacheKey,
                options.headers, options.tags, options.parameters, options.memoryCachePolicy,
                options.diskCachePolicy, networkCachePolicy
            )
        }
        return options
    }

    /**
     * Adds an EmojiSpanImpl over start to end of text and returns true so processing goes on. When
     * metadata.flags has the bit with value 4 set, no span is added. The builder is created lazily
     * on the first span, wrapping text directly if it is already Spannable and a SpannableString
     * copy otherwise. getResult returns it, or null if no span was ever added.
     */
    override fun handleEmoji(text: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        if ((metadata.flags and 4) > 0) {
            return true
        }
        if ((primary as SpannableBuilder?) == null) {
            primary = SpannableBuilder(if (text is Spannable) text else SpannableString(text))
        }
        secondary as DefaultProvider
        val span = EmojiSpanImpl(metadata)
        (primary as SpannableBuilder).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Writes one JSON value into the current container and refuses a value outside any container.
     * JsonList and JsonMap write themselves through this writer. A number with no fractional part
     * is written as a long, so 3.0 gives 3 and 2.5 gives 2.5. 1e20 is beyond the long range, fails
     * the round-trip comparison and is written by toString as 1.0E20. Any other object is written
     * as a quoted string of its toString.
     */
    @Throws(JsonWriteException::class)
    fun value(value: Any?) {
        val out = secondary as StringBuilder
        if ((primary as ArrayList<*>).isEmpty()) {
            throw JsonWriteException("Nesting problem", 0)
        }
        if (value is JsonList) {
            value.writeTo(this)
            return
        }
        if (value is JsonMap) {
            value.writeTo(this)
            return
        }
        beforeValue()
        if (value is Boolean) {
            out.append(value)
            return
        }
        if (value is Number) {
            val doubleValue = value.toDouble()
            val longValue = value.toLong()
            out.append(if (doubleValue == longValue.toDouble()) longValue.toString() else value.toString())
            return
        }
        if (value == null) {
            out.append("null")
            return
        }
        appendJsonString(value.toString())
    }

    /**
     * Two slots may reuse each other when the factory maps them to equal content types; two null
     * content types count as equal.
     */
    override fun areCompatible(slotId: Any?, reusableSlotId: Any?): Boolean {
        val factory = primary as SlotKeyFactory
        return factory.contentTypeOf(slotId) == factory.contentTypeOf(reusableSlotId)
    }

    /**
     * Lets the wrapped callback finish first and cancels any pending showActionModePopup post. It
     * then replaces delegate.fadeAnimator with the object z0_2.a returns for actionModeView,
     * listened to by a FadeListener, reports the finished mode to the app callback, and clears
     * actionMode before updateBackCallbackState runs.
     */
    override fun onDestroyActionMode(mode: ActionModeHandle) {
        (primary as ActionModeCallback).onDestroyActionMode(mode)
        val delegate = secondary as ActionBarDelegate
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            val running = delegate.fadeAnimator
            if (running != null) {
                running.b()
            }
            val fade = z0_2.a(delegate.actionModeView)
            fade.a(0.0f)
            delegate.fadeAnimator = fade
            fade.d(FadeListener(this, 2))
        }
        (delegate.appCallback as AppCallback).onSupportActionModeFinished(delegate.actionMode)
        delegate.actionMode = null
        val subDecor = delegate.subDecor
        z0_2.a
        androidx.core.view.m0_2.c(subDecor)
        delegate.updateBackCallbackState()
    }

    /**
     * Passes the sub-decor to androidx.core.view.m0_2.c before asking the wrapped callback, and
     * returns the wrapped callback's answer unchanged.
     */
    override fun onPrepareActionMode(mode: ActionModeHandle, menu: Menu): Boolean {
        val subDecor = (secondary as ActionBarDelegate).subDecor
        z0_2.a
        androidx.core.view.m0_2.c(subDecor)
        return (primary as ActionModeCallback).onPrepareActionMode(mode, menu)
    }

    /**
     * Rebuilds the per-type counts on every call and removes from slotIds each id whose content
     * type has already been counted seven times. Example: nine ids of type T in iteration order
     * keep the first seven and drop the last two, while ids of other types are counted separately.
     */
    override fun getSlotsToRetain(slotIds: SlotIdSet) {
        @Suppress("UNCHECKED_CAST")
        val counts = secondary as LinkedHashMap<Any?, Int>
        counts.clear()
        val iterator = slotIds.ids.iterator()
        while (iterator.hasNext()) {
            val slotId = iterator.next()
            val contentType = (primary as SlotKeyFactory).contentTypeOf(slotId)
            var count = counts.get(contentType) ?: 0
            // At most seven slots of the same content type are kept for reuse.
            if (count == 7) {
                iterator.remove()
                continue
            }
            count++
            counts.put(contentType, count)
        }
    }

    override fun getResult(): Any? {
        return primary as SpannableBuilder?
    }

    /**
     * onCreateActionMode and onActionItemClicked pass straight through to the wrapped callback.
     */
    override fun onCreateActionMode(mode: ActionModeHandle, menu: Menu): Boolean {
        return (primary as ActionModeCallback).onCreateActionMode(mode, menu)
    }

    override fun onActionItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean {
        return (primary as ActionModeCallback).onActionItemClicked(mode, item)
    }

    /**
     * Reads only the LRU in secondary; bitmaps that set sent to the SecondaryBitmapStore are not
     * looked up here.
     */
    override fun get(key: MemoryKey): MemoryValue? {
        val entry = (secondary as BitmapLruCache).get(key) as BitmapEntry?
        if (entry != null) {
            return MemoryValue(entry.bitmap, entry.extras)
        }
        return null
    }

    fun hasMethod(): Boolean {
        return (secondary as Boolean?) != null
    }

    /**
     * Calls the looked-up method with a null receiver, so it must be static, passing a fixed tag
     * and the message. If the method is missing or the call throws, the message goes to the
     * fallback logger instead.
     */
    override fun log(message: String) {
        val fallback = primary as MessageLogger
        val method = secondary as Method?
        if (method == null) {
            fallback.log(message)
            return
        }
        try {
            method.invoke(null, "Ktor Client", message)
            return
        } catch (e: Throwable) {
            fallback.log(message)
            return
        }
    }

    /**
     * Writes the separator the innermost scope needs before a new value and advances that scope's
     * state. An empty array becomes non-empty with nothing written, a non-empty array gets a
     * comma, a dangling key gets ": " and becomes a non-empty object, and NULL_OBJ passes. Any
     * other scope throws. Example: two values in a fresh array produce [1,2, with the comma only
     * before the second. An empty stack is allowed, which lets setNesting open a root.
     */
    @Throws(JsonWriteException::class)
    fun beforeValue() {
        val out = secondary as StringBuilder
        @Suppress("UNCHECKED_CAST")
        val stack = primary as ArrayList<JsonScope>
        if (!stack.isEmpty()) {
            val scope = peekNesting()
            if (scope === JsonScope.EMPTY_ARRAY) {
                stack.set(stack.size - 1, JsonScope.NONEMPTY_ARRAY)
                return
            }
            if (scope === JsonScope.NONEMPTY_ARRAY) {
                out.append(',')
                return
            }
            if (scope === JsonScope.DANGLING_KEY) {
                out.append(": ")
                stack.set(stack.size - 1, JsonScope.NONEMPTY_OBJECT)
                return
            }
            if (scope !== JsonScope.NULL_OBJ) {
                throw JsonWriteException("Nesting problem", 0)
            }
        }
    }

    /**
     * Level 40 and above trims to -1, a target below any size. Levels 10 to 19 trim to half the
     * size read under the cache lock, so 800 becomes 400. Levels below 10 and from 20 to 39 leave
     * the cache alone.
     */
    override fun trimMemory(level: Int) {
        if (level >= 40) {
            (secondary as BitmapLruCache).trimToSize(-1)
            return
        }
        if (10 <= level && level < 20) {
            val cache = secondary as BitmapLruCache
            val size = synchronized(cache.lock) {
                cache.currentSize
            }
            cache.trimToSize(size / 2)
            return
        }
    }

    /**
     * Closes the innermost container. Its scope must be the given empty or non-empty one,
     * otherwise a nesting error is thrown and nothing is written; then the scope is popped and the
     * closing text appended.
     */
    @Throws(JsonWriteException::class)
    fun skipTo(empty: JsonScope, nonempty: JsonScope, close: String) {
        val scope = peekNesting()
        if (scope !== nonempty && scope !== empty) {
            throw JsonWriteException("Nesting problem", 0)
        }
        @Suppress("UNCHECKED_CAST")
        val stack = primary as ArrayList<JsonScope>
        stack.removeAt(stack.size - 1)
        (secondary as StringBuilder).append(close)
    }

    fun applyOptions(options: DrawableOptions) {
        secondary as DirectExecuteMode
    }

    /**
     * Turns an OkHttp failure into a failed resume of the suspended call, unless it was already
     * cancelled. A WrappedIOException is replaced by its cause when it has one. A
     * SocketTimeoutException whose message contains connect, ignoring case, becomes a
     * ConnectTimeoutError reading, for example, Connect timeout has expired [url=U,
     * connect_timeout=5000 ms], with unknown when no timeout value is configured. Other socket
     * timeouts go through TimeoutErrors.socketTimeoutException, and any other IOException passes
     * on unchanged.
     */
    override fun onFailure(call: Call, e: IOException) {
        var error: Throwable = e
        val continuation = secondary as SuspendedCall
        if (SuspendedCall.STATE.get(continuation) is CancelledState) {
            return
        }
        val requestData = primary as RequestData
        if (e is WrappedIOException) {
            val cause = e.cause
            if (cause != null) {
                error = cause
            }
        } else if (e is SocketTimeoutException) {
            val message = e.message
            if (message != null && StringUtils.contains(message, "connect", true)) {
                TimeoutErrors.LOGGER
                val builder = StringBuilder("Connect timeout has expired [url=").append(requestData.url)
                    .append(", connect_timeout=")
                val timeoutValue: Any = (requestData.timeoutConfig() as TimeoutConfig?)?.connectTimeoutMillis ?: "unknown"
                error = ConnectTimeoutError(builder.append(timeoutValue).append(" ms]").toString(), e)
            } else {
                error = TimeoutErrors.socketTimeoutException(requestData, e)
            }
        }
        continuation.resumeWith(Results.failure(error))
    }

    /**
     * Resumes with the response only when the call was not cancelled; for a cancelled call nothing
     * is resumed here.
     */
    override fun onResponse(call: Call, response: Response) {
        if (!call.isCanceled()) {
            (secondary as SuspendedCall).resumeWith(response)
        }
    }

    fun notifyP(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyP(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * A bitmap whose allocation size fits within the LRU's maxSize goes into the LRU. A larger one
     * bypasses it: any older LRU entry under the same key is removed under the lock and its size
     * taken off currentSize, entryRemoved is reported after the lock is released, and the bitmap
     * goes to the SecondaryBitmapStore. Example: with maxSize 100 bytes, a 150-byte bitmap evicts
     * a stale 80-byte entry for its key, so get then returns null for that key.
     */
    override fun set(key: MemoryKey, bitmap: Bitmap, extras: Map<*, *>) {
        val size = AppUtils.getAllocationSize(bitmap)
        val lru = secondary as BitmapLruCache
        val maxSize = synchronized(lru.lock) {
            lru.maxSize
        }
        if (size <= maxSize) {
            (secondary as BitmapLruCache).put(key, BitmapEntry(bitmap, extras, size))
            return
        }
        val cache = secondary as BitmapLruCache
        val removed: Any? = synchronized(cache.lock) {
            val entry = cache.entries.map.remove(key)
            if (entry != null) {
                cache.currentSize -= cache.sizeOf(key, entry)
            }
            entry
        }
        if (removed != null) {
            cache.entryRemoved(key, removed, null)
        }
        (primary as SecondaryBitmapStore).store(key, bitmap, extras, size)
    }

    fun notifyR(z: Boolean) {
        val manager = secondary as m0_2
        val host = manager.p.b
        val parent = manager.r
        if (parent != null) {
            parent.f().m.notifyR(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyS(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyS(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyT(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyT(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * For the JSON writer (kind 29), returns the text written so far, or {} when nothing has been
     * written. Every other kind uses the default Object form.
     */
    override fun toString(): String {
        val sb: StringBuilder
        return when (kind) {
            29 -> {
                sb = secondary as StringBuilder
                if (sb.length == 0) "{}" else sb.toString()
            }

            else -> super.toString()
        }
    }

    fun notifyU(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyU(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyV(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyV(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyW(z: Boolean) {
        val manager = secondary as m0_2
        val host = manager.p.b
        val parent = manager.r
        if (parent != null) {
            parent.f().m.notifyW(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyX(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyX(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyY(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyY(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    fun notifyZ(z: Boolean) {
        val parent = (secondary as m0_2).r
        if (parent != null) {
            parent.f().m.notifyZ(true)
        }
        val iterator = (primary as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (z) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }
}
