/*
 * Runs one of many small actions chosen by the integer kind on a payload, which each branch casts
 * to the type it expects. A payload of the wrong type fails at that cast with a
 * ClassCastException. Side-effect branches return Unit, and the others return the value they build
 * or fetch. Most branches hand off in a line or two, but kind 6 decodes a bitmap in two passes
 * with EXIF orientation and size scaling, and kind 11 searches a node tree for something to focus.
 * Any kind outside 0 to 28 treats the payload as a byte array.
 */
package app.gesture

import adapters.SourceInputStream
import obtaro.TokenManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.saveable.SaveableStateRegistry
import app.animation.AnimationValue
import app.animation.CoroutineChecks
import app.animation2.RequestTracker
import app.bridge2.BridgeHost
import app.compose.FocusRequesterNode
import app.compose.GestureNode
import app.compose.SheetState
import app.core.NodeDelegator
import app.core.NodeTraversal
import app.outline.RoundedOutlineProvider
import app.outline.ViewShapeState
import app.watermark.AppUtils
import app.watermark2.BackgroundModifier
import app.watermark2.ResultUtils
import bytes.ByteBuilder
import collections.CollectionUtils
import collections.EmptyEntries
import com.tencent.kuikly.core.render.android.expand.component.KRImageView
import com.tencent.kuikly.core.render.android.expand.module.KRPerformanceModule
import com.elvaria.app.jalderel.adapter.ZhujNativeBridgeModule
import concurrency.TaskJob
import concurrency.TaskScope
import content.Loader
import content.LoaderImpl
import descriptors.EmptyTypeSerializers
import dimensions.DimensionUtils
import exif.ExifReader
import focus.FocusTarget
import graphics.modifier.RoundRectOutline
import graphics.path.NodeLink
import graphics.path.PathBuilder
import hosting.IndexedCallback
import hosting.PerformanceModuleHolder
import image.decode.BitmapDecoder
import image.decode.DecodePaint
import image.decode.DecodeResult
import image.decode.ExceptionCatchingSource
import image.decode.ExifData
import image.decode.ExifInputStream
import image.decode.ExifMimeTypes
import image.decode.ResourceMetadata
import lifecycle.CallbackQueue
import logs.LogEntry
import providers.LazyProvider
import renderhost.LayoutHost
import renderhost.RenderViewHolder
import serializers.TypedSerializer
import sizing.TargetSize
import state.RestorableStateHolder
import stream.Streams
import toggle.ToggleNode
import writing.ByteWrites
import kotlin.math.roundToInt

