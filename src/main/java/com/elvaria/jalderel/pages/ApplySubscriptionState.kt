/*
 * Fetches subscription info and writes either a Loaded or an Error state before calling paint(). A
 * result is dropped if subscriptionGeneration changed during the fetch.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.zhujCall

suspend fun ProfileViewModel.applySubscriptionState(gen: Int) {
    val result = zhujCall { loadSubscriptionInfo() }
    val info = result.first
    val error = result.second
    // The check runs after the fetch, so a newer request started in the meantime takes precedence
    // over this one.
    if (gen != subscriptionGeneration) return
    val current = _state.value
    _state.value = if (info != null && error == null) {
        current.copy(
            subscriptionStatus = ProfileSubscriptionStatus.Loaded,
            subscriptionInfo = info,
            promo = info.promoTrial ?: current.promo,
            subscriptionError = null,
        )
    } else {
        current.copy(
            subscriptionStatus = ProfileSubscriptionStatus.Error,
            subscriptionInfo = null,
            subscriptionError = error ?: "会员信息加载失败，请检查网络后重试",
        )
    }
    paint()
}
