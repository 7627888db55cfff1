package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.nav.str
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * The account-area page contents the Java page classes bind (ZhujXxxPage.willInit); each area adds its own block.
 */
internal object `ComposableSingletons$AccountPagesKt` {
    // ---- AI pages: lambda_22 the legacy chat (ZhujAiChatPage), lambda_23 the document
    // (ZhujAiDocPage), lambda_24 the file (ZhujAiFilePage), lambda_26 the v2 document (ZhujAiV2DocPage).
    internal val lambda_22: @Composable (JSONObject) -> Unit = aiChatRoute
    internal val lambda_23: @Composable (JSONObject) -> Unit = aiDocRoute
    internal val lambda_24: @Composable (JSONObject) -> Unit = aiFileRoute
    internal val lambda_26: @Composable (JSONObject) -> Unit = aiV2DocRoute
    // ---- end AI pages
    // ── work pages: feedback, support, announcements, messages, inbox, calculators ──
    internal val lambda_2: @Composable (JSONObject) -> Unit = { feedbackRoute(it) }
    internal val lambda_3: @Composable (JSONObject) -> Unit = { SupportRoute.supportLambda(it) }
    internal val lambda_5: @Composable (JSONObject) -> Unit = { BroadcastsRoute.broadcastsLambda(it) }
    internal val lambda_7: @Composable (JSONObject) -> Unit = { MessagesRoute.messagesLambda(it) }
    internal val lambda_8: @Composable (JSONObject) -> Unit = { InboxRoute.inboxLambda(it) }
    internal val lambda_31: @Composable (JSONObject) -> Unit = { CalculatorRoute.calculatorLambda(it) }
    // ── end work pages ──
    // ── account pages: lambda_12 the membership page (ZhujUpgradePage), lambda_17 the privacy
    // settings (ZhujPrivacyPage) ──
    internal val lambda_12: @Composable (JSONObject) -> Unit = { ZhujUpgrade(str(it, "tab")) }
    internal val lambda_17: @Composable (JSONObject) -> Unit = { ZhujPrivacy() }
    internal val lambda_27: @Composable (JSONObject) -> Unit = cloudPhotosRoute
    internal val lambda_28: @Composable (JSONObject) -> Unit = CloudTrashRoute.cloudTrashLambda
    internal val lambda_29: @Composable (JSONObject) -> Unit = CameraGalleryRoute.photosLambda
    // ── account pages: lambda_1 the profile editor (ZhujEditProfilePage), lambda_12 the
    // membership page (ZhujUpgradePage), lambda_17 the privacy settings (ZhujPrivacyPage) ──
    internal val lambda_1: @Composable (JSONObject) -> Unit = editProfileRoute
    // ---- project pages: lambda_9 the invites (ZhujInvitesPage).
    internal val lambda_9: @Composable (JSONObject) -> Unit = { InvitesRoute.invitesLambda(it) }
    // ---- end project pages
    // ── logs: lambda_21 the daily reminder (ZhujReminderPage) ──
    internal val lambda_21: @Composable (JSONObject) -> Unit = reminderRoute
}
