@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import app.model.OrderHistory
import app.model.SubscriptionInfo
import app.model.TeamPlanInfo
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.createPayOrder
import com.elvaria.jalderel.data.loadPlans
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.AuthInfo
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.launch

/** Membership page: current status, prices per cycle, team plans; Alipay or WeChat Pay for the chosen cycle. */
@Composable
fun ZhujUpgrade() {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    var info by remember { mutableStateOf<SubscriptionInfo?>(null) }
    var plans by remember { mutableStateOf<List<TeamPlanInfo>>(emptyList()) }
    var cycle by remember { mutableStateOf("monthly") }
    var error by remember { mutableStateOf<String?>(null) }
    var notice by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    var reload by remember { mutableStateOf(0) }
    LaunchedEffect(reload) {
        val (sub, subErr) = zhujCall { ZhujJalderelServices.loadSubscription() }
        info = sub
        plans = zhujCall { ZhujJalderelServices.loadPlans() }.first ?: emptyList()
        error = subErr
    }
    fun pay(method: String) {
        if (busy) return
        busy = true
        error = null
        notice = ""
        scope.launch {
            val (order, orderErr) = zhujCall { ZhujJalderelServices.createPayOrder(cycle, method) }
            if (orderErr != null || order.isNullOrBlank()) {
                error = "未支付：" + (orderErr ?: "没有支付单")
                busy = false
                return@launch
            }
            if (method == "alipay") {
                nav.native().startAlipay(order) { status, memo ->
                    if (status == "9000") notice = "支付成功" else error = "未支付：" + memo.ifBlank { status }
                    busy = false
                    reload++
                }
            } else {
                error = "未支付：微信支付尚未完成"
                busy = false
            }
        }
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page).verticalScroll(rememberScrollState()).padding(16.dp)) {
        Text("升级会员", color = AuthColors.ink, fontSize = 22.sp)
        Spacer(Modifier.height(8.dp))
        val sub = info
        Text(
            if (sub != null && sub.isActive) "当前：${sub.tierLabel}" + (sub.expireAt?.let { "，到期 $it" } ?: "") else "当前：免费版",
            color = AuthColors.muted,
            fontSize = 13.sp
        )
        AuthError(error)
        AuthInfo(notice.ifBlank { null })
        Spacer(Modifier.height(12.dp))
        val prices = sub?.prices
        for ((value, label, price) in listOf(
            Triple("weekly", "周卡", prices?.weekly),
            Triple("monthly", "月卡", prices?.monthly),
            Triple("yearly", "年卡", prices?.yearly),
        )) {
            val selected = cycle == value
            Text(
                (if (selected) "● " else "○ ") + label + (price?.let { " ¥" + it / 100 } ?: ""),
                Modifier.fillMaxWidth().clickable { cycle = value }.padding(vertical = 10.dp),
                color = if (selected) AuthColors.brand else AuthColors.ink,
                fontSize = 15.sp
            )
        }
        if (plans.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            Text("团队版", color = AuthColors.ink, fontSize = 16.sp)
            for (plan in plans) {
                Text("${plan.subject} · 年付 ¥${plan.yearlyPrice / 100}", Modifier.padding(vertical = 6.dp), color = AuthColors.muted, fontSize = 13.sp)
            }
        }
        Spacer(Modifier.height(16.dp))
        Text(if (busy) "请稍候" else "支付宝支付", Modifier.fillMaxWidth().clickable { pay("alipay") }.padding(vertical = 12.dp), color = AuthColors.ink, fontSize = 15.sp)
        Text("微信支付", Modifier.fillMaxWidth().clickable { pay("wechat") }.padding(vertical = 12.dp), color = AuthColors.ink, fontSize = 15.sp)
    }
}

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
            list.isEmpty() -> Text("暂无已支付订单", color = AuthColors.muted, fontSize = 13.sp)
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
