/*
 * Loads images for the render framework from three kinds of source. Base64 data URIs are decoded
 * synchronously with BitmapFactory, http, https, file and assets addresses load asynchronously
 * through one Coil ImageLoader, and anything else gets null. Both loading paths read an optional
 * square edge size from a marker in the source and use it to limit decode size; the Coil path also
 * strips the marker from the address. Results arrive only through the callback, and for data URIs
 * the callback runs before fetchDrawable returns.
 */
package com.elvaria.app.jalderel.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.Log
import coil.ImageLoader
import coil.request.ImageRequest
import org.json.JSONObject
import com.tencent.kuikly.core.render.android.adapter.IKRImageAdapter
import app.image.ImageLoadOption
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext

/**
 * Jalderel 图片适配器的 Android 侧。显式产出 Drawable 结果
 * （[fetchDrawable]）并显式返回 `shouldWaitViewDidLoad = true`。
 *
 * 数据源分支一览：
 * - `data:image/...;base64,...` → [decodeBase64] 同步解码，命中即刻返回
 * - `http / https / file / assets` → Coil 加载（先经 [stripJalderelEdge] 剥离 URL 标记）
 * - 其余地址 → 直接回调 null
 *
 * 尺寸约束优先级：框架 requestWidth/Height > `#jalderel_edge=<px>` 标记的边长 > 原始尺寸。
 */

class KRImageAdapter(context: Context) : IKRImageAdapter {
    private val appContext: Context = context.applicationContext
    /**
     * Built once per adapter and reused for every request, so all requests share one Coil loader
     * with its caches and queue.
     */
    private val imageLoader: ImageLoader = ImageLoader.Builder(appContext).build()

    override fun fetchDrawable(
        imageLoadOption: ImageLoadOption,
        extraInfo: JSONObject?,
        callback: (Drawable?) -> Unit
    ) {
        // extraInfo is ignored, so both overloads follow the same path.
        fetchDrawable(imageLoadOption, callback)
    }

    override fun fetchDrawable(
        imageLoadOption: ImageLoadOption,
        callback: (Drawable?) -> Unit
    ) {
        val src = imageLoadOption.src
        when {
            src.startsWith("data:image") -> {
                callback(decodeBase64(imageLoadOption))
            }

            src.startsWith("http://") || src.startsWith("https://") ||
                src.startsWith("file://") || src.startsWith("assets://") -> {
                val assetSrc = if (src.startsWith("assets://")) {
                    "file:///android_asset/${src.removePrefix("assets://")}"
                } else {
                    src
                }
                // 先读取并剥离 `#jalderel_edge=<px>` 标记，再把干净的地址交给 Coil。
                val inferredEdgePx = jalderelEdgePx(assetSrc)
                val cleanSrc = stripJalderelEdge(assetSrc)
                // Hardware bitmaps are disabled, so the resulting drawable holds a software
                // bitmap.
                val request = ImageRequest.Builder(appContext)
                    .data(cleanSrc)
                    .allowHardware(false)
                    .apply {
                        // 优先级：
                        //   框架 requestWidth/requestHeight
                        //   → src 中标记的 inferredEdgePx → 原始尺寸。
                        val explicitW = imageLoadOption.requestWidth
                        val explicitH = imageLoadOption.requestHeight
                        // The request size is used only when both dimensions are positive. For
                        // example, requestWidth 300 with requestHeight 0 falls through to the
                        // marker, so a marker of 120 gives a 120×120 target. INEXACT lets the
                        // loaded size differ from the target instead of matching it exactly.
                        if (explicitW > 0 && explicitH > 0) {
                            size(
                                explicitW,
                                explicitH
                            )
                            precision(coil.size.Precision.INEXACT)
                        } else if (inferredEdgePx > 0) {
                            size(inferredEdgePx, inferredEdgePx)
                            precision(coil.size.Precision.INEXACT)
                        } else {
                            size(coil.size.Size.ORIGINAL)
                        }
                        // The callback runs once, with the drawable on success or null on error.
                        target(
                            onSuccess = { drawable -> callback(drawable) },
                            onError = { callback(null) }
                        )
                    }
                    .build()
                imageLoader.enqueue(request)
            }

            else -> callback(null)
        }
    }

