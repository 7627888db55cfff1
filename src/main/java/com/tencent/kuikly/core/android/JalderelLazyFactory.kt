/*
 * Implements ClickAction as a lazy factory: the integer index fixed at construction chooses what
 * invoke builds or runs. Depending on the index, it returns new pages, bridge and camera modules,
 * serial descriptors, shared descriptor values, empty collections or Paint objects, or runs
 * side-effecting work that returns Unit. Index 26 preloads renderer classes and schedules index
 * 27, which loads a core class by name. When called on the main thread, that load is handed to a
 * worker thread. Apart from the index the object holds no state, so any instance can be invoked
 * repeatedly.
 */
package com.tencent.kuikly.core.android

import app.image.JalderelAdapters
import android.graphics.Paint
import androidx.compose.runtime.snapshots.Snapshot
import animation.AnimationImpl
import arrays.ArrayUtil
import atomic.AtomicFlag
import binding.NodeBinding
import cache.CacheRegistry
import com.tencent.kuikly.core.render.android.expand.component.KRAPNGView
import com.tencent.kuikly.core.render.android.expand.component.KRActivityIndicatorView
import com.tencent.kuikly.core.render.android.expand.component.KRCanvasView
import com.tencent.kuikly.core.render.android.expand.component.KRHoverView
import com.tencent.kuikly.core.render.android.expand.component.KRImageView
import com.tencent.kuikly.core.render.android.expand.component.KRRichTextView
import com.tencent.kuikly.core.render.android.expand.component.KRTextFieldView
import com.tencent.kuikly.core.render.android.expand.component.KRView
import com.tencent.kuikly.core.render.android.expand.component.KRWrapperImageView
import com.tencent.kuikly.core.render.android.expand.component.blur.KRBlurView
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerContentView
import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerView
import com.tencent.kuikly.core.render.android.expand.component.pag.KRPAGView
import com.tencent.kuikly.core.render.android.expand.module.KRLogModule
import com.tencent.kuikly.core.render.android.expand.module.KRMemoryCacheModule
import com.tencent.kuikly.core.render.android.expand.module.KRRouterModule
import com.tencent.kuiklybase.android.KRWebViewJSBridge
import com.elvaria.app.jalderel.`JalderelRenderActivity$delegatorDelegate$1`
import com.elvaria.app.jalderel.ZhujActivityStack
import descriptors.DescriptorBuilder
import descriptors.ObjectDescriptor
import descriptors.SerialDescriptor
import descriptors.SerialKind
import factory.IndexedFactory
import functions.ClickAction
import holder.ValueHolder
import image.ImageLoaderHolder
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import lang.Unit
import loader.ClassLoadHelper
import locals.DefaultsHolder
import locals.LocalsHolder
import model.DefaultModel
import pager.PagerNode
import render.RenderConstants
import scope.ScopeRegistry
import serializers.ObjectSerializer
import slots.AnimatedSlot
import slots.IndexedSlot
import slots.JsonSlot
import slots.LayoutNode
import slots.SubscriptionApi
import snapshot.SnapshotScheduler
import style.StyleConstants
import text.StringUtils
import app.util.AppUtils

/**
 * Indices 0 to 28 select a branch; any other value, including a negative one, falls through to a
 * new KRRouterModule.
 */
class JalderelLazyFactory(@JvmField val index: Int) : ClickAction {

    /**
     * The serializer argument is ignored; this constructor always selects index 12, the object
     * descriptor.
     */
    constructor(serializer: ObjectSerializer) : this(12)

