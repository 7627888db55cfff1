/*
 * Shares one invoke among several lambdas chosen by kind, covering JSON setup, empty request
 * blocks, web view helpers, render view factories, bridge calls and client transformers.
 */
package app.subscription

import android.content.Context
import app.bridge.BridgeResult
import com.tencent.kuiklybase.android.KRWebView
import com.elvaria.app.jalderel.`JalderelRenderActivity$delegatorDelegate$1`
import com.elvaria.app.jalderel.adapter.ZhujNativeBridgeModule
import com.elvaria.jalderel.bridge.configureJson
import io.ktor.client.HttpClient
import io.ktor.client.plugins.defaultTransformers
import io.ktor.client.request.HttpRequestBuilder
import kotlinx.serialization.json.JsonBuilder

// Shared body of several request, JSON and setup lambdas, selected by kind
class RequestConfigurator(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
    // Kind 18 must be tested before the 0..20 range, which contains it; otherwise it would fall
    // into the no-op branch.
    if (kind == 18) {
    val builder = p1 as JsonBuilder
    // encodeDefaults writes properties even when they equal their defaults, and ignoreUnknownKeys
    // lets decoding skip fields the model lacks.
    builder.encodeDefaults = true
    builder.ignoreUnknownKeys = true
    return Unit
    } else if (kind in 0..20) {
    // Every other kind from 0 to 20, such as 5, only casts the argument and returns Unit.
    p1 as HttpRequestBuilder
    return Unit
    } else if (kind == 21) {
    // Kinds 21 to 28 forward the cast argument and return the callee's result. Any kind outside
    // 0..28, such as -1 or 29, installs the default transformers on an HttpClient.
    return KRWebView.a(p1 as String)
    } else if (kind == 22) {
    return KRWebView.c(p1 as String)
    } else if (kind == 23) {
    return `JalderelRenderActivity$delegatorDelegate$1`.createRenderView(p1 as Context)
    } else if (kind == 24) {
    return `JalderelRenderActivity$delegatorDelegate$1`.createNativeView(p1 as Context)
    } else if (kind == 25) {
    return ZhujNativeBridgeModule.onResult(p1 as BridgeResult)
    } else if (kind == 26) {
    return ZhujNativeBridgeModule.parseParams(p1 as String)
    } else if (kind == 27) {
    return ZhujNativeBridgeModule.handleMethod(p1 as String)
    } else if (kind == 28) {
    return configureJson(p1 as JsonBuilder)
    } else {
    (p1 as HttpClient).defaultTransformers()
    return Unit
    }
    }
}
