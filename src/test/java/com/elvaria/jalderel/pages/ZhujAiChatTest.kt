package com.elvaria.jalderel.pages

import aistream.AiStreamDone
import aistream.AiStreamOther
import aistream.AiStreamParser
import aistream.AiStreamToken
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ZhujAiChatTest {
    @get:Rule
    val rule = createComposeRule()

    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aQuestionGetsAStreamedReplyAndTheChatIsListed() {
        val server = startStandIn("13800000001")
        try {
            rule.setContent { InPage { ZhujAiChat("", shellTab = 3) } }
            rule.onNode(hasSetTextAction()).performTextInput("明天浇筑要注意什么")
            Thread.sleep(700) // taps within 600 ms of the last accepted one are dropped (ZhujClickGate)
            rule.onNodeWithText("发送").performClick()
            waitForText("收到：明天浇筑要注意什么。")
            // Taps closer than ZhujClickGate's 600 ms to the last accepted one are dropped.
            Thread.sleep(700)
            rule.onNodeWithText("历史").performClick()
            waitForText("2 条")
        } finally {
            stopStandIn(server)
        }
    }

    @Test
    fun anEmptyQuestionIsNotSent() {
        rule.setContent { InPage { ZhujAiChat("", shellTab = 3) } }
        Thread.sleep(700) // taps within 600 ms of the last accepted one are dropped (ZhujClickGate)
        rule.onNodeWithText("发送").performClick()
        rule.onNodeWithText("请输入问题").assertExists()
    }

    @Test
    fun theLegacyStreamParserReadsEventsMarkersAndPlainText() {
        assertEquals(AiStreamToken("s1", "你好"), AiStreamParser.parse("""data: {"type":"token","content":"你好","sessionId":"s1"}"""))
        assertEquals(AiStreamDone("s1", "", "", "全部", "全部"), AiStreamParser.parse("""data: {"type":"done","sessionId":"s1","message":"全部","reply":"全部"}"""))
        assertEquals(AiStreamOther, AiStreamParser.parse("data: [DONE]"))
        assertEquals(AiStreamOther, AiStreamParser.parse(""))
        assertNull(AiStreamParser.parse("data: 纯文本"))
    }
}