/** Supplier whose result depends on [kind]; [payload] is the object the selected branch works on. */
class DispatchedSupplier(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {

    /**
     * Reads kind on every call and caches nothing, so calling the same instance twice repeats the
     * side effects of its branch.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val ref = payload as SaveLogReminderContinuation
                val state = ref.params
                // The event fires only when params is non-null and its isLineBreakMargin string
                // equals "1". A missing key defaults to "" and skips it.
                if (state?.getString("isLineBreakMargin", "") == "1") {
                    ref.onFireEvent("onLineBreakMargin", null)
                }
                return Unit
            }
            // Only raises flag. Nothing here ever clears it.
            1 -> {
                val ref = payload as ScrollContentView
                (ref.flag) = true
                return Unit
            }
            2 -> {
                // Returns the constant 1.0f only after the ensureActive check on the scope's
                // coroutine context returns normally.
                CoroutineChecks.ensureActive((payload as TaskScope).coroutineContext)
                return 1.0f
            }
            3 -> return (payload as AnimationValue).currentValue()
            4 -> {
                val ref = payload as RequestTracker
                // The listener runs only when this decrement lands exactly on zero. For example, a
                // count of 2 drops to 1 without a callback, then 1 drops to 0 and fires it. A
                // count already at 0 drops to -1 and fires nothing.
                ref.pendingCount--
                if (ref.pendingCount == 0) {
                    val listener = ref.listener
                    if (listener != null) {
                        val message = ref.message
                        // Always passes false, and passes a null message as an empty string.
                        listener.invoke(ref, false, message ?: "", ref.extra)
                    }
                }
                return Unit
            }
            5 -> {
                val serializer = payload as TypedSerializer
                return EmptyTypeSerializers.create(serializer, serializer.typeArguments)
            }
            6 -> {
                val decoder = payload as BitmapDecoder
                val opts = BitmapFactory.Options()
                val inputParams = decoder.options
                val ins = decoder.source
                // Read errors gathered on input1.exception are rethrown after the bounds pass,
                // after the EXIF step and after the final decode. This keeps a failed read from
                // passing as a bad image.
                val input1 = ExceptionCatchingSource(ins.openSource())
                // The bounds pass and the EXIF read each use a peek() of this buffer. Only the
                // final decode consumes the buffer itself, so the earlier reads do not use up
                // bytes the pixel decode needs.
                val closeableRef = Streams.buffer(input1)
                // First pass only reads the bounds and MIME type.
                opts.inJustDecodeBounds = true
                // With inJustDecodeBounds set, BitmapFactory fills outWidth, outHeight and
                // outMimeType without allocating pixels.
                BitmapFactory.decodeStream(SourceInputStream(closeableRef.peek(), 3), null, opts)
                input1.exception?.let { throw it }
                // Cleared so the second decodeStream call produces real pixels with the same
                // options object.
                opts.inJustDecodeBounds = false
                val type = opts.outMimeType
                val exifPolicy = decoder.exifPolicy
                // Kept as a lambda so EXIF is parsed only when the policy asks for it. Orientation
                // maps 3 and 4 to 180, 5 and 8 to 270, 6 and 7 to 90, and anything else to 0.
                // Values 2, 4, 5 and 7 also set flip, so orientation 7 yields flipped with 90
                // degrees.
                val rotationAndFlip = {
                    val exif = ExifReader(ExifInputStream(SourceInputStream(closeableRef.peek(), 3)))
                    val flip = exif.getInt(1, "Orientation") in setOf(2, 7, 4, 5)
                    val rotation = when (exif.getInt(1, "Orientation")) {
                        3, 4 -> 180
                        5, 8 -> 270
                        6, 7 -> 90
                        else -> 0
                    }
                    ExifData(flip, rotation)
                }
                // Ordinal 0 never reads EXIF. Ordinal 1 reads it only when the bounds pass found a
                // MIME type listed in ExifMimeTypes.supported. Ordinal 2 always reads it, and any
                // other ordinal throws.
                val rotationAndFlipValue = when (exifPolicy.ordinal) {
                    0 -> ExifData.NONE
                    1 -> if (type != null && ExifMimeTypes.supported.contains(type)) rotationAndFlip() else ExifData.NONE
                    2 -> rotationAndFlip()
                    else -> throw androidx.fragment.app.t(0)
                }
                val rotation = rotationAndFlipValue.rotationDegrees
                val flip = rotationAndFlipValue.isFlipped
                input1.exception?.let { throw it }
                opts.inMutable = false
                val sdkInt = Build.VERSION.SDK_INT
                // A caller-chosen color space is applied only on API 26 and above, and only when
                // one is set.
                if (sdkInt >= 26) {
                    val colorSpace = inputParams.colorSpace
                    if (colorSpace != null) {
                        androidx.compose.ui.platform.i_2.p(opts, colorSpace)
                    }
                }
                val context = inputParams.context
                val size = inputParams.size
                opts.inPremultiplied = inputParams.premultipliedAlpha
                var config = inputParams.config
                // A flipped or rotated bitmap is redrawn through a Canvas further down. So a null
                // or hardware config is replaced here by ARGB_8888.
                if ((flip || rotation > 0) && (config == null || AppUtils.isHardwareConfig(config))) {
                    config = Bitmap.Config.ARGB_8888
                }
                // The switch to RGB_565 happens only for JPEG sources, only when the caller allows
                // it and only when the config is ARGB_8888. JPEG carries no alpha channel, so no
                // alpha is lost.
                if (inputParams.allowRgb565 && config == Bitmap.Config.ARGB_8888 && opts.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                // A source whose bounds pass reported RGBA_F16 keeps that config on API 26 and
                // above, unless the caller asked for HARDWARE.
                opts.inPreferredConfig =
                    if (sdkInt >= 26 && opts.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) {
                        Bitmap.Config.RGBA_F16
                    } else {
                        config
                    }
                val densityState = ins.metadata()
                // A resource decoded at original size is scaled by BitmapFactory from the resource
                // density to the display density. For example, a 160 dpi resource on a 480 dpi
                // screen comes out three times larger.
                if (densityState is ResourceMetadata && size == TargetSize.ORIGINAL) {
                    opts.inSampleSize = 1
                    opts.inScaled = true
                    opts.inDensity = densityState.density
                    opts.inTargetDensity = context.resources.displayMetrics.densityDpi
                } else {
                    // When the bounds pass reports no usable size, the image is decoded unsampled
                    // and unscaled.
                    if (opts.outWidth <= 0 || opts.outHeight <= 0) {
                        opts.inSampleSize = 1
                        opts.inScaled = false
                    } else {
                        // For 90 or 270 degrees, width and height are swapped so they are compared
                        // with targets in display orientation. A 4000x3000 source rotated 90 is
                        // measured as 3000x4000.
                        val outWidthRound = if (rotation == 90 || rotation == 270) opts.outHeight else opts.outWidth
                        val outHeightRound = if (rotation == 90 || rotation == 270) opts.outWidth else opts.outHeight
                        val scale = inputParams.scale
                        val dstWidth = if (size == TargetSize.ORIGINAL) outWidthRound
                                       else DimensionUtils.toPx(size.width, scale)
                        val dstHeight = if (size == TargetSize.ORIGINAL) outHeightRound
                                        else DimensionUtils.toPx(size.height, scale)
                        // highestOneBit turns the integer ratio into the largest power of two not
                        // above it. For example, 3000/700 = 4 gives 4, and 4000/700 = 5 also gives
                        // 4. A ratio of 0, where the source is smaller than the target, gives 0,
                        // which is raised to 1 below.
                        val sampleSize1 = Integer.highestOneBit(outWidthRound / dstWidth)
                        val sampleSize2 = Integer.highestOneBit(outHeightRound / dstHeight)
                        // Ordinal 0 takes the smaller sample so both sides stay at least the
                        // target size. Ordinal 1 takes the larger one. For sample sizes 4 and 2,
                        // those are 2 and 4 respectively.
                        val sampleSize = when (scale.ordinal) {
                            0 -> Math.min(sampleSize1, sampleSize2)
                            1 -> Math.max(sampleSize1, sampleSize2)
                            else -> throw androidx.fragment.app.t(0)
                        }.coerceAtLeast(1).also { opts.inSampleSize = it }
                        // This is the scaling still needed after subsampling. For example, a 3000
                        // px side sampled by 4 is 750 px, and a 700 px target then needs 700/750 ≈
                        // 0.933.
                        val dstWidthUnrounded = dstWidth / (outWidthRound / sampleSize.toDouble())
                        val dstHeightUnrounded = dstHeight / (outHeightRound / sampleSize.toDouble())
                        // Ordinal 0 takes the larger factor so the result covers both targets, and
                        // ordinal 1 the smaller so it fits inside both. With allowInexactSize set,
                        // upscaling is capped at 1.0.
                        val scaleFactor = when (scale.ordinal) {
                            0 -> Math.max(dstWidthUnrounded, dstHeightUnrounded)
                            1 -> Math.min(dstWidthUnrounded, dstHeightUnrounded)
                            else -> throw androidx.fragment.app.t(0)
                        }.let { if (inputParams.allowInexactSize && it > 1.0) 1.0 else it }
                        opts.inScaled = scaleFactor != 1.0
                        if (opts.inScaled) {
                            if (scaleFactor > 1.0) {
                                // BitmapFactory scales by inTargetDensity/inDensity, so the factor
                                // is stored as a ratio against Int.MAX_VALUE to keep precision.
                                // For example, 0.9 gives an inDensity of Int.MAX_VALUE and an
                                // inTargetDensity of about 0.9 times that.
                                opts.inDensity = (Int.MAX_VALUE / scaleFactor).roundToInt()
                                opts.inTargetDensity = Int.MAX_VALUE
                            } else {
                                opts.inDensity = Int.MAX_VALUE
                                opts.inTargetDensity = (Int.MAX_VALUE * scaleFactor).roundToInt()
                            }
                        }
                    }
                }
                // use closes the buffered source once the pixel decode returns or throws.
                var result = closeableRef.use { BitmapFactory.decodeStream(SourceInputStream(it, 3), null, opts) }
                input1.exception?.let { throw it }
                // A null decode becomes an IllegalStateException carrying this message.
                checkNotNull(result) { "BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format." }
                // The bitmap is tagged with the display density, whichever density path was taken
                // above.
                result.setDensity(context.resources.displayMetrics.densityDpi)
                // A flip mirrors the image horizontally about its center, and the rotation is then
                // applied about the same center. mapRect finds the new bounds, and the translate
                // moves their top-left corner to the origin. For example, 400x300 rotated 90 has
                // bounds with left 50 and top -50, so it is shifted by (-50, 50) into a 300x400
                // bitmap.
                if (flip || rotation > 0) {
                    val matrix = Matrix()
                    val pivotX = result.width / 2f
                    val pivotY = result.height / 2f
                    if (flip) matrix.postScale(-1f, 1f, pivotX, pivotY)
                    if (rotation > 0) matrix.postRotate(rotation.toFloat(), pivotX, pivotY)
                    val rect = RectF(0f, 0f, result.width.toFloat(), result.height.toFloat())
                    matrix.mapRect(rect)
                    if (rect.left != 0f || rect.top != 0f) {
                        matrix.postTranslate(-rect.left, -rect.top)
                    }
                    val rotatedBitmap = if (rotation == 90 || rotation == 270) {
                        Bitmap.createBitmap(result.height, result.width, result.config ?: Bitmap.Config.ARGB_8888)
                    } else {
                        Bitmap.createBitmap(result.width, result.height, result.config ?: Bitmap.Config.ARGB_8888)
                    }
                    Canvas(rotatedBitmap).drawBitmap(result, matrix, DecodePaint.paint)
                    // The intermediate decode is recycled, and only the redrawn copy is returned.
                    result.recycle()
                    result = rotatedBitmap
                }
                // Reports true when the image was either subsampled or density-scaled, not just
                // when it was shrunk.
                val isSampled = opts.inSampleSize > 1 || opts.inScaled
                return DecodeResult(BitmapDrawable(context.resources, result), isSampled)
            }
            7 -> return RoundedOutlineProvider(payload as ViewShapeState)
            8 -> return ZhujNativeBridgeModule.stopVoicePlaybackResult(payload as ZhujNativeBridgeModule)
            // Runs the sheet's action and always reports true.
            9 -> {
                (payload as SheetState).action.invoke()
                return true
            }
            10 -> {
                val ref = payload as GestureNode
                // A null longClickAction is skipped, but true is still returned.
                ref.longClickAction?.invoke()
                return true
            }
            11 -> {
                // Looks for the first focus target in this node's delegates, then in its children.
                val ref = payload as FocusRequesterNode
                // Stays false when no focus target turns up in either the delegate chain or the
                // descendants.
                var found = false
                var node: NodeLink? = ref.nodeRef
                var pending: MutableVector<NodeLink>? = null
                while (true) {
                    // A null node means the delegate chain of nodeRef is used up. Only then does
                    // the search move on to the descendants.
                    if (node == null) {
                        if (!ref.nodeRef.isAttached) {
                            throw IllegalStateException("visitChildren called on an unattached node")
                        }
                        // A depth-first stack of pending subtrees, seeded with the first child or,
                        // when there is none, with the root's children.
                        val branches = MutableVector<NodeLink>(16)
                        val root = ref.nodeRef
                        val firstChild = root.child
                        if (firstChild == null) {
                            NodeTraversal.addChildren(branches, root)
                        } else {
                            branches.add(firstChild)
                        }
                        search@ while (branches.isNotEmpty()) {
                            val top = androidx.compose.foundation.text.modifiers.a_2.o(branches, 1) as NodeLink
                            // A subtree whose aggregateChildKindSet lacks bit 0x400 is not walked.
                            // Only its children are pushed for later visits.
                            if ((top.aggregateChildKindSet and 0x400) == 0) {
                                NodeTraversal.addChildren(branches, top)
                                continue
                            }
                            var child: NodeLink? = top
                            while (child != null) {
                                if ((child.kindSet and 0x400) != 0) {
                                    var childPending: MutableVector<NodeLink>? = null
                                    while (child != null) {
                                        // The first FocusTarget found ends the whole search. It is
                                        // focused directly when canFocus is set, and otherwise
                                        // searchFocus is called on it.
                                        if (child is FocusTarget) {
                                            found = if (child.fetchProperties().canFocus) {
                                                ResultUtils.requestFocus(child)
                                            } else {
                                                BackgroundModifier.searchFocus(child, 7, IndexedCallback(11))
                                            }
                                            break@search
                                        }
                                        // When exactly one delegate carries the bit, the walk
                                        // continues into it. When there are several, all of them,
                                        // the first included, go onto childPending and are taken
                                        // back one at a time.
                                        if ((child.kindSet and 0x400) != 0 && child is NodeDelegator) {
                                            var delegate = child.delegate
                                            var count = 0
                                            while (delegate != null) {
                                                if ((delegate.kindSet and 0x400) != 0) {
                                                    if (++count == 1) {
                                                        child = delegate
                                                    } else {
                                                        if (childPending == null) childPending = MutableVector(16)
                                                        if (child != null) {
                                                            childPending.add(child)
                                                            child = null
                                                        }
                                                        childPending.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            if (count == 1) continue
                                        }
                                        child = NodeTraversal.pop(childPending)
                                    }
                                    break
                                }
                                // Moves down the child chain until a node carrying bit 0x400 is
                                // found.
                                child = child.child
                            }
                        }
                        break
                    }
                    // The node itself and its delegates are checked first, with the same focus
                    // rule used for descendants.
                    if (node is FocusTarget) {
                        found = if (node.fetchProperties().canFocus) {
                            ResultUtils.requestFocus(node)
                        } else {
                            BackgroundModifier.searchFocus(node, 7, IndexedCallback(11))
                        }
                        break
                    }
                    if ((node.kindSet and 0x400) != 0 && node is NodeDelegator) {
                        var delegate = node.delegate
                        var count = 0
                        while (delegate != null) {
                            if ((delegate.kindSet and 0x400) != 0) {
                                if (++count == 1) {
                                    node = delegate
                                } else {
                                    if (pending == null) pending = MutableVector(16)
                                    if (node != null) {
                                        pending.add(node)
                                        node = null
                                    }
                                    pending.add(delegate)
                                }
                            }
                            delegate = delegate.child
                        }
                        // With exactly one matching delegate, the loop continues on it without
                        // touching pending.
                        if (count == 1) continue
                    }
                    // When pending is empty this yields null, which sends the next pass into the
                    // descendant search.
                    node = NodeTraversal.pop(pending)
                }
                return found
            }
            // Notifies the layout host that layout finished and returns Unit.
            12 -> {
                (payload as LayoutHost).viewDidLayout()
                return Unit
            }
            // Dispatches accessibilityFocus only when a render view is present. Otherwise it does
            // nothing.
            13 -> {
                (payload as RenderViewHolder).renderView?.dispatch("accessibilityFocus", null, null)
                return Unit
            }
            14 -> {
                val module = payload as PerformanceModuleHolder
                return KRPerformanceModule(module.config)
            }
            15 -> {
                val m = payload as Loader
                // Assumes the loader is a LoaderImpl. Any other Loader fails the cast.
                return (m as LoaderImpl).load()
            }
            16 -> return KRImageView.f(payload as KRImageView)
            17 -> {
                (payload as TaskJob).finish()
                return Unit
            }
            18 -> return (payload as LazyProvider).get()
            19 -> {
                val n = payload as RoundRectOutline
                val path = PathBuilder()
                path.addSegment(n.roundRect)
                return path
            }
            // Rethrows the payload itself, so kind 20 never returns.
            20 -> throw payload as Throwable
            // Wraps the payload string as a RuntimeException message.
            21 -> throw RuntimeException(payload as String)
            22 -> return (payload as TokenManager).getAccessToken()
            23 -> {
                val saver = payload as SaveableStateRegistry
                return RestorableStateHolder(saver, EmptyEntries.INSTANCE)
            }
            24 -> {
                val outer = payload as CallbackQueue
                // Snapshots the callbacks and clears the queue before running them. Callbacks
                // added while these run land in the emptied queue and wait for the next call.
                val callbacks = CollectionUtils.toList(outer.callbacks)
                outer.callbacks.clear()
                for (cb in callbacks) { cb.invoke() }
                return Unit
            }
            25 -> {
                val ref = payload as LogEntry
                // Forces the lazy flag. When it is true, the first character of the path is
                // dropped, so "/logs/a" becomes "logs/a".
                val isRelative = (ref.relative as Lazy<*>).value as Boolean
                var a = ref.path as String
                if (isRelative) a = a.substring(1)
                return a
            }
            26 -> {
                return payload as io.ktor.utils.io.n_2
            }
            27 -> {
                val renderer = payload as BridgeHost
                val view: View = FrameLayout(renderer.activity)
                // Width is wrap_content (-2) and height is match_parent (-1), inside a new
                // FrameLayout created on the host's activity.
                view.layoutParams = FrameLayout.LayoutParams(-2, -1)
                return view
            }
            28 -> {
                val cw = payload as ToggleNode
                // Passes the negated value to the callback and leaves setting value to the
                // receiver.
                cw.onValueChange.invoke(!cw.value)
                return Unit
            }
            else -> {
                // Reached for every kind outside 0 to 28. It copies the payload bytes into a new
                // ByteBuilder.
                val builder = ByteBuilder()
                ByteWrites.writeAll(builder, payload as ByteArray)
                return builder
            }
        }
    }
}
