/*
 * Adapts a one-argument callback to the shape each native event source delivers, and the integer
 * added, fixed at construction, picks the conversion once. Modes 0 and 12 to 18 turn a JSON
 * payload into typed scroll, keyboard, point, scale, state or cancelable events and return Unit.
 * Modes 2 to 11 and 19 to 28 hand the payload and callback to other modules and return whatever
 * those return. Mode 1 and the fallback branch pass a cast value straight through.
 * ScrollEventBinder wraps every scroll-related handler in mode 0.
 */
package app.gesture

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuiklybase.KRCameraViewEvent
import com.tencent.kuiklybase.KuiklyWebView
import com.tencent.kuiklybase.KuiklyWebViewEvent
import com.elvaria.app.jalderel.adapter.ZhujNativeBridgeModule
import com.elvaria.jalderel.bridge.ZhujNativeModule
import hd.r_2
import render.event.c_2
import render.event.j_2
import render.event.k
import render.event.l
import render.event.m_2

class BridgeCallbackAdapter(
    val callback: (Any?) -> Any?,
    val added: Int
) : (Any?) -> Any? {
    /**
     * A payload of the wrong type throws from the cast in modes 1 to 13 and in the fallback. Mode
     * 0 ignores such a payload, and modes 14 to 18 substitute an empty object.
     */
    override fun invoke(param: Any?): Any? {
        return when (added) {
            // Accepts either a raw JSON payload or a ScrollParams that is already built. Any other
            // payload is dropped without calling callback, and the branch yields Unit rather than
            // the callback's result.
            0 -> {
                if (param is JSONObject) {
                    // Each numeric field is fetched through c with 0.0 as its second argument and
                    // then narrowed to Float.
                    val offsetX = param.c("offsetX", 0.0).toFloat()
                    val offsetY = param.c("offsetY", 0.0).toFloat()
                    val contentWidth = param.c("contentWidth", 0.0).toFloat()
                    val contentHeight = param.c("contentHeight", 0.0).toFloat()
                    val viewWidth = param.c("viewWidth", 0.0).toFloat()
                    val viewHeight = param.c("viewHeight", 0.0).toFloat()
                    // Only a result equal to 1 counts as dragging, so 0, 2 or any other value
                    // gives false.
                    val isDragging = param.d(0, "isDragging") == 1
                    val touches = param.e("touches")
                    val touchList = ArrayList<m_2>()
                    if (touches != null) {
                        for (i in 0 until touches.a.size) {
                            val touchAny = touches.a(i)
                            // A non-JSON element is replaced by an empty object, so one touch is
                            // still built for every array element and touchList keeps the array's
                            // length and order.
                            val touchJson = if (touchAny is JSONObject) touchAny else JSONObject()
                            val touchX = touchJson.c("x", 0.0).toFloat()
                            val touchY = touchJson.c("y", 0.0).toFloat()
                            val touchPageX = touchJson.c("pageX", 0.0).toFloat()
                            val touchPageY = touchJson.c("pageY", 0.0).toFloat()
                            val touchHash = touchJson.g(0L, "hash").toFloat()
                            val touchPointerId = touchJson.g(0x15BE, "pointerId")
                            val touch = m_2(
                                touchX,
                                touchY,
                                touchPageX,
                                touchPageY,
                                touchHash,
                                touchPointerId
                            )
                            touchList.add(touch)
                        }
                    }
                    callback.invoke(
                        ScrollParams(
                            offsetX,
                            offsetY,
                            contentWidth,
                            contentHeight,
                            viewWidth,
                            viewHeight,
                            isDragging,
                            touchList
                        )
                    )
                } else if (param is ScrollParams) {
                    callback.invoke(param)
                }
                Unit
            }

            1 -> {
                // A null or non-Long payload throws here, and the callback's own return value
                // becomes the result.
                val to = param as Long
                callback.invoke(to)
            }

            2 -> {
                // This mode expects a String payload. Modes 3 to 11 instead expect a JSONObject,
                // and each routes it to a different ZhujNativeModule handler with the callback
                // passed first.
                ZhujNativeBridgeModule.deliverReminderResult(param as String, callback)
            }

            3 -> {
                ZhujNativeModule.installAppUpdateHandler(callback, param as JSONObject)
            }

            4 -> {
                ZhujNativeModule.checkAppUpdateHandler(callback, param as JSONObject)
            }

            5 -> {
                ZhujNativeModule.startWechatPayHandler(callback, param as JSONObject)
            }

            6 -> {
                ZhujNativeModule.renderWatermarkHandler(callback, param as JSONObject)
            }

            7 -> {
                ZhujNativeModule.shareWechatHandler(callback, param as JSONObject)
            }

            8 -> {
                ZhujNativeModule.openAppUpdateHandler(callback, param as JSONObject)
            }

            9 -> {
                ZhujNativeModule.freshLocationHandler(callback, param as JSONObject)
            }

            10 -> {
                ZhujNativeModule.saveImageToAlbumHandler(callback, param as JSONObject)
            }

            11 -> {
                ZhujNativeModule.applyReminderHandler(callback, param as JSONObject)
            }

            12 -> {
                // The keyboard mode casts without a fallback, so unlike modes 14 to 18 a non-JSON
                // payload throws here.
                val json = param as JSONObject
                val height = json.c("height", 0.0).toFloat()
                val duration = json.c("duration", 0.0).toFloat()
                val keyboardParams = KeyboardParams(height, duration)
                callback.invoke(keyboardParams)
                Unit
            }

            13 -> {
                // Passes through payloads that are already ScrollParams; a raw JSON payload, which
                // mode 0 accepts, throws here.
                val scrollParams = param as ScrollParams
                callback.invoke(scrollParams)
                Unit
            }

            14 -> {
                // Modes 14 and 15 build the same point event. The original param, which may be
                // null, goes to c_2 as its last argument, not the substituted empty object.
                val json = if (param is JSONObject) param else JSONObject()
                val x = json.c("x", 0.0).toFloat()
                val y = json.c("y", 0.0).toFloat()
                val pageX = json.c("pageX", 0.0).toFloat()
                val pageY = json.c("pageY", 0.0).toFloat()
                val pointEvent = c_2(x, y, pageX, pageY, param)
                callback.invoke(pointEvent)
                Unit
            }

            15 -> {
                val json = if (param is JSONObject) param else JSONObject()
                val x = json.c("x", 0.0).toFloat()
                val y = json.c("y", 0.0).toFloat()
                val pageX = json.c("pageX", 0.0).toFloat()
                val pageY = json.c("pageY", 0.0).toFloat()
                val pointEvent = c_2(x, y, pageX, pageY, param)
                callback.invoke(pointEvent)
                Unit
            }

            16 -> {
                val json = if (param is JSONObject) param else JSONObject()
                val x = json.c("x", 0.0).toFloat()
                val y = json.c("y", 0.0).toFloat()
                val scale = json.c("scale", 0.0).toFloat()
                val pageX = json.c("pageX", 0.0).toFloat()
                val pageY = json.c("pageY", 0.0).toFloat()
                // state is read through h with an empty string as its second argument, the same as
                // in modes 17 and 18.
                val state = json.h("state", "")
                val scaleEvent = l(x, y, pageX, pageY, scale, state)
                callback.invoke(scaleEvent)
                Unit
            }

            17 -> {
                val json = if (param is JSONObject) param else JSONObject()
                val x = json.c("x", 0.0).toFloat()
                val y = json.c("y", 0.0).toFloat()
                val state = json.h("state", "")
                val pageX = json.c("pageX", 0.0).toFloat()
                val pageY = json.c("pageY", 0.0).toFloat()
                // k takes state in third position, before pageX and pageY, which differs from the
                // argument order of l and j_2.
                val stateEvent = k(x, y, state, pageX, pageY)
                callback.invoke(stateEvent)
                Unit
            }

            18 -> {
                val json = if (param is JSONObject) param else JSONObject()
                val x = json.c("x", 0.0).toFloat()
                val y = json.c("y", 0.0).toFloat()
                val pageX = json.c("pageX", 0.0).toFloat()
                val pageY = json.c("pageY", 0.0).toFloat()
                val state = json.h("state", "")
                // isCancel is fetched through b with false as its second argument, and the
                // original param again rides along as the last argument of j_2.
                val isCancel = json.b("isCancel", false)
                val cancelableEvent = j_2(x, y, pageX, pageY, state, isCancel, param)
                callback.invoke(cancelableEvent)
                Unit
            }

            19 -> {
                // Modes 19 to 28 pass the payload and callback unchanged to camera and web-view
                // event members and return their result.
                KRCameraViewEvent.h(param, callback)
            }

            20 -> {
                KRCameraViewEvent.j(param, callback)
            }

            21 -> {
                KuiklyWebView.j(param, callback)
            }

            22 -> {
                KuiklyWebView.s(param, callback)
            }

            23 -> {
                KuiklyWebView.l(param, callback)
            }

            24 -> {
                KuiklyWebViewEvent.l(param, callback)
            }

            25 -> {
                KuiklyWebViewEvent.j(param, callback)
            }

            26 -> {
                KuiklyWebViewEvent.h(param, callback)
            }

            27 -> {
                KuiklyWebViewEvent.i(param, callback)
            }

            28 -> {
                KuiklyWebViewEvent.k(param, callback)
            }


            else -> {
                // Any unlisted mode expects a String. When r_2.Y0 returns true for it, the
                // callback receives the literal "skip" instead of the string.
                val result = param as String
                val value = if (r_2.Y0(result)) "skip" else result
                callback.invoke(value)
                Unit
            }
        }
    }
}
