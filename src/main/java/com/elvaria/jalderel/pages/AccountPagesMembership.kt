/*
 * Builds the membership purchase page and the order history list. ZhujUpgrade loads the
 * subscription, the team plans and the caller's seat pools each time loadTicket changes. From
 * these it derives the selected team plan, its cycle, and whether a team purchase is a renewal or
 * an upgrade. Cards and the pay choice never make requests themselves: they set action and bump
 * actionTicket, and the effect keyed on that ticket hands every piece of page state to
 * upgradePurchase. The helpers further down are the requests, order bodies, failure texts,
 * repaints and Apple callbacks that step names. ZhujSubscriptionHistoryBody loads the paid orders
 * once and lists them by trade number.
 */
@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import app.model.TeamPlanInfo
import app.model.TeamSeatPool
import app.model.WechatPayResponse
import app.subscription.ApiRequestBuilder
import app.subscription.PaySubscriptionBody
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.createPayOrder
import com.elvaria.jalderel.data.subscription
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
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
import com.tencent.kuikly.compose.foundation.layout.Arrangement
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
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Membership page: the trial and promo cards, the premium card with its cycles and button, and the
 * pay choice. Every purchase step runs once per bump of actionTicket through [upgradePurchase].
 */
@Composable
fun ZhujUpgrade(tab: String = "") {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    // On a host that supports Apple login, the team button starts the Apple purchase directly and
    // the restore item is shown. On other hosts, the buttons open the Alipay or WeChat Pay choice.
    val isIOS = nav.supportsAppleLogin()
    val info = remember { mutableStateOf<SubscriptionInfo?>(null) }
    val promo = remember { mutableStateOf<PromoTrialInfo?>(null) }
    // Only "weekly" and "yearly" get their own price and label below; any other value, including
    // this default, is priced and labelled as monthly.
    val billingCycle = remember { mutableStateOf("monthly") }
    val upgrading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // The step upgradePurchase should run, such as a pay method or "apple". Writing it alone does
    // nothing until actionTicket also changes.
    val action = remember { mutableStateOf<String?>(null) }
    // The trigger of the purchase effect. Because it starts at 0, the effect also runs once on
    // first composition, with action still null.
    val actionTicket = remember { mutableIntStateOf(0) }
    val showPay = remember { mutableStateOf(false) }
    val promoClaiming = remember { mutableStateOf(false) }
    val claiming = remember { mutableStateOf(false) }
    val trialSuccess = remember { mutableStateOf(false) }
    val toast = remember { mutableStateOf<String?>(null) }
    // Bumping this reruns all three loads: subscription, team plans and seat pools.
    val loadTicket = remember { mutableIntStateOf(0) }
    // Only the exact tab value "team" opens on the team tab; anything else, including the default
    // "", opens the personal tab.
    val planTab = remember { mutableStateOf(if (tab == "team") "team" else "personal") }
    val teamPlans = remember { mutableStateOf<List<TeamPlanInfo>>(emptyList()) }
    val pools = remember { mutableStateOf<List<TeamSeatPool>>(emptyList()) }
    val teamCycle = remember { mutableStateOf<String?>(null) }
    val teamTier = remember { mutableStateOf("") }
    val pendingTeamPay = remember { mutableStateOf(false) }
    val pendingWx = remember { mutableStateOf<String?>(null) }
    val wxHold = remember { mutableIntStateOf(0) }
    val showSuccess = remember { mutableStateOf(false) }
    // Together with teamPoolsError, this keeps team purchase disabled until the pool list has
    // loaded without error, so the seat rule below never judges an unknown pool.
    val poolsLoaded = remember { mutableStateOf(false) }
    val teamPoolsError = remember { mutableStateOf<String?>(null) }
    // The three requests run in order, and each one's failure is independent. A failed
    // subscription load keeps the last info and promo values but still replaces the error. The
    // plans' error is dropped, so a failed plan load just leaves the list empty.
    LaunchedEffect(loadTicket.intValue) {
        val (sub, subErr) = zhujCall { loadSubscription() as SubscriptionInfo }
        if (sub != null) {
            info.value = sub
            promo.value = sub.promoTrial
        }
        error.value = subErr
        // The team plans the backend sells, and the caller's seat pools (a plan below the active pool's seats is not for sale).
        val (plans, _) = zhujCall { (loadSubscriptionPlans(ZhujJalderelServices.subscription()) as? List<*>)?.filterIsInstance<TeamPlanInfo>() }
        teamPlans.value = plans.orEmpty()
        val (poolList, poolsErr) = zhujCall { (loadPoolInfo() as? List<*>)?.filterIsInstance<TeamSeatPool>() }
        pools.value = poolList.orEmpty()
        teamPoolsError.value = poolsErr
        // Set even when the pool load failed; in that case teamPoolsError is what blocks a team
        // purchase.
        poolsLoaded.value = true
    }
    // The first pool that is not expired counts as active. Expired pools neither block smaller
    // plans nor set the renew or upgrade case.
    val activePool = pools.value.firstOrNull { !it.expired }
    val visibleTeamPlans = teamPlans.value
    // The stored tier wins. Otherwise the first plan at or above the active pool's seats is
    // chosen, else the first plan. Example: with a 10-seat active pool, plans of 5, 10 and 20
    // seats, and no stored tier, the 10-seat plan is selected.
    val selectedTeamPlan = visibleTeamPlans.firstOrNull { it.tier == teamTier.value }
        ?: visibleTeamPlans.firstOrNull { activePool == null || it.seats >= activePool.seats }
        ?: visibleTeamPlans.firstOrNull()
    // A plan that lists no cycles is sold yearly.
    val teamCyclesAvailable = selectedTeamPlan?.availableCycles.orEmpty().ifEmpty { listOf("yearly") }
    // A chosen cycle the plan does not offer falls back to the plan's last cycle. Example: with
    // cycles [monthly, yearly] and a stored choice of quarterly, the page uses yearly.
    val effectiveTeamCycle = teamCycle.value?.takeIf { it in teamCyclesAvailable } ?: teamCyclesAvailable.last()
    // Same seats as the active pool means a renewal, and more seats means an upgrade. Both are
    // false with no active pool, which is a first purchase.
    val isTeamRenew = activePool != null && selectedTeamPlan != null && selectedTeamPlan.seats == activePool.seats
    val isTeamUpgrade = activePool != null && selectedTeamPlan != null && selectedTeamPlan.seats > activePool.seats
    // A plan with fewer seats than the active pool can be shown but not bought.
    val canPurchaseSelectedTeam = selectedTeamPlan != null && poolsLoaded.value && teamPoolsError.value == null &&
        (activePool == null || selectedTeamPlan.seats >= activePool.seats)
    // The effect block is taken from the composition in which the ticket changed. The plain values
    // it passes (upgrade flag, pool, cycle) are therefore those of that moment, while the
    // MutableState arguments stay live.
    LaunchedEffect(actionTicket.intValue) {
        upgradePurchase(
            nav, isTeamUpgrade, activePool, "", canPurchaseSelectedTeam, actionTicket, action, promoClaiming, error, promo, toast, loadTicket,
            claiming, trialSuccess, planTab, effectiveTeamCycle, billingCycle, teamTier, pendingTeamPay, scope, pendingWx, upgrading,
            wxHold, showSuccess, poolsLoaded, teamPoolsError,
        )
    }
    val sub = info.value
    val prices = sub?.prices
    // Null when the subscription has not loaded or the backend sends no price for the cycle. The
    // price text is then empty.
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
    // Pairs the price text with the cycle name. Example: yearly at 2990 fen gives ("¥29.90",
    // "年付").
    val price = (fen?.let { fenLabel(it) } ?: "") to cycleLabel
    AuthInfo(toast.value)
    Box(Modifier.fillMaxSize().background(AuthColors.page)) {
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            item { UpgradeErrorItem(error)(this) }
            item {
                Row(Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(8.dp)).background(AuthColors.surface2).padding(4.dp)) {
                    UpgradeCycle("个人版", planTab.value == "personal", Modifier.weight(1f)) { planTab.value = "personal" }
                    UpgradeCycle("团队版", planTab.value == "team", Modifier.weight(1f)) { planTab.value = "team" }
                }
            }
            if (planTab.value == "team") {
                // With no team plans at all, the team tab shows nothing below the tab switch.
                if (selectedTeamPlan != null) {
                    item { with(TeamPlanItems(visibleTeamPlans, activePool, selectedTeamPlan, poolsLoaded, teamPoolsError, teamTier)) { Content() } }
                    item { Spacer(Modifier.height(8.dp)) }
                    item { with(TeamCycleItems(teamCyclesAvailable, effectiveTeamCycle, teamCycle)) { Content() } }
                    item {
                        // A missing monthly or quarterly price falls back to the yearly price. Any
                        // other cycle, including weekly, uses the yearly price.
                        val teamFen = when (effectiveTeamCycle) {
                            "monthly" -> selectedTeamPlan.monthlyPrice
                            "quarterly" -> selectedTeamPlan.quarterlyPrice
                            else -> null
                        } ?: selectedTeamPlan.yearlyPrice
                        // This is the plan matching the active pool's seat count. poolFen is 0
                        // when there is no active pool or no plan of that size, so the difference
                        // below is then the full price.
                        val poolPlan = visibleTeamPlans.firstOrNull { it.seats == activePool?.seats }
                        val poolFen = when (effectiveTeamCycle) {
                            "monthly" -> poolPlan?.monthlyPrice
                            "quarterly" -> poolPlan?.quarterlyPrice
                            else -> poolPlan?.yearlyPrice
                        } ?: 0
                        val cycleName = teamCycleLabel(effectiveTeamCycle)
                        // The difference is selected price minus pool plan price. Example: a
                        // 20-seat yearly plan at 99900 over a 10-seat pool whose yearly plan is
                        // 59900 gives 40000. The card pays that difference only for a same-cycle
                        // upgrade. The cycle name fills all three label slots, and the Apple price
                        // texts are empty.
                        UpgradeCardItem(
                            selectedTeamPlan, isTeamUpgrade, isTeamRenew, canPurchaseSelectedTeam, isIOS, cycleName, activePool,
                            isTeamUpgrade && activePool?.cycle != effectiveTeamCycle, cycleName, "", teamFen - poolFen, "", teamFen,
                            cycleName, nav, upgrading, teamTier, pendingTeamPay, error, action, actionTicket, showPay,
                        )(this)
                    }
                }
            } else {
                // The trial card appears only while a trial can be claimed or is running.
                if (sub != null && (sub.canClaimTrial || sub.isTrialActive)) {
                    item {
                        ZhujUpgradeItem(sub.isTrialActive, sub.canClaimTrial, trialDaysLeft(sub.trialExpiresAt), claiming, error, action, actionTicket)
                    }
                }
                if (promo.value?.isClaimable == true) {
                    item { PromoItemContent(promoClaiming, error, action, actionTicket)(this) }
                }
                item {
                    // The first argument is true for a paid, non-trial membership. A running trial
                    // counts as not yet premium.
                    UpgradeCardItem(sub?.isActive == true && !sub.isTrialActive, isIOS, price, billingCycle, nav, upgrading, error, action, actionTicket, showPay)(this)
                }
                if (isIOS) {
                    item { with(RestorePurchaseItem(upgrading, error, action, actionTicket)) { Content() } }
                }
            }
        }
        // The chosen method starts the purchase. The upgrading flag and the cleared error are set
        // before the ticket bump, so the button is already disabled when the effect runs.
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
    // A missing or unparseable expiry counts as 0 days rather than failing.
    val end = expiresAt?.let { runCatching { java.time.Instant.parse(it).toEpochMilli() }.getOrNull() } ?: return 0
    val left = end - System.currentTimeMillis()
    // Rounds up to whole days, so any part of a day counts as a day. Example: 1 ms left gives 1,
    // exactly 86_400_000 ms gives 1, and one ms more gives 2.
    return if (left <= 0) 0 else ((left + 86_399_999L) / 86_400_000L).toInt()
}

