@file:JvmName("ZhujJalderelServicesKt")

package com.elvaria.jalderel.data

import api.AiApi
import api.AiV2Api
import api.AppApi
import api.AttendanceApi
import api.AuthApi
import api.BroadcastsApi
import api.CameraApi
import api.ContactOrdersApi
import api.FeedbackApi
import api.InvitesApi
import api.LogsApi
import api.NotificationsApi
import api.ProjectsApi
import api.ReferralApi
import api.SubscriptionApi
import api.SupportApi
import api.TeamsApi
import api.TemplatesApi
import api.VisaOrdersApi
import api.WeatherApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.subscription.ApiClient

/**
 * Each accessor builds a new wrapper over the client installed at call time, so a later install is
 * picked up. All accessors throw IllegalStateException before install.
 */
fun ZhujJalderelServices.ai(): AiApi = AiApi(requireApi())

fun ZhujJalderelServices.aiV2(): AiV2Api = AiV2Api(requireApi())

fun ZhujJalderelServices.app(): AppApi = AppApi(requireApi())

fun ZhujJalderelServices.attendance(): AttendanceApi = AttendanceApi(requireApi())

fun ZhujJalderelServices.auth(): AuthApi = AuthApi(requireApi())

fun ZhujJalderelServices.broadcasts(): BroadcastsApi = BroadcastsApi(requireApi())

fun ZhujJalderelServices.camera(): CameraApi = CameraApi(requireApi())

fun ZhujJalderelServices.contactOrders(): ContactOrdersApi = ContactOrdersApi(requireApi())

fun ZhujJalderelServices.feedback(): FeedbackApi = FeedbackApi(requireApi())

fun ZhujJalderelServices.invites(): InvitesApi = InvitesApi(requireApi())

fun ZhujJalderelServices.logs(): LogsApi = LogsApi(requireApi())

fun ZhujJalderelServices.notifications(): NotificationsApi = NotificationsApi(requireApi())

fun ZhujJalderelServices.projects(): ProjectsApi = ProjectsApi(requireApi())

fun ZhujJalderelServices.referral(): ReferralApi = ReferralApi(requireApi())

/** 取出已注入的 [ApiClient]；宿主尚未注入时抛出 [IllegalStateException]。 */
private fun ZhujJalderelServices.requireApi(): ApiClient =
    api ?: throw IllegalStateException(
        "宿主还没有注入会话。请从 Android 的 JalderelRenderActivity、iOS 的 ZhujJalderel 或鸿蒙的 installOhosJalderelSession 打开。"
    )

fun ZhujJalderelServices.subscription(): SubscriptionApi = SubscriptionApi(requireApi())

fun ZhujJalderelServices.support(): SupportApi = SupportApi(requireApi())

fun ZhujJalderelServices.teams(): TeamsApi = TeamsApi(requireApi())

fun ZhujJalderelServices.templates(): TemplatesApi = TemplatesApi(requireApi())

fun ZhujJalderelServices.visaOrders(): VisaOrdersApi = VisaOrdersApi(requireApi())

fun ZhujJalderelServices.weather(): WeatherApi = WeatherApi(requireApi())

/**
 * 在后台调度器上执行 [block]：成功返回 (结果, null)，失败返回 (null, 错误信息)。
 * 协程取消会照常抛出。
 */
suspend fun <T> zhujCall(block: suspend () -> T): Pair<T?, String?> =
    try {
        // Only block runs on Dispatchers.Default. The caller resumes on its own context with the
        // pair.
        Pair(withContext(Dispatchers.Default) { block() }, null)
    } catch (e: CancellationException) {
        // Rethrow cancellation so a cancelled scope actually stops and is not reported as a
        // request failure.
        throw e
    } catch (e: Throwable) {
        // Any other Throwable, Errors included, becomes a message. A null or blank message, such
        // as "  ", falls back to "请求失败".
        Pair(null, e.message?.takeIf { it.isNotBlank() } ?: "请求失败")
    }
