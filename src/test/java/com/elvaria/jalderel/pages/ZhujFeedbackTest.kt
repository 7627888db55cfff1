/*
 * Drives the feedback page in Compose tests against the test backend, signed in as the account
 * given to StandInTestBase. Results are checked by reading tickets back from the backend, not only
 * from the screen. One test picks a category chip, fills the title and description, checks that
 * tapping a label takes focus away from the description, then submits and expects exactly one
 * stored ticket. The other submits with nothing filled in and expects a prompt and no stored
 * ticket.
 */
package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.feedback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** 意见反馈 page against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class ZhujFeedbackTest : StandInTestBase("13800000004") {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Fetches the tickets from the backend synchronously on every call, so each poll inside
     * waitUntil sees the current server state.
     */
    private fun tickets() = runBlocking { ZhujJalderelServices.feedback().getTickets().map(::feedbackTicket) }

    private fun waitForText(text: String) = compose.waitUntilShown(text)

    @Test
    fun aTicketIsSubmittedAndListed() {
        compose.openRoute("zhuj_feedback")
        waitForText("我的工单记录")
        compose.onNodeWithText("建议").performClick()
        // Text fields are addressed by their index in the semantics tree: 0 takes the title and 1
        // the description, so reordering the page's fields would swap them.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("导出慢")
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("月报导出要等一分钟")
        // A tap outside the fields dismisses the keyboard (FeedbackKeyboardDismissAction).
        compose.onAllNodes(hasSetTextAction())[1].assertIsFocused()
        compose.onNodeWithText("问题描述").performClick()
        compose.onAllNodes(hasSetTextAction())[1].assertIsNotFocused()
        compose.onNodeWithText("提交").afterClickGate().performClick()
        // Submitting is asynchronous, so the backend is polled for up to 30 seconds; single()
        // below throws if the backend stored no ticket or more than one.
        compose.waitUntil(30_000) { tickets().isNotEmpty() }
        // The chip tapped above, 建议, must be stored as the category feature.
        assertEquals("feature", tickets().single().category)
        assertEquals("月报导出要等一分钟", tickets().single().description)
        waitForText("导出慢")
    }

    @Test
    fun anEmptyDescriptionIsRefusedBeforeAnyRequest() {
        compose.openRoute("zhuj_feedback")
        waitForText("提交")
        compose.onNodeWithText("提交").performClick()
        waitForText("请填写问题描述")
        // A ticket count of zero shows that validation stopped the submit before any request was
        // sent.
        assertEquals(0, tickets().size)
    }
}