/** A price in fen as the page shows it: "¥29.9" style, the cents only when there are any. */
private fun fenLabel(fen: Int): String =
    "¥" + fen / 100 + (if (fen % 100 != 0) "." + (fen % 100).toString().padStart(2, '0') else "")

/** The label of a team billing cycle, as the personal cycle chooser names them. */
internal fun teamCycleLabel(cycle: String): String = when (cycle) {
    "weekly" -> "周付"
    "monthly" -> "月付"
    "quarterly" -> "季付"
    "yearly" -> "年付"
    else -> cycle
}

/**
 * The team plan card (the team form UpgradeCardItem calls): the plan, its price for the chosen
 * cycle (an upgrade of the active pool in the same cycle pays the difference), the seat note for a
 * first purchase, the agreement, and the button that records the plan's tier and opens the pay
 * choice (on iOS the Apple purchase). A plan below the active pool's seats can't be bought.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun UpgradeCardContent(
    selectedTeamPlan: TeamPlanInfo,
    isTeamUpgrade: Boolean,
    isTeamRenew: Boolean,
    canPurchaseSelectedTeam: Boolean,
    isIOS: Boolean,
    teamCyclePayLabel: String,
    activePool: TeamSeatPool?,
    upgradeCrossCycle: Boolean,
    teamCycleExtendLabel: String,
    appleTeamPrice: String,
    upgradeDiffFen: Int,
    appleTeamFullPrice: String,
    selectedTeamPriceFen: Int,
    teamCycleSuffixLabel: String,
    nav: ZhujNav,
    upgradingState: MutableState<Boolean>,
    teamTierState: MutableState<String>,
    pendingTeamPayState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    actionState: MutableState<String?>,
    actionTicketState: MutableIntState,
    showPayState: MutableState<Boolean>,
) {
    Text(selectedTeamPlan.subject.ifBlank { "团队版" }, color = AuthColors.ink, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(4.dp))
    // The difference is charged only for an upgrade in the pool's own cycle with a positive
    // difference. A cross-cycle upgrade, a zero or negative difference, a renewal and a first
    // purchase all pay the plan's full price for the cycle.
    val payFen = if (isTeamUpgrade && !upgradeCrossCycle && upgradeDiffFen > 0) upgradeDiffFen else selectedTeamPriceFen
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // A non-blank Apple price text replaces the fen label on iOS. ZhujUpgrade passes "", so it
        // always shows the fen label.
        Text(if (isIOS && appleTeamPrice.isNotBlank()) appleTeamPrice else fenLabel(payFen), color = AuthColors.brand, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Text(teamCyclePayLabel, color = AuthColors.secondary, fontSize = 16.sp)
    }
    // The seat note is shown only for a first purchase, when no pool is active.
    if (activePool == null) {
        Spacer(Modifier.height(12.dp))
        Text("购买后你自动占用 1 席，其余席位可分配给团队成员", Modifier.fillMaxWidth(), color = AuthColors.muted, fontSize = 12.sp, textAlign = TextAlign.Center)
    }
    Spacer(Modifier.height(12.dp))
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Text("开通即表示您已阅读并同意", color = AuthColors.secondary, fontSize = 12.sp)
        Text(
            "《会员服务协议》",
            Modifier.clickable { nav.openAgreement("membership") }.padding(horizontal = 4.dp),
            color = AuthColors.brand,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
    Spacer(Modifier.height(16.dp))
    // "升级中" takes precedence over "续费", so a renewal in progress reads as upgrading.
    val label = when {
        upgradingState.value -> "升级中"
        isTeamRenew -> "续费"
        else -> "立即升级"
    }
    // Disabled while a purchase runs and whenever the seat rule or the pool load forbids this
    // plan.
    UpgradeFillButton(label, AuthColors.brand, !upgradingState.value && canPurchaseSelectedTeam) {
        // The tier is recorded before either path. This keeps the order body on the plan that was
        // tapped, and it also pins selectedTeamPlan to that tier on later compositions.
        teamTierState.value = selectedTeamPlan.tier
        if (isIOS) {
            // Guards against a second tap starting a second Apple purchase before the disabled
            // state has been drawn.
            if (upgradingState.value) return@UpgradeFillButton
            upgradingState.value = true
            errorState.value = null
            actionState.value = "apple"
            actionTicketState.intValue = actionTicketState.intValue + 1
        } else {
            // Only opens the choice; the upgrading flag, error and ticket are set later by the
            // choice's onPay.
            showPayState.value = true
        }
    }
}

/** The pay choice of the Android host: Alipay or WeChat Pay. */
@Composable
private fun UpgradePayChoice(onPay: (String) -> Unit, onDismiss: () -> Unit) {
    // The strings "alipay" and "wechat" become action.value, which selects the order request in
    // upgradePurchase.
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
    // The 8dp vertical gap sits outside the clip, so it separates cards without being filled. The
    // background and stroke share the same 16dp rounded shape.
    Column(
        Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(16.dp)).background(backgroundColor)
            .border(strokeWidth, strokeColor, RoundedCornerShape(16.dp)).padding(16.dp)
    ) { content() }
}

