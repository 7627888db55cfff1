/*
 * Bundles several unrelated behaviours in one class: kind decides what the untyped first and
 * second fields hold, and so which methods can be called. Kind 0 wraps a DepthSortedSet. Kind 1
 * pairs two such wrappers, one for measure and one for other scheduling. Kind 2 holds a node and
 * observable MeasurePolicy2 state, kind 5 holds download config and helper, and kind 9 is read
 * only by toString. Each method casts the fields directly, so calling it on the wrong kind fails
 * with a ClassCastException.
 */
package app.core

import android.graphics.Typeface
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import bd.CoroutineScopeFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.fs.JsCallback
import d3.ApiCalls
import app.bitmap.lru.BottomSheetHolder
import graphics.path.NodeLink
import app.watermark.AppUtils
import java.io.File
import net.syvovel.PlatformHelper
import lc.LazyMode
import app.watermark2.AppLog
import app.watermark2.BackgroundModifier
import app.wrapper.MultiTypeWrapper
import app.bridge.ProviderFactory
import o6.ValueProvider
import org.json.JSONException
import org.json.JSONObject
import app.state.MeasurePolicy2
import v0.TypefaceResult
import v3.LocalWebPayConfig
import x4.InsetsPadding
import x4.ViewUtils

class ViewBridge : OnApplyWindowInsetsListener {

    /**
     * What first and second hold depends on kind; second is a var, so it can be replaced after
     * construction.
     */
    @JvmField
    var second: Any?
    @JvmField
    val first: Any?
    @JvmField
    val kind: Int

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Kind 2 wraps the policy in Compose mutable state, so reads through the policy getter are
     * tracked as state reads.
     */
    constructor(node: LayoutNode?, policy: MeasurePolicy2) {
        kind = 2
        first = node
        second = mutableStateOf(policy)
    }

    /**
     * For kind 5 the config goes into second and the helper into first, the reverse of the
     * parameter order; onDownloadSuccess depends on this placement.
     */
    constructor(config: LocalWebPayConfig?, helper: PlatformHelper?) {
        kind = 5
        second = config
        first = helper
    }

    /**
     * Kind 1 builds two kind 0 wrappers, each holding its own DepthSortedSet. Kind 3 holds an
     * empty vector with initial capacity 16. Every other kind, 0 included, gets a lazy value from
     * ProviderFactory(14) and a DepthSortedSet ordered by LayoutNodeComparators(1).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            1 -> {
                this.first = ViewBridge(0)
                this.second = ViewBridge(0)
            }
            3 -> {
                this.first = MutableVector<LayoutNode>(16)
                this.second = null
            }
            else -> {
                this.first = AppUtils.createLazy(LazyMode.NONE, ProviderFactory(14))
                this.second = DepthSortedSet(LayoutNodeComparators(1))
            }
        }
    }

    /**
     * Valid only for kind 2; reading the state's value lets an observing Compose scope react to
     * later changes.
     */
    val policy: MeasurePolicy2
        get() = (second as MutableState<MeasurePolicy2>).value

    /**
     * Used on a kind 1 bridge. A measure request adds the node to both sets. A non-measure request
     * adds it to second only when first lacks it, so a node already queued for measure is not
     * queued again.
     */
    fun scheduleNode(node: LayoutNode, forMeasure: Boolean) {
        val destSet = second as ViewBridge
        val sourceSet = first as ViewBridge
        if (forMeasure) {
            sourceSet.add2(node)
            destSet.add2(node)
        } else if (!sourceSet.contains2(node)) {
            destSet.add2(node)
        }
    }

    fun contains2(node: LayoutNode): Boolean {
        val set = (second as DepthSortedSet)
        return set.contains(node)
    }

