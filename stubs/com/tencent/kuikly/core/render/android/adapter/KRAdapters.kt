// Stand-in for the UI framework's render-side adapter interfaces (com.tencent.kuikly.core.render.android.adapter IKR*Adapter) that the host implements.
package com.tencent.kuikly.core.render.android.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import app.image.ImageLoadOption
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext
import com.tencent.kuikly.core.views.FontStyle
import org.json.JSONObject

interface IKRRouterAdapter {
    fun openPage(context: Context, pageName: String, pageData: JSONObject)

    fun closePage(context: Context)
}

interface IKRLogAdapter {
    val asyncLogEnable: Boolean

    fun d(tag: String, msg: String)

    fun i(tag: String, msg: String)

    fun e(tag: String, msg: String)
}

interface IKRUncaughtExceptionHandlerAdapter {
    fun uncaughtException(throwable: Throwable)
}

interface IKRThreadAdapter {
    fun executeOnSubThread(task: () -> Unit)

    fun stackSize(): Long
}

interface IKRImageAdapter {
    val shouldWaitViewDidLoad: Boolean

    fun fetchDrawable(imageLoadOption: ImageLoadOption, extraInfo: JSONObject?, callback: (Drawable?) -> Unit)

    fun fetchDrawable(imageLoadOption: ImageLoadOption, callback: (Drawable?) -> Unit)

    fun getDrawableWidth(jalderelRenderViewContext: IKuiklyRenderContext, drawable: Drawable): Float

    fun getDrawableHeight(jalderelRenderViewContext: IKuiklyRenderContext, drawable: Drawable): Float
}

interface IKRFontAdapter {
    fun getTypeface(fontFamily: String, fontStyle: FontStyle?, result: (Any?) -> Unit)

    fun getTypeface(fontFamily: String, result: (Any?) -> Unit)

    fun scaleFontSize(fontSize: Float): Float

    fun getDisplayMetrics(useActualScreenWidth: Boolean?): DisplayMetrics?
}