    /**
     * `#jalderel_edge=<px>`（或 URL 编码的 `%23kuikly_edge=<px>`）标记的解析与剥离工具。
     */
    private companion object {
        const val TAG = "KRImageAdapter"
        /**
         * Matches "#" or its URL-encoded form "%23", followed by kuikly_edge= and digits; group 1
         * holds the digits.
         */
        private val EDGE_MARK = Regex("""(?:#|%23)kuikly_edge=(\d+)""")

        fun stripJalderelEdge(src: String): String = src.replace(EDGE_MARK, "")

        /** 从 src 里的 `#jalderel_edge=<px>` 提取方形边长（像素）。没命中或不为正数时返回 0。
         */
        fun jalderelEdgePx(src: String): Int {
            val raw = EDGE_MARK.find(src)?.groupValues?.getOrNull(1) ?: return 0
            // Too many digits overflow Int, so toIntOrNull gives null and the result is 0, e.g.
            // "jalderel_edge=99999999999" → 0.
            return raw.toIntOrNull()?.takeIf { it > 0 } ?: 0
        }

        /** 返回使 `width / inSampleSize` 与 `height / inSampleSize` 都不超过 `edgePx * 2` 的最小 sample size（2 次幂）；
         *  任一参数不为正数时返回 1。
         */
        fun sampleSizeFor(width: Int, height: Int, edgePx: Int): Int {
            if (width <= 0 || height <= 0 || edgePx <= 0) return 1
            var inSampleSize = 1
            // Doubles the sample size until both sides fit within twice the edge. For example,
            // 4000×3000 with edge 500 (limit 1000) goes 1, 2, 4, and stops because 4000 / 4 = 1000
            // is no longer above the limit.
            while (width / inSampleSize > edgePx * 2 || height / inSampleSize > edgePx * 2) {
                inSampleSize *= 2
            }
            return inSampleSize.coerceAtLeast(1)
        }
    }

    override val shouldWaitViewDidLoad: Boolean
        get() = true

    override fun getDrawableWidth(
        jalderelRenderViewContext: IKuiklyRenderContext,
        drawable: Drawable
    ): Float = drawable.intrinsicWidth.toFloat()

    override fun getDrawableHeight(
        jalderelRenderViewContext: IKuiklyRenderContext,
        drawable: Drawable
    ): Float = drawable.intrinsicHeight.toFloat()

    private fun decodeBase64(imageLoadOption: ImageLoadOption): Drawable? = try {
        // Everything after the first comma is taken as the payload, and a source with no comma is
        // decoded whole. Invalid base64 throws IllegalArgumentException, which the catch below
        // turns into a null result.
        val base64 = imageLoadOption.src.substringAfter(',')
        val imageBytes = Base64.decode(base64, Base64.DEFAULT)
        // 目标边长取 requestWidth、requestHeight 与 `#jalderel_edge=<px>` 标记中的最大值；
        // 三者都没有时按原图解码。
        val reqWidth = imageLoadOption.requestWidth
        val reqHeight = imageLoadOption.requestHeight
        val inferredEdgePx = jalderelEdgePx(imageLoadOption.src)
        // For example, requestWidth 200, requestHeight 0 and no marker give 200; the image is
        // decoded at full size only when all three are 0 or less.
        val effectiveReq = maxOf(reqWidth, reqHeight, inferredEdgePx)
        val bitmap = if (effectiveReq > 0) {
            // 两阶段 BitmapFactory：先 inJustDecodeBounds 读出原始像素尺寸
            // 规整到 2 幂级 inSampleSize，再真正解码
            val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // With inJustDecodeBounds only outWidth and outHeight are filled in; for bytes that
            // are not an image they stay non-positive, and sampleSizeFor then returns 1.
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, boundsOptions)
            val sampleSize = sampleSizeFor(boundsOptions.outWidth, boundsOptions.outHeight, effectiveReq)
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, BitmapFactory.Options().apply {
                inSampleSize = sampleSize
            })
        } else {
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }

        // BitmapFactory returns null for bytes it cannot decode, and that becomes a null drawable
        // rather than an exception.
        if (bitmap != null) {
            BitmapDrawable(Resources.getSystem(), bitmap)
        } else {
            null
        }
    } catch (e: IllegalArgumentException) {
        Log.w(TAG, "base64 image decode failed", e)
        null
    }
}
