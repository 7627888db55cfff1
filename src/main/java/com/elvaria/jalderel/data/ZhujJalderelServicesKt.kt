/*
 * Extension factories on ZhujJalderelServices build a new service object around the injected
 * ApiClient on every call, with nothing cached. Each factory goes through requireApi, so it fails
 * with IllegalStateException until the host has installed a session. zhujCall wraps a suspending
 * block for callers: it runs the block on Dispatchers.Default and turns any failure into a (null,
 * message) pair. Cancellation is rethrown so that it still stops the caller. JvmName fixes the
 * name of the class that holds these top-level functions on the JVM.
 */
@file:JvmName("ZhujJalderelServicesKt")

package com.elvaria.jalderel.data

import app.api.AiSessionService
import app.api.ApiService
import app.api.AppService
import app.api.AttendanceRepository
import app.api.AuthClient
import app.api.BroadcastRepository
import app.api.CameraPhotoApi
import app.api.OrderService
import app.api.TicketService
import app.api.InviteService
import app.api.LogApiClient
import app.api.NotificationService
import app.api.ProjectApi
import app.api.InviteRepository
import app.api.SubscriptionApi
import app.api.SupportClient
import app.api.TeamService
import app.api.LogTemplateRepository
import app.api.VisaApi
import app.api.WeatherService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.subscription.ApiClient

fun ZhujJalderelServices.ai(): AiSessionService = AiSessionService(requireApi())

fun ZhujJalderelServices.aiV2(): ApiService = ApiService(requireApi())

fun ZhujJalderelServices.app(): AppService = AppService(requireApi())

fun ZhujJalderelServices.attendance(): AttendanceRepository = AttendanceRepository(requireApi())

/**
 * Used by loadProfile; like every factory here, it returns a fresh instance each time.
 */
fun ZhujJalderelServices.auth(): AuthClient = AuthClient(requireApi())

fun ZhujJalderelServices.broadcasts(): BroadcastRepository = BroadcastRepository(requireApi())

fun ZhujJalderelServices.camera(): CameraPhotoApi = CameraPhotoApi(requireApi())

fun ZhujJalderelServices.contactOrders(): OrderService = OrderService(requireApi())

fun ZhujJalderelServices.feedback(): TicketService = TicketService(requireApi())

fun ZhujJalderelServices.invites(): InviteService = InviteService(requireApi())

fun ZhujJalderelServices.logs(): LogApiClient = LogApiClient(requireApi())

fun ZhujJalderelServices.notifications(): NotificationService = NotificationService(requireApi())

fun ZhujJalderelServices.projects(): ProjectApi = ProjectApi(requireApi())

fun ZhujJalderelServices.referral(): InviteRepository = InviteRepository(requireApi())

/** 取出已注入的 [ApiClient]；宿主尚未注入时抛出 [IllegalStateException]。 */
internal fun ZhujJalderelServices.requireApi(): ApiClient =
    api ?: throw IllegalStateException(
        "宿主还没有注入会话。请从 Android 的 JalderelRenderActivity、iOS 的 ZhujJalderel 或鸿蒙的 installOhosJalderelSession 打开。"
    )

/**
 * loadSubscription, loadPromo, loadOrders and claimPromo each get their own SubscriptionApi from
 * this.
 */
fun ZhujJalderelServices.subscription(): SubscriptionApi = SubscriptionApi(requireApi())

fun ZhujJalderelServices.support(): SupportClient = SupportClient(requireApi())

fun ZhujJalderelServices.teams(): TeamService = TeamService(requireApi())

fun ZhujJalderelServices.templates(): LogTemplateRepository = LogTemplateRepository(requireApi())

fun ZhujJalderelServices.visaOrders(): VisaApi = VisaApi(requireApi())

fun ZhujJalderelServices.weather(): WeatherService = WeatherService(requireApi())

/**
 * 在后台调度器上执行 [block]：成功返回 (结果, null)，失败返回 (null, 错误信息)。
 * 协程取消会照常抛出。
 */
suspend fun <T> zhujCall(block: suspend () -> T): Pair<T?, String?> =
    try {
        // A block that legitimately returns null gives (null, null), so callers must check the
        // second element to tell success from failure.
        Pair(withContext(Dispatchers.Default) { block() }, null)
    } catch (e: CancellationException) {
        // This clause must come before the Throwable catch, or cancellation would be swallowed and
        // reported as an ordinary error pair.
        throw e
    } catch (e: Throwable) {
        // A null or blank message, for example "   ", falls back to the fixed failure text, so the
        // error slot is never blank.
        Pair(null, e.message?.takeIf { it.isNotBlank() } ?: "请求失败")
    }
