@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import api.ApiResult
import app.api.SubscriptionApi
import app.model.OrderHistory
import app.model.PayResponse
import app.model.PromoTrialClaimResponse
import app.model.PromoTrialInfo
import app.model.SubscriptionInfo
import app.model.TeamSeatPool
import app.model.WechatPayResponse
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.createPayOrder
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthInfo
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.AuthScrim
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import com.elvaria.jalderel.ui.paintJalderelFrame
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.Dp
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Membership page: the trial and promo cards, the premium card with its cycles and button, and the
 * pay choice. Every purchase step runs once per bump of actionTicket through [upgradePurchase].
 */
@Composable
fun ZhujUpgrade() {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    val isIOS = nav.supportsAppleLogin()
    val info = remember { mutableStateOf<SubscriptionInfo?>(null) }
    val promo = remember { mutableStateOf<PromoTrialInfo?>(null) }
    val billingCycle = remember { mutableStateOf("monthly") }
    val upgrading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val action = remember { mutableStateOf<String?>(null) }
    val actionTicket = remember { mutableIntStateOf(0) }
    val showPay = remember { mutableStateOf(false) }
    val promoClaiming = remember { mutableStateOf(false) }
    val claiming = remember { mutableStateOf(false) }
    val trialSuccess = remember { mutableStateOf(false) }
    val toast = remember { mutableStateOf<String?>(null) }
    val loadTicket = remember { mutableIntStateOf(0) }
    val planTab = remember { mutableStateOf("personal") }
    val teamTier = remember { mutableStateOf("") }
    val pendingTeamPay = remember { mutableStateOf(false) }
    val pendingWx = remember { mutableStateOf<String?>(null) }
    val wxHold = remember { mutableIntStateOf(0) }
    val showSuccess = remember { mutableStateOf(false) }
    val poolsLoaded = remember { mutableStateOf(false) }
    val teamPoolsError = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(loadTicket.intValue) {
        val (sub, subErr) = zhujCall { loadSubscription() as SubscriptionInfo }
        if (sub != null) {
            info.value = sub
            promo.value = sub.promoTrial
        }
        error.value = subErr
    }
    LaunchedEffect(actionTicket.intValue) {
        upgradePurchase(
            nav, false, null, "", false, actionTicket, action, promoClaiming, error, promo, toast, loadTicket,
            claiming, trialSuccess, planTab, "", billingCycle, teamTier, pendingTeamPay, scope, pendingWx, upgrading,
            wxHold, showSuccess, poolsLoaded, teamPoolsError,
        )
    }
    val sub = info.value
    val prices = sub?.prices
    val fen = when (billingCycle.value) {
        "weekly" -> prices?.weekly
        "yearly" -> prices?.yearly
        else -> prices?.monthly
    }
    val cycleLabel = when (billingCycle.value) {
        "weekly" -> "周付"
        "yearly" -> "年付"
        else -> "月付"
    }
    val price = (fen?.let { "¥" + it / 100 + (if (it % 100 != 0) "." + (it % 100).toString().padStart(2, '0') else "") } ?: "") to cycleLabel
    AuthInfo(toast.value)
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            item { UpgradeErrorItem(error)(this) }
            if (sub != null && (sub.canClaimTrial || sub.isTrialActive)) {
                item {
                    ZhujUpgradeItem(sub.isTrialActive, sub.canClaimTrial, trialDaysLeft(sub.trialExpiresAt), claiming, error, action, actionTicket)
                }
            }
            if (promo.value?.isClaimable == true) {
                item { PromoItemContent(promoClaiming, error, action, actionTicket)(this) }
            }
            item {
                UpgradeCardItem(sub?.isActive == true && !sub.isTrialActive, isIOS, price, billingCycle, nav, upgrading, error, action, actionTicket, showPay)(this)
            }
            if (isIOS) {
                item { with(RestorePurchaseItem(upgrading, error, action, actionTicket)) { Content() } }
            }
        }
        if (showPay.value) {
            AuthScrim {
                UpgradePayChoice(
                    onPay = { method ->
                        showPay.value = false
                        upgrading.value = true
                        error.value = null
                        action.value = method
                        actionTicket.intValue = actionTicket.intValue + 1
                    },
                    onDismiss = { showPay.value = false },
                )
            }
        }
    }
}

