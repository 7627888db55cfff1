/*
 * Runs the one upgrade-screen action named by action.value once actionTicket is nonzero: a promo
 * or trial claim, or a payment through Alipay, WeChat Pay or Apple in-app purchase. Results reach
 * the screen only through the passed-in state holders. Messages go to toast or error, busy flags
 * are cleared, and loadTicket is bumped after successful claims and Apple or Alipay payments.
 * Alipay and WeChat hand off to native SDK callbacks that fire later and launch follow-ups on
 * scope. The Apple branch suspends until the native callback resumes it and then verifies the
 * receipt through a server request.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.PayResponse
import app.model.PromoTrialInfo
import app.model.TeamSeatPool
import app.model.WechatPayResponse
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.subscription
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.api.ErrorResult
import app.api.Success

internal suspend fun upgradePurchase(
    nav: ZhujNav,
    isTeamUpgrade: Boolean,
    activePool: TeamSeatPool?,
    appleTeamProductKey: String,
    canPurchaseSelectedTeam: Boolean,
    actionTicket: MutableIntState,
    action: MutableState<String?>,
    promoClaiming: MutableState<Boolean>,
    error: MutableState<String?>,
    promo: MutableState<PromoTrialInfo?>,
    toast: MutableState<String?>,
    loadTicket: MutableIntState,
    claiming: MutableState<Boolean>,
    trialSuccess: MutableState<Boolean>,
    planTab: MutableState<String>,
    effectiveTeamCycle: String,
    billingCycle: MutableState<String>,
    teamTier: MutableState<String>,
    pendingTeamPay: MutableState<Boolean>,
    scope: CoroutineScope,
    pendingWx: MutableState<String?>,
    upgrading: MutableState<Boolean>,
    wxHold: MutableIntState,
    showSuccess: MutableState<Boolean>,
    poolsLoaded: MutableState<Boolean>,
    teamPoolsError: MutableState<String?>,
) {
    // A zero ticket counts as no request, so the function returns before reading or changing any
    // state.
    if (actionTicket.value == 0) return
    val sub = ZhujJalderelServices.subscription()
    when (action.value) {
        "promo" -> {
            val (result, err) = zhujCall {
                promoClaimRequest(sub)
            }
            // promoClaiming is cleared before the outcome is checked, so it ends false on both
            // success and failure.
            promoClaiming.value = false
            // A null result with no error message is still a failure and falls back to the default
            // message.
            if (err != null || result == null) {
                error.value = err ?: "领取失败"
                return
            }
            // If promo.value is null it stays null. claimedAt falls back to "claimed" when the
            // response carries no timestamp.
            promo.value = promo.value?.copy(
                canClaim = false,
                claimedAt = result.claimedAt ?: "claimed",
                reason = "already_claimed",
            )
            toast.value = "已开通 30 天高级会员"
            loadTicket.value += 1
        }
        "trial" -> {
            // Only err decides the outcome here, so unlike the promo branch a null result with no
            // error counts as success.
            val (_, err) = zhujCall {
                trialClaimRequest(sub)
            }
            claiming.value = false
            if (err != null) {
                error.value = err
                return
            }
            trialSuccess.value = true
            loadTicket.value += 1
        }
        "alipay" -> {
            // Whether this is a team checkout comes from the selected tab. isTeamUpgrade and
            // activePool are only forwarded to the request builder.
            val alipayTeamCheckout = planTab.value == "team"
            val (res, errMsg) = zhujCall {
                alipayOutcome(alipayTeamCheckout, sub, isTeamUpgrade, activePool, effectiveTeamCycle, billingCycle.value, teamTier.value)
            }
            // The error from zhujCall wins, and otherwise the message of an ErrorResult is used.
            // Any non-Success result ends at the check below, with a blank message replaced by the
            // default.
            val alipayError = errMsg ?: (res as? ErrorResult)?.message
            val pay = res as? Success<PayResponse>
            if (pay == null) {
                toast.value = alipayError?.ifBlank { null } ?: "拉起支付宝失败"
                upgrading.value = false
                return
            }
            // The team flag is set before the SDK starts, so it is already in place when the
            // callback and follow-ups run.
            pendingTeamPay.value = alipayTeamCheckout
            // Every status clears upgrading and launches alipayFollowUp. "9000" shows success and
            // bumps loadTicket, "6001" shows a cancel toast, and any other status is formatted by
            // upgradeAlipayFailToast.
            nav.native().startAlipay(
                orderString = pay.value.orderString,
                onResult = { resultStatus: String, memo: String ->
                    upgrading.value = false
                    when (resultStatus) {
                        "9000" -> {
                            toast.value = "支付成功"
                            showSuccess.value = true
                            loadTicket.value += 1
                        }
                        "6001" -> toast.value = "已取消支付"
                        else -> toast.value = upgradeAlipayFailToast(resultStatus, memo)
                    }
                    scope.launch { alipayFollowUp() }
                }
            )
        }
        "wechat" -> {
            val wechatTeamCheckout = planTab.value == "team"
            val (res, errMsg) = zhujCall {
                wechatOutcome(wechatTeamCheckout, sub, isTeamUpgrade, activePool, effectiveTeamCycle, billingCycle.value, teamTier.value)
            }
            val wxError = errMsg ?: (res as? ErrorResult)?.message
            val wx = res as? Success<WechatPayResponse>
            if (wx == null) {
                toast.value = wxError?.ifBlank { null } ?: "拉起微信支付失败"
                upgrading.value = false
                return
            }
            val payParams = wx.value
            pendingTeamPay.value = wechatTeamCheckout
            // A non-null upgradePayFailToast marks failure and clears the pending order, team flag
            // and upgrading. Otherwise upgrading stays set while the order number or hold counter
            // is recorded.
            nav.native().startWechatPay(
                appId = payParams.appid,
                partnerId = payParams.partnerid,
                prepayId = payParams.prepayid,
                packageValue = payParams.packageStr,
                nonceStr = payParams.noncestr,
                timeStamp = payParams.timestamp,
                sign = payParams.sign,
                onResult = { result: String ->
                    val failToast = upgradePayFailToast(result)
                    if (failToast != null) {
                        toast.value = failToast
                        pendingWx.value = null
                        pendingTeamPay.value = false
                        upgrading.value = false
                        scope.launch { wechatPayFailedFollowUp() }
                    } else if (!payParams.outTradeNo.isBlank()) {
                        // Remember the order so its status can be checked later
                        pendingWx.value = payParams.outTradeNo
                        scope.launch { wechatPayPendingFollowUp() }
                    } else {
                        // There is no order number to remember, so only the wxHold counter is
                        // bumped.
                        wxHold.value += 1
                        scope.launch { wechatPayHoldFollowUp() }
                    }
                }
            )
        }
        "apple", "appleRestore" -> {
            val isPurchase = action.value == "apple"
            // Restore uses this same branch but never counts as a team checkout.
            val appleTeamCheckout = isPurchase && planTab.value == "team"
            val appleTierCode = teamTier.value
            // A pool id is sent only when upgrading an existing team from the team tab. For
            // example, team tab, isTeamUpgrade true and an activePool with id "p1" gives "p1".
            // Every other case gives null.
            val appleUpgradePoolId = if (appleTeamCheckout && isTeamUpgrade) activePool?.id else null
            val appleSubPeriod = if (appleTeamCheckout) appleTeamProductKey else billingCycle.value
            // Team purchases are refused while pools are unloaded or failed. The load error, when
            // present, becomes the toast.
            if (appleTeamCheckout && (!poolsLoaded.value || teamPoolsError.value != null)) {
                toast.value = teamPoolsError.value ?: "团队席位状态加载中，请稍后重试"
                upgrading.value = false
                return
            }
            if (appleTeamCheckout && !canPurchaseSelectedTeam) {
                toast.value = "不能购买低于当前团队版的套餐"
                upgrading.value = false
                return
            }
            pendingTeamPay.value = appleTeamCheckout
            // Suspends until the callback built by applePurchaseCallback or
            // restoreApplePurchasesCallback resumes cont with (orderId, receipt, error).
            val (orderId, receipt, txError) = suspendCancellableCoroutine<Triple<String, String, String>> { cont ->
                if (isPurchase) {
                    nav.native().purchaseApple(appleSubPeriod, appleUpgradePoolId, applePurchaseCallback(cont))
                } else {
                    nav.native().restoreApplePurchases(restoreApplePurchasesCallback(cont))
                }
            }
            // An exact "cancelled" is treated as a user cancel before the general error handling.
            if (txError == "cancelled") {
                toast.value = "已取消支付"
                upgrading.value = false
                return
            }
            if (!txError.isBlank()) {
                // For example, "ERR:timeout" becomes raw "timeout" and the toast "支付失败：timeout". A
                // bare "ERR:" falls back to the purchase or restore default.
                val raw = txError.removePrefix("ERR:").ifBlank {
                    if (isPurchase) "购买失败" else "恢复购买失败"
                }
                toast.value = if (
                    raw.startsWith("支付") ||
                    raw.startsWith("购买") ||
                    raw.startsWith("恢复")
                ) raw else "支付失败：$raw"
                upgrading.value = false
                return
            }
            // Team flag, pool id and tier were captured before suspending, so changes to teamTier
            // during the native flow do not reach this request.
            val (verifyResult, verifyError) = zhujCall {
                appleVerifyRequest(
                    sub,
                    orderId,
                    receipt,
                    appleTeamCheckout,
                    appleUpgradePoolId,
                    appleTierCode,
                )
            }
            if (verifyResult != null) {
                // The transaction is finished only after verification succeeds. On failure it is
                // left open, and loadTicket is still bumped.
                nav.native().finishAppleTransaction(orderId)
                toast.value = "支付成功"
                showSuccess.value = true
                loadTicket.value += 1
            } else {
                toast.value = verifyError ?: if (isPurchase) {
                    "购买已完成，会员状态同步中，请稍后重试或重启 App"
                } else {
                    "恢复成功，但会员状态同步失败，请稍后重试"
                }
                loadTicket.value += 1
            }
            // upgrading is cleared only after verification, whichever way it went.
            upgrading.value = false
        }
        else -> {}
    }
}
