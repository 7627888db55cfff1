package com.elvaria.jalderel.nav

import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.pager.Pager
import com.elvaria.jalderel.bridge.ZhujNativeModule
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * Host navigation service, obtained via [rememberZhujNav]. Composables get
 * navigation, the native module, the persisted preferences module and the
 * per-platform capability flags from here instead of from the pager.
 */
class ZhujNav(private val pager: Pager) {
    /**
     * Reads the same flag h as isIOS and supportsAppleLogin.
     */
    fun burnsWatermarkOnHost(): Boolean = pager.pageData.isIOS

    // True whenever neither the iOS (h) nor HarmonyOS (k) flag is set — i.e. only
    // on the Android host.
    val isAndroid: Boolean get() = !pager.pageData.isIOS && !pager.pageData.isOhOs

    /** Open [page] on the host stack with optional string params. */
    fun open(page: String, vararg pairs: Pair<String, String>) {
        // Phone-bind gate (see PhoneBindGate): if the app requires a bound phone
        // and this destination isn't itself exempt, route to bind first.
        val target = if (!PhoneBindGate.isExempt(page) &&
            ZhujJalderelServices.loggedIn() &&
            PhoneBindGate.requiresBind()
        ) "zhuj_bind_phone" else page

        // Re-entry guard: drop a back-to-back identical jump inside 800 ms.
        val now = zhujNowMillis()
        // The window runs from the last accepted open, not the last attempt. Same-target opens at
        // 1000, 1500 and 1900 ms go run, drop, run, since 1900 − 1000 = 900 ≥ 800. The check
        // compares the redirected target, so two different pages that both redirect to bind also
        // collapse.
        if (target == ZhujOpenGate.lastPage && now - ZhujOpenGate.lastAt < 800L) return
        // Updated only after the guard passes, so dropped calls never extend the window.
        ZhujOpenGate.lastPage = target
        ZhujOpenGate.lastAt = now

        // Only carry the caller's params when we navigate to the requested page.
        val params = JSONObject()
        // A redirect to zhuj_bind_phone sends an empty JSONObject, so the caller's params are not
        // forwarded.
        if (target == page) {
            for ((first, second) in pairs) params.put(first, second)
        }
        pager.acquireModule<RouterModule>("KRRouterModule").openPage(target, params)
    }

    /** Close the current page on the host stack. */
    fun close() {
        pager.acquireModule<RouterModule>("KRRouterModule").closePage()
    }

    /** Open the in-app agreement reader for [type]. */
    fun openAgreement(type: String) = open("zhuj_agreement", "type" to type)

    /** Host native bridge module. */
    fun native(): ZhujNativeModule = pager.acquireModule("ZhujNativeModule")

    /** [native] under a name Java can call. */
    fun native_(): ZhujNativeModule = native()

    /** Host persisted preferences. */
    fun prefs(): SharedPreferencesModule = pager.acquireModule("KRSharedPreferencesModule")

    // --- Capability / feature facts ------------------------------------------------
    // Host-injected page flags: h = iOS, k = HarmonyOS.

    // iOS host (the h flag).
    val isIOS: Boolean get() = pager.pageData.isIOS

    // HarmonyOS host (the k flag).
    val isOhOs: Boolean get() = pager.pageData.isOhOs

    // Huawei login is offered only on the HarmonyOS host.
    fun supportsHuaweiLogin(): Boolean = pager.pageData.isOhOs

    // Sign in with Apple is offered only on the iOS host.
    fun supportsAppleLogin(): Boolean = pager.pageData.isIOS
}