/**
 * Takes the stroke width as a plain Int of dp, with the default card background.
 */
@Composable
internal fun UpgradeCard(strokeColor: Color, strokeWidth: Int, content: @Composable () -> Unit) =
    UpgradeCard(strokeColor, strokeWidth.dp, AuthColors.card, content)

/** One billing cycle of the cycle chooser; [note] is the small line under the label; a disabled one is greyed and takes no tap. */
@Composable
internal fun UpgradeCycle(label: String, selected: Boolean, modifier: Modifier, note: String? = null, enabled: Boolean = true, onClick: () -> Unit) {
    // The disabled state is applied through clickable, so a disabled cycle ignores taps but keeps
    // its place in the row.
    Column(
        modifier.clip(RoundedCornerShape(6.dp)).background(if (selected) AuthColors.card else Color.Transparent)
            .clickable(enabled = enabled, onClick = onClick).padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A disabled cycle is muted even when selected, but it keeps the bold weight of a selected
        // one.
        Text(label, color = if (!enabled) AuthColors.muted else if (selected) AuthColors.ink else AuthColors.secondary, fontSize = 14.sp, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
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
    // When disabled, the button keeps its colour at half alpha, and zhujClickable takes no taps.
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

/**
 * The order's body: a team checkout is ApiRequestBuilder's case 9 (WeChat Pay) or 10 (Alipay) with
 * the team tier and cycle; a personal one is PaySubscriptionBody (billingCycle, platform "app", method).
 */
private fun payOrderBody(method: String, team: Boolean, effectiveTeamCycle: String, billingCycle: String, teamTier: String): HttpRequestBuilder.() -> Unit =
    if (team) {
        { ApiRequestBuilder(teamTier, effectiveTeamCycle, if (method == "wechat") 9 else 10).invoke(this) }
    } else {
        {
            // The JSON content type is set with the body, so PaySubscriptionBody is sent as JSON.
            contentType(ContentType.Application.Json)
            setBody(PaySubscriptionBody(billingCycle, "app", method))
        }
    }

/**
 * Only the team flag, the two cycles and the tier shape the Alipay order. The sub, isTeamUpgrade
 * and activePool arguments are accepted but not used.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun alipayOutcome(
    team: Boolean, sub: SubscriptionApi, isTeamUpgrade: Boolean, activePool: TeamSeatPool?,
    effectiveTeamCycle: String, billingCycle: String, teamTier: String,
): ApiResult<PayResponse> = ZhujJalderelServices.createPayOrder(PayResponse.serializer(), payOrderBody("alipay", team, effectiveTeamCycle, billingCycle, teamTier))

/**
 * Builds the same order body as the Alipay request with the WeChat method, read as a
 * WechatPayResponse.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun wechatOutcome(
    team: Boolean, sub: SubscriptionApi, isTeamUpgrade: Boolean, activePool: TeamSeatPool?,
    effectiveTeamCycle: String, billingCycle: String, teamTier: String,
): ApiResult<WechatPayResponse> = ZhujJalderelServices.createPayOrder(WechatPayResponse.serializer(), payOrderBody("wechat", team, effectiveTeamCycle, billingCycle, teamTier))

/**
 * Shows the memo when there is one, and the raw result status only when the memo is blank.
 */
internal fun upgradeAlipayFailToast(resultStatus: String, memo: String): String = "支付失败：" + memo.ifBlank { resultStatus }

/** Null when WeChat Pay reports "ok"; else the message of its "ERR:" answer. */
internal fun upgradePayFailToast(result: String): String? =
    if (result == "ok") null else result.removePrefix("ERR:").ifBlank { "拉起微信支付失败" }

/**
 * Each of these follow-ups only repaints one frame after its step.
 */
internal suspend fun alipayFollowUp() = paintJalderelFrame()
internal suspend fun wechatPayFailedFollowUp() = paintJalderelFrame()
internal suspend fun wechatPayPendingFollowUp() = paintJalderelFrame()
internal suspend fun wechatPayHoldFollowUp() = paintJalderelFrame()

/**
 * Resumes only while the continuation is active, so a callback arriving after cancellation or a
 * second time is ignored rather than resuming twice.
 */
internal fun applePurchaseCallback(cont: CancellableContinuation<Triple<String, String, String>>): (String, String, String) -> Unit =
    { orderId, receipt, error -> if (cont.isActive) cont.resume(Triple(orderId, receipt, error)) }

/**
 * A restore reports the same (order id, receipt, error) triple, so it shares the purchase
 * callback.
 */
internal fun restoreApplePurchasesCallback(cont: CancellableContinuation<Triple<String, String, String>>): (String, String, String) -> Unit =
    applePurchaseCallback(cont)

/**
 * Only the JWS transaction and the transaction id are sent, in that order. The team flag, upgrade
 * plan and tier do not reach the verify request.
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun appleVerifyRequest(
    sub: SubscriptionApi, transactionId: String, jwsTransaction: String, team: Boolean, upgradePlanId: String?, teamTier: String,
): Any = sub.verifyAppleReceipt(jwsTransaction, transactionId, "", "", "")

/** Order history: the paid subscription orders, newest as the backend lists them. */
@Composable
fun ZhujSubscriptionHistoryBody() {
    // Null means still loading, and an empty list means loaded with no orders.
    var orders by remember { mutableStateOf<List<OrderHistory>?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        val (list, err) = zhujCall { fetchSubscriptionOrders() }
        // A failed load becomes an empty list, so the empty state shows together with the error.
        orders = list ?: emptyList()
        error = err
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page).padding(16.dp)) {
        Text("订阅历史", color = AuthColors.ink, fontSize = 22.sp)
        AuthError(error)
        val list = orders
        when {
            // Each of the three states gets its own lazy list. Only the filled one takes the
            // remaining height through weight.
            list == null -> LazyColumn(Modifier.fillMaxWidth()) { item(content = ordersLoadingItem) }
            list.isEmpty() -> LazyColumn(Modifier.fillMaxWidth()) { item(content = ComposableSingletonsShellPagesKt.lambda_6) }
            else -> LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                // Items are keyed by outTradeNo. Keys in a lazy list must be unique, so every
                // order needs a distinct trade number.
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
    // The amount is divided by 100 with integer division, so only whole yuan are shown. Example:
    // 2990 shows as "¥29".
    Text(
        "${order.createdAt}  ${order.billingCycle}  ¥${order.amount / 100}  ${order.paymentMethod}",
        Modifier.padding(vertical = 8.dp),
        color = AuthColors.ink,
        fontSize = 14.sp
    )
}