    /**
     * Most branches build a fresh object per call, while 13 to 17 and 20 return values read from
     * shared holders and 18 always throws.
     */
    override fun invoke(): Any {
        val unit = Unit.INSTANCE
        return when (index) {
            0 -> JalderelCoreEntry.createAiV2DocPage()
            1 -> JalderelCoreEntry.createWeatherPage()
            2 -> JalderelCoreEntry.createWatermarkPage()
            3 -> JalderelCoreEntry.createCloudPhotosPage()
            4 -> JalderelCoreEntry.createCloudTrashPage()
            5 -> KRWebViewJSBridge.create()
            6 -> `JalderelRenderActivity$delegatorDelegate$1`.createNativeBridgeModule()
            7 -> `JalderelRenderActivity$delegatorDelegate$1`.createCameraModule()
            8 -> ZhujActivityStack.resetToLoginShellAction()
            9 -> DefaultModel()
            10 -> Paint()
            11 -> ScopeRegistry()
            // Builds an object-kind descriptor named "kotlin.Unit" with no type parameters; its
            // element count is taken from a builder with no elements added, so it is 0.
            12 -> {
                val kind = SerialKind.OBJECT
                val typeParameters = arrayOf<SerialDescriptor>()
                if (StringUtils.isBlank("kotlin.Unit")) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (kind == SerialKind.CLASS) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val builder = DescriptorBuilder("kotlin.Unit")
                ObjectDescriptor("kotlin.Unit", kind, builder.elementNames.size, ArrayUtil.toList(typeParameters), builder)
            }
            13 -> LayoutNode.descriptor
            14 -> JsonSlot.descriptor
            15 -> SubscriptionApi.descriptor
            16 -> AnimatedSlot.descriptor
            17 -> IndexedSlot.descriptor
            18 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            19 -> {
                // A new PagerNode is wrapped in a ValueHolder before being passed to NodeBinding.
                val holder = ValueHolder()
                holder.value = PagerNode()
                NodeBinding(holder, IndexedFactory(8), 2)
            }
            20 -> {
                // This read is discarded, so it only forces LocalsHolder to initialize; the branch
                // returns DefaultsHolder.defaults.
                LocalsHolder.local
                DefaultsHolder.defaults
            }
            21 -> {
                val flag = SnapshotScheduler.pendingFlag
                // Atomically moves the pending flag from 1 to 0; if it was not 1 the swap fails
                // and apply notifications are still sent.
                AtomicFlag.UPDATER.compareAndSet(flag, 1, 0)
                Snapshot.sendApplyNotifications()
                unit
            }
            // Branches 22 to 25 each return a new empty mutable collection.
            22 -> ArrayList<Any>()
            23 -> HashMap<Any, Any>()
            24 -> HashMap<Any, Any>()
            25 -> HashMap<Any, Any>()
            26 -> {
                try {
                    // These bare reads discard their values; they only trigger class
                    // initialization before first use.
                    RenderConstants.value
                    ClassLoadHelper.enabled
                    // The loader runs branch 27.
                    val coreLoader = JalderelLazyFactory(27)
                    // 主线程时到子线程加载Core类，没有线程适配器则用单线程池
                    if (AppUtils.isOnMainThread()) {
                        val threadAdapter = JalderelAdapters.threadAdapter
                        if (threadAdapter != null) {
                            threadAdapter.executeOnSubThread(coreLoader)
                        } else {
                            // Without an adapter, a new single-thread executor is created on each
                            // call, and the loader is passed to it wrapped together with that
                            // executor.
                            val executor: Executor = Executors.newSingleThreadExecutor()
                            executor.execute(androidx.camera.core.impl.utils.b_2(9, coreLoader, executor))
                        }
                    } else {
                        // Off the main thread, the core class loads synchronously before the
                        // preloads below run.
                        coreLoader.invoke()
                    }

                    // 如下相关类已提前加载
                    KRView.Companion
                    KRImageView.Companion
                    KRRichTextView.Companion
                    AnimationImpl.value
                    KRHoverView.Companion
                    KRBlurView.Companion
                    KRLogModule.Companion
                    // A failure while initializing KRRecyclerView is swallowed on its own so the
                    // remaining preloads still run.
                    try {
                        KRRecyclerView.Companion
                    } catch (e: Throwable) {  }
                    KRWrapperImageView.Companion
                    StyleConstants.value
                    KRActivityIndicatorView.Companion
                    KRTextFieldView.Companion
                    KRCanvasView.Companion
                    KRRecyclerContentView.Companion
                    ImageLoaderHolder.loader
                    CacheRegistry.entries
                    KRAPNGView.Companion
                    KRPAGView.Companion
                } catch (e: Throwable) {
                    // Any other failure skips the remaining preloads; it is logged with its full
                    // stack trace, and the branch still returns Unit.
                    val msg = "exception:" + AppUtils.stackTraceToString(e)
                    JalderelAdapters.logAdapter?.e("JalderelRenderClassLoad", msg)
                }
                unit
            }
            27 -> {
                try {
                    val KRCoreClass = "m8.a"
                    // Loads and initializes the named class through ClassLoadHelper's class
                    // loader, then creates an instance with its no-argument constructor; that
                    // instance is discarded.
                    Class.forName(KRCoreClass, true, ClassLoadHelper::class.java.classLoader).newInstance()
                } catch (e: Throwable) {
                    // A missing class or a failing constructor is logged rather than rethrown, so
                    // callers always get Unit.
                    val msg = "loadCoreClassException:" + AppUtils.stackTraceToString(e)
                    JalderelAdapters.logAdapter?.e("JalderelRenderClassLoad", msg)
                }
                unit
            }
            28 -> KRMemoryCacheModule()
            else -> KRRouterModule()
        }
    }
}