/** Days left of a running trial, from its expiry (ISO date-time); 0 when unknown or over. */
private fun trialDaysLeft(expiresAt: String?): Int {
    val end = expiresAt?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() } ?: return 0
    val left = end - System.currentTimeMillis()
    return if (left <= 0) 0 else ((left + 86_399_999L) / 86_400_000L).toInt()
}

/** The pay choice of the Android host: Alipay or WeChat Pay. */
@Composable
private fun UpgradePayChoice(onPay: (String) -> Unit, onDismiss: () -> Unit) {
    AuthPrimary("支付宝") { onPay("alipay") }
    Spacer(Modifier.height(12.dp))
    AuthPrimary("微信支付") { onPay("wechat") }
    Spacer(Modifier.height(12.dp))
    Text(
        "取消",
        Modifier.fillMaxWidth().clickable(onClick = onDismiss).padding(vertical = 8.dp),
        color = AuthColors.muted,
        fontSize = 15.sp,
        textAlign = TextAlign.Center,
    )
}

/** The accent of the trial card. */
internal val UpgradeAmber = Color(0xFFFF7A1F)

/** A card of the membership page: rounded, stroked in [strokeColor], filled with [backgroundColor]. */
@Composable
internal fun UpgradeCard(
    strokeColor: Color = Color.Transparent,
    strokeWidth: Dp = 0.dp,
    backgroundColor: Color = AuthColors.card,
    content: @Composable () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(16.dp)).background(backgroundColor)
            .border(strokeWidth, strokeColor, RoundedCornerShape(16.dp)).padding(16.dp)
    ) { content() }
}

@Composable
internal fun UpgradeCard(strokeColor: Color, strokeWidth: Int, content: @Composable () -> Unit) =
    UpgradeCard(strokeColor, strokeWidth.dp, AuthColors.card, content)

/** One billing cycle of the cycle chooser; [note] is the small line under the label. */
@Composable
internal fun UpgradeCycle(label: String, selected: Boolean, modifier: Modifier, note: String? = null, onClick: () -> Unit) {
    Column(
        modifier.clip(RoundedCornerShape(6.dp)).background(if (selected) AuthColors.card else Color.Transparent)
            .clickable(onClick = onClick).padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label, color = if (selected) AuthColors.ink else AuthColors.secondary, fontSize = 14.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
        if (note != null) Text(note, color = AuthColors.brand, fontSize = 11.sp)
    }
}

/** One benefit line with a check mark. */
@Composable
internal fun UpgradeFeature(text: String, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        ShellGlyphImage(ShellGlyph.Check, color, Modifier.size(16.dp))
        Spacer(Modifier.width(8.dp))
        Text(text, color = AuthColors.ink, fontSize = 14.sp)
    }
}

