/*
 * Serves two unrelated roles that reuse the same three fields: a WebView result callback and an
 * edit handle on a cache entry. The WebView constructor stores a weak view reference, a name and a
 * callback id, and sendResult uses them to post one JSON result through a javascript URL. The
 * cache constructor stores the StreamState, the StreamSource entry and a two-slot flag array.
 * newValue and propagateBoolean cast the fields to those cache types, so they only work on the
 * second form. The closed flag makes either form single-use.
 */
package io.fs

import android.text.TextUtils
import app.files.StatusEvent
import app.io.Closeables
import app.web.WebView
import org.json.JSONObject
import java.io.Serializable
import java.lang.ref.WeakReference

class JsCallback {
    val host: Any
    val subject: Any
    val payload: Serializable
    var closed: Boolean = false

    constructor(webView: WebView, name: String, callbackId: String) {
        subject = WeakReference(webView)
        payload = name
        host = callbackId
    }

    constructor(cache: StreamState, entry: StreamSource) {
        host = cache
        subject = entry
        payload = BooleanArray(2) as Serializable
    }

    /**
     * Under the cache's lock, the edit is completed only if this handle is still the entry's
     * current editor. The handle is closed either way, so a second call throws.
     */
    fun propagateBoolean(ok: Boolean) {
        val cache = host as StreamState
        synchronized(cache) {
            if (closed) {
                throw IllegalStateException("editor is closed")
            }
            if ((subject as StreamSource).currentEditor == this) {
                StreamState.completeEdit(cache, this, ok)
            }
            closed = true
        }
    }

    /**
     * Marks slot index and returns the entry's dirty file for it. If that file does not exist, an
     * empty one is made by opening a sink and closing it at once. An index outside 0..1 throws.
     */
    fun newValue(index: Int): StatusEvent {
        val cache = host as StreamState
        synchronized(cache) {
            if (closed) {
                throw IllegalStateException("editor is closed")
            }

            (payload as BooleanArray)[index] = true
            val dirty = (subject as StreamSource).dirtyFiles[index] as StatusEvent
            val fileSystem = cache.fileSystem
            if (!fileSystem.exists(dirty)) {
                Closeables.closeQuietly(fileSystem.sink(dirty))
            }
            return dirty
        }
    }

    fun sendResult(jsonObject: JSONObject) {
        if (closed) {
            return
        }
        // Returns without effect once closed or after the WebView has been collected; in the
        // second case closed stays false.
        val webView = (subject as WeakReference<*>?)?.get() as WebView? ?: return
        closed = true
        // Single quotes are stripped so both values stay inside the JS string literals.
        val callbackId = host as String?
        val quotedId = if (TextUtils.isEmpty(callbackId)) "" else callbackId!!.replace("'", "")
        val json = jsonObject.toString()
        webView.loadUrl("javascript:window.AlipayJSBridge.callBackFromNativeFunc('" + quotedId + "','" + (if (!TextUtils.isEmpty(json)) json.replace("'", "") else "") + "');")
    }
}
