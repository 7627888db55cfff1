/*
 * Routes one two-argument callback to a composable body picked by kind, passing intArg through
 * with the Composer and Int it receives. Kinds 0 to 28 each call a different body and return its
 * result, and any other kind sets a text attribute instead.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composer
import com.elvaria.jalderel.ui.keepPaintingContent
import app.core.ComposeIcons
import node.ViewNode
import app.gesture.PagerView

// [kind] selects the callback to run; [intArg] is passed through to it.
class ComposableRouter(private val intArg: Int, private val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * For kinds 0 to 28, p1 must be a Composer and p2 an Int, or the casts throw
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // Each numbered branch returns whatever its callee returns, so the result depends on
            // kind.
            0 -> buildVolumeCalc(intArg, p1 as Composer, p2 as Int)
            1 -> messagesScreen(intArg, p1 as Composer, p2 as Int)
            2 -> recomposeAccountContent(intArg, p1 as Composer, p2 as Int)
            3 -> recomposeAccountSection(intArg, p1 as Composer, p2 as Int)
            4 -> broadcastsList(intArg, p1 as Composer, p2 as Int)
            5 -> buildAreaCalc(intArg, p1 as Composer, p2 as Int)
            6 -> buildPrivacyPage(intArg, p1 as Composer, p2 as Int)
            7 -> buildFeedbackPage(intArg, p1 as Composer, p2 as Int)
            8 -> buildUnitCalc(intArg, p1 as Composer, p2 as Int)
            9 -> invokeCloudViewerImageLoading(intArg, p1 as Composer, p2 as Int)
            10 -> recomposeAccountPanel(intArg, p1 as Composer, p2 as Int)
            11 -> invitesContent(intArg, p1 as Composer, p2 as Int)
            12 -> editProfileScreen(intArg, p1 as Composer, p2 as Int)
            13 -> invokeRebarCalc(intArg, p1 as Composer, p2 as Int)
            14 -> buildScientificCalc(intArg, p1 as Composer, p2 as Int)
            15 -> recomposeRegisterForm(intArg, p1 as Composer, p2 as Int)
            16 -> recomposeForgotPasswordForm(intArg, p1 as Composer, p2 as Int)
            17 -> recomposeSetNameForm(intArg, p1 as Composer, p2 as Int)
            18 -> recomposeLogContent(intArg, p1 as Composer, p2 as Int)
            19 -> toolsBody(intArg, p1 as Composer, p2 as Int)
            20 -> recomposeShellSection(intArg, p1 as Composer, p2 as Int)
            21 -> recomposeShellPanel(intArg, p1 as Composer, p2 as Int)
            22 -> promoTrialPromptAction(intArg, p1 as Composer, p2 as Int)
            23 -> promoTrialPromptContent(intArg, p1 as Composer, p2 as Int)
            24 -> profileMenuDividerAction(intArg, p1 as Composer, p2 as Int)
            25 -> appUpdatePromptAction(intArg, p1 as Composer, p2 as Int)
            26 -> docsBody(intArg, p1 as Composer, p2 as Int)
            27 -> recomposeWorkContent(intArg, p1 as Composer, p2 as Int)
            28 -> keepPaintingContent(intArg, p1 as Composer, p2 as Int)
            else -> {
                // Every kind outside 0 to 28 lands here, where p1 must be a ComposeIcons and p2 is
                // ignored; numberOfLines is set to intArg only when p1 is a ViewNode whose view is
                // a PagerView with a non-null attribute object, and otherwise nothing changes.
                val target = p1 as ComposeIcons
                ((target as? ViewNode)?.view as? PagerView)?.getViewAttr()?.with("numberOfLines", intArg)
                // Unit is returned whether or not the attribute was set.
                Unit
            }
        }
    }
}
