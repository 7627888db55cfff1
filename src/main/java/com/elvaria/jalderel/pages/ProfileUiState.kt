/*
 * Holds one immutable snapshot of a profile screen's state, where every field has a default so an
 * empty, not-yet-loaded profile can be built with no arguments.
 */
package com.elvaria.jalderel.pages

import app.model.OrderHistory
import app.model.PromoTrialInfo
import app.model.SubscriptionInfo

/**
 * Being a data class, it gets value equality and copy(); by default profileReady is false,
 * subscriptionStatus starts at Loading, deleteMode is "keep" and route is None.
 */
data class ProfileUiState(
    val name: String = "",
    val phone: String = "",
    val avatar: String = "",
    val methods: List<String> = emptyList(),
    val error: String? = null,
    val info: String = "",
    val busyAction: String = "",
    val broadcastUnread: Int = 0,
    val deleteMode: String = "keep",
    val smsCode: String = "",
    val password: String = "",
    val smsLeft: Int = 0,
    val role: String = "",
    val subscription: SubscriptionInfo? = null,
    val subscriptionStatus: ProfileSubscriptionStatus = ProfileSubscriptionStatus.Loading,
    val subscriptionError: String? = null,
    val promo: PromoTrialInfo? = null,
    val orders: List<OrderHistory> = emptyList(),
    val teamPendingInvites: Int = 0,
    val canBindUntil: String = "",
    val profileReady: Boolean = false,
    val route: ProfileRoute = ProfileRoute.None
)