/** The filled button of a membership card. */
@Composable
internal fun UpgradeFillButton(text: String, color: Color, enabled: Boolean, onClick: () -> Unit) {
    Text(
        text,
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(if (enabled) color else color.copy(alpha = 0.5f))
            .zhujClickable(enabled = enabled, onClick = onClick).padding(vertical = 14.dp),
        color = AuthColors.onBrand,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}

// ── the requests and callbacks [upgradePurchase] names ──

internal suspend fun promoClaimRequest(sub: SubscriptionApi): PromoTrialClaimResponse = sub.claimPromoTrial() as PromoTrialClaimResponse

internal suspend fun trialClaimRequest(sub: SubscriptionApi): Any = sub.claimTrial()

/** The order fields: billingCycle and paymentMethod; a team checkout adds orderType and teamTier. */
private fun payOrderFields(method: String, team: Boolean, effectiveTeamCycle: String, billingCycle: String, teamTier: String) =
    if (team) mapOf("orderType" to "team_plan", "teamTier" to teamTier, "paymentMethod" to method, "billingCycle" to effectiveTeamCycle)
    else mapOf("billingCycle" to billingCycle, "platform" to "app", "paymentMethod" to method)

@Suppress("UNUSED_PARAMETER")
internal suspend fun alipayOutcome(
    team: Boolean, sub: SubscriptionApi, isTeamUpgrade: Boolean, activePool: TeamSeatPool?,
    effectiveTeamCycle: String, billingCycle: String, teamTier: String,
): ApiResult<PayResponse> = ZhujJalderelServices.createPayOrder(payOrderFields("alipay", team, effectiveTeamCycle, billingCycle, teamTier), PayResponse.serializer())

@Suppress("UNUSED_PARAMETER")
internal suspend fun wechatOutcome(
    team: Boolean, sub: SubscriptionApi, isTeamUpgrade: Boolean, activePool: TeamSeatPool?,
    effectiveTeamCycle: String, billingCycle: String, teamTier: String,
): ApiResult<WechatPayResponse> = ZhujJalderelServices.createPayOrder(payOrderFields("wechat", team, effectiveTeamCycle, billingCycle, teamTier), WechatPayResponse.serializer())

internal fun upgradeAlipayFailToast(resultStatus: String, memo: String): String = "支付失败：" + memo.ifBlank { resultStatus }

/** Null when WeChat Pay reports "ok"; else the message of its "ERR:" answer. */
internal fun upgradePayFailToast(result: String): String? =
    if (result == "ok") null else result.removePrefix("ERR:").ifBlank { "拉起微信支付失败" }

internal suspend fun alipayFollowUp() = paintJalderelFrame()
internal suspend fun wechatPayFailedFollowUp() = paintJalderelFrame()
internal suspend fun wechatPayPendingFollowUp() = paintJalderelFrame()
internal suspend fun wechatPayHoldFollowUp() = paintJalderelFrame()

internal fun applePurchaseCallback(cont: CancellableContinuation<Triple<String, String, String>>): (String, String, String) -> Unit =
    { orderId, receipt, error -> if (cont.isActive) cont.resume(Triple(orderId, receipt, error)) }

internal fun restoreApplePurchasesCallback(cont: CancellableContinuation<Triple<String, String, String>>): (String, String, String) -> Unit =
    applePurchaseCallback(cont)

@Suppress("UNUSED_PARAMETER")
internal suspend fun appleVerifyRequest(
    sub: SubscriptionApi, transactionId: String, jwsTransaction: String, team: Boolean, upgradePlanId: String?, teamTier: String,
): Any = sub.verifyAppleReceipt(jwsTransaction, transactionId, "", "", "")

/** Order history: the paid subscription orders, newest as the backend lists them. */
@Composable
fun ZhujSubscriptionHistoryBody() {
    var orders by remember { mutableStateOf<List<OrderHistory>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        val (list, err) = zhujCall { fetchSubscriptionOrders() }
        orders = list ?: emptyList()
        error = err
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page).padding(16.dp)) {
        Text("订阅历史", color = AuthColors.ink, fontSize = 22.sp)
        AuthError(error)
        val list = orders
        when {
            list == null -> Text("加载中", color = AuthColors.muted, fontSize = 13.sp)
            list.isEmpty() -> LazyColumn(Modifier.fillMaxWidth()) { item(content = ComposableSingletonsShellPagesKt.lambda_6) }
            else -> LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                items(
                    list.size,
                    key = SubscriptionHistoryItemKeyFunction({ it.outTradeNo }, list),
                    contentType = SubscriptionHistoryItemContentTypeFunction(SubscriptionHistoryNullKey, list),
                ) { SubscriptionHistoryItemContent(list)(this, it) }
            }
        }
    }
}

/** One paid order: when, which cycle, how much and how it was paid. */
@Composable
internal fun SubscriptionHistoryCard(order: OrderHistory) {
    Text(
        "${order.createdAt}  ${order.billingCycle}  ¥${order.amount / 100}  ${order.paymentMethod}",
        Modifier.padding(vertical = 8.dp),
        color = AuthColors.ink,
        fontSize = 14.sp
    )
}