    /**
     * The set accepts only attached nodes; for a detached node the fail call runs and a
     * NullPointerException is thrown if that call returns.
     */
    fun add2(node: LayoutNode) {
        val set = (second as DepthSortedSet)
        if (node.isAttached) {
            set.add(node)
        } else {
            CoroutineScopeFactory.fail("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
    }


    /**
     * Same attachment rule as add2; returns whether the node was present and removed.
     */
    fun remove2(node: LayoutNode): Boolean {
        val set = (second as DepthSortedSet)
        if (node.isAttached) {
            return set.remove(node)
        } else {
            CoroutineScopeFactory.fail("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
    }

    /**
     * A measure query checks only first; otherwise a node counts as scheduled if either set holds
     * it.
     */
    fun containsNode(node: LayoutNode, forMeasure: Boolean): Boolean {
        val currentSet: Boolean = (first as ViewBridge).contains2(node)
        return if (forMeasure) {
            currentSet
        } else {
            currentSet || (second as ViewBridge).contains2(node)
        }
    }

    /**
     * A result of 0 posts a task carrying the loaded typeface; any other value posts one carrying
     * that handle. Both go through the handler in second, which must be non-null.
     */
    fun onFontLoaded(typefaceResult: TypefaceResult) {
        val handler = (second as Handler?)!!
        val wrapperPtr = (first as MultiTypeWrapper?)

        val typefaceHandle = typefaceResult.result
        if (typefaceHandle == 0) {
            val fontResult: Typeface = typefaceResult.typeface
            handler.post(androidx.fragment.app.c_2(13, wrapperPtr, false, fontResult))
        } else {
            handler.post(com.google.android.material.datepicker.g_2(wrapperPtr, typefaceHandle, 1))
        }
    }

    /**
     * Checks the downloaded archive against the SHA-256 stored in the helper's resource. On a
     * match it unzips the archive, deletes any existing local copy and renames the unzip directory
     * to the local path. Any Throwable is logged and reported under the config's bizCode.
     * downloading is reset afterwards even when helper is null, the hashes differ or an error was
     * caught.
     */
    fun onDownloadSuccess() {
        AppLog.log("LocalWebPayManager", "checkAndUpdateLocalData downloadListener onSuccess")
        val config = second as LocalWebPayConfig?
        val helper = first as PlatformHelper?
        if (helper != null) {
            val expectedSha256 = (helper.resource as String?)
            AppLog.log("LocalWebPayManager", "unzipAndCheckSHA256 dataSHA256:$expectedSha256")

            try {
                var downloadedZip: File? = null
                val fileList = File(config!!.unzipPath).listFiles()

                // If several entries end in .zip, the last one in the listing is used; if none do,
                // downloadedZip stays null.
                fileList!!.indices.forEach {
                    if (fileList[it].name.endsWith(".zip")) {
                        downloadedZip = fileList[it]
                    }
                }

                val downloadedSha256: String? = CoroutineScopeFactory.sha256(downloadedZip)

                AppLog.log("LocalWebPayManager", "unzipAndCheckSHA256 fileSha256:$downloadedSha256")

                // TextUtils.equals counts two nulls as equal and a null against a non-null as
                // unequal.
                if (TextUtils.equals(downloadedSha256, expectedSha256)) {
                    AppLog.log("LocalWebPayManager", "unzipAndCheckSHA256 unzip")
                    // Unzips into the directory that holds the zip, and the rename below then
                    // turns that whole directory into the local directory.
                    ApiCalls.unzip(downloadedZip!!.absolutePath, config.unzipPath)
                    val localFileDir = File(config.localPath)
                    val unzipFileDir = File(config.unzipPath)
                    if (localFileDir.exists()) {
                        BackgroundModifier.delete(config.localPath)
                    }
                    // renameTo reports failure by returning false rather than throwing, and the
                    // result is only logged.
                    val result = unzipFileDir.renameTo(localFileDir)
                    AppLog.log("LocalWebPayManager", "unzipAndCheckSHA256 resultReNameTo:$result")
                }
            } catch (e: Throwable) {
                AppLog.logException(e)
                AppLog.report(
                    config!!.bizCode,
                    "biz",
                    "LocalWebPayManager.unzipAndCheckSHA256Error",
                    e
                )
            }
        }
        config!!.downloading = false
    }

    /**
     * Builds a JSON object from success, the random string in second, code and status, and passes
     * it to the JsCallback in first. JSONObject.put with a null value removes the key, so a null
     * code or status is left out of the result.
     */
    fun sendResult(success: Boolean, code: JSONObject?, status: String?) {
        try {
            val callback: JsCallback = (first as JsCallback)
            val result: JSONObject =
                JSONObject().put("success", success).put("random", second as String?).put(
                    "code",
                    code
                ).put("status", status)
            callback.sendResult(result)
        } catch (e: JSONException) {
            // the result is dropped when it cannot be built
        }
    }

    /**
     * Resets the sheet view's padding and margins from the current insets. The top inset is copied
     * to the behavior first. Bottom, left and right padding and left, right and top margins are
     * each replaced only when their own boolean on the behavior is set. The insets are returned
     * unchanged.
     */
    override fun onApplyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bottomSheetAhi = (first as BottomSheetHolder)
        val marginInit = (second as InsetsPadding)
        val leftPadding = marginInit.start
        val rightPadding = marginInit.end
        val bottomPadding = marginInit.bottom
        val insetRaw = windowInsets.a.f(7)
        val keyboardInsets = windowInsets.a.f(32)
        val bottomSheetBehavior = bottomSheetAhi.behavior as BottomSheetBehavior<*>
        bottomSheetBehavior.w = insetRaw.top
        // In RTL the saved end padding goes on the left and start on the right. For example, with
        // start 8, end 16 and left inset 24, RTL gives left padding 16 + 24 = 40.
        val paddingOnStart = ViewUtils.isLayoutRtl(view)
        var paddingL = view.paddingLeft
        var paddingR = view.paddingRight
        var paddingB = view.paddingBottom

        val updateBottom = bottomSheetBehavior.o
        if (updateBottom) {
            bottomSheetBehavior.v = windowInsets.a()
            // The bottom is built from the saved bottom padding rather than the view's current
            // one, so repeated inset passes do not pile up; left and right do the same.
            paddingB = bottomSheetBehavior.v + bottomPadding
        }

        if (bottomSheetBehavior.p) {
            paddingL = (if (paddingOnStart) rightPadding else leftPadding) + insetRaw.left
        }
        if (bottomSheetBehavior.q) {
            paddingR = (if (paddingOnStart) leftPadding else rightPadding) + insetRaw.right
        }
        // layoutParams is reassigned only when a margin actually changed, since setting them
        // requests a new layout.
        var flag = false
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        if (bottomSheetBehavior.s && marginLayoutParams.leftMargin != insetRaw.left) {
            marginLayoutParams.leftMargin = insetRaw.left
            flag = true
        }
        if (bottomSheetBehavior.t && marginLayoutParams.rightMargin != insetRaw.right) {
            marginLayoutParams.rightMargin = insetRaw.right
            flag = true
        }
        if (bottomSheetBehavior.u && marginLayoutParams.topMargin != insetRaw.top) {
            marginLayoutParams.topMargin = insetRaw.top
            flag = true
        }
        if (flag) {
            view.layoutParams = marginLayoutParams
        }
        view.setPadding(
            paddingL,
            view.paddingTop,
            paddingR,
            paddingB
        )
        // The keyboard inset's bottom is copied to the behavior only while the holder reports the
        // IME as visible.
        if (bottomSheetAhi.imeVisible) {
            bottomSheetBehavior.m = keyboardInsets.bottom
        }
        // This follow-up call on the behavior runs only when bottom padding was recomputed or the
        // IME is visible.
        if (updateBottom || bottomSheetAhi.imeVisible) {
            bottomSheetBehavior.I()
        }
        return windowInsets
    }

    /**
     * For a kind 1 bridge, true when either DepthSortedSet still holds a node.
     */
    fun hasPending(): Boolean {
        return !(((second as ViewBridge).second as DepthSortedSet).isEmpty() && ((first as ViewBridge).second as DepthSortedSet).isEmpty())
    }

    /**
     * Kind 0 prints its set. Kind 9 reads both providers on every call and prints them as floats,
     * so 3 and 10 give ScrollAxisRange(value=3.0, maxValue=10.0, reverseScrolling=false). Other
     * kinds use the default.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> (second as DepthSortedSet).toString()
            9 -> "ScrollAxisRange(value=" + ((first as ValueProvider).invoke() as Number).toFloat() +
                    ", maxValue=" + ((second as ValueProvider).invoke() as Number).toFloat() +
                    ", reverseScrolling=false)"
            else -> return super.toString()
        }
    }

    companion object {
        // Updates every node carrying the 256 kind bit, then recurses into the children.
        @JvmStatic
        fun refreshNodes(node: LayoutNode) {
            val nodeChain = node.chain
            // Modifier nodes are visited only when the chain is idle, not updating and not dirty,
            // and the node is ready and not skipping remeasure; otherwise only the flag reset and
            // the child recursion run.
            if (nodeChain.state === ChainState.Idle && !nodeChain.updating && !nodeChain.dirty &&
                !node.skipRemeasure && node.isReady
            ) {
                var endMod: NodeLink? = node.coordinator.head
                // The head's aggregateMask is checked first, so a chain without the bit is
                // skipped, and the walk stops at the first node whose aggregateMask lacks it.
                if (endMod!!.aggregateMask and 256 != 0) {
                    while (endMod != null) {
                        if (endMod.kindMask and 256 != 0) {
                            var modController: NodeLink? = endMod
                            var ref: MutableVector<NodeLink>? = null
                            // Explicit stack walk: layout modifier nodes are updated, and a
                            // matching draw modifier node is expanded into its delegates that
                            // carry the bit. A single such delegate replaces modController and the
                            // loop continues on it; with two or more, all of them are pushed onto
                            // ref and popped one at a time.
                            while (modController != null) {
                                if (modController is LayoutModifierNode) {
                                    modController.updateCoordinator(
                                        ApiException2.collectMask(
                                            modController,
                                            256
                                        )
                                    )
                                } else if (modController.kindMask and 256 != 0 && modController is DrawModifierNode) {
                                    // Example: with delegates A, B and C all carrying the bit, A
                                    // first becomes modController; B then moves A and itself into
                                    // ref, C is added, and the first pop yields C.
                                    var delegate = modController.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if (delegate.kindMask and 256 != 0) {
                                            count += 1

                                            if (count == 1) {
                                                modController = delegate
                                            } else {
                                                if (ref == null) {
                                                    ref = MutableVector<NodeLink>(16)
                                                }
                                                if (modController != null) {
                                                    ref.add(modController)
                                                    modController = null
                                                }
                                                ref.add(delegate)
                                            }
                                        }
                                        delegate = delegate.next
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // When no delegate matched, or after pushing several, the next
                                // node comes from ref; the loop ends once this returns null.
                                modController = ApiException2.popFromVector(ref)
                            }
                        }
                        if (endMod.aggregateMask and 256 == 0) {
                            break
                        }
                        endMod = endMod.next
                    }
                }
            }
            // pendingSort is cleared on every node reached, including those skipped above, before
            // recursing into each child, so the call stack grows with tree depth.
            node.pendingSort = false
            val childDepthNodes: MutableVector<LayoutNode> = node._children
            childDepthNodes.forEach { depthLevelNode ->
                refreshNodes(depthLevelNode)
            }
        }
    }
}
