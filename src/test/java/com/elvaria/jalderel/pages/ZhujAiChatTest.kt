package com.elvaria.jalderel.pages

import aistream.AiStreamDone
import aistream.AiStreamOther
import aistream.AiStreamParser
import aistream.AiStreamToken
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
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
class ZhujAiChatTest : StandInTestBase("13800000001") {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Matches by substring, since the expected texts are parts of longer lines on the page.
     */
    private fun waitForText(text: String) = rule.waitUntilShown(text, substring = true)

    @Test
    fun aQuestionGetsAStreamedReplyAndTheChatIsListed() {
        rule.setContent { InPage { ZhujAiChat("", shellTab = 3) } }
        rule.onNode(hasSetTextAction()).performTextInput("明天浇筑要注意什么")
        rule.onNodeWithText("发送").afterClickGate().performClick()
        waitForText("收到：明天浇筑要注意什么。")
        rule.onNodeWithText("历史").afterClickGate().performClick()
        // Once the reply arrives, the chat shows up in history with a count of 2 条.
        waitForText("2 条")
    }

    @Test
    fun anEmptyQuestionIsNotSent() {
        rule.setContent { InPage { ZhujAiChat("", shellTab = 3) } }
        rule.onNodeWithText("发送").afterClickGate().performClick()
        // An empty question shows 请输入问题 instead of sending.
        rule.onNodeWithText("请输入问题").assertExists()
    }

    @Test
    fun theLegacyStreamParserReadsEventsMarkersAndPlainText() {
        assertEquals(AiStreamToken("s1", "你好"), AiStreamParser.parse("""data: {"type":"token","content":"你好","sessionId":"s1"}"""))
        // Fields missing from the done event come back as empty strings, while message and reply
        // both carry 全部.
        assertEquals(AiStreamDone("s1", "", "", "全部", "全部"), AiStreamParser.parse("""data: {"type":"done","sessionId":"s1","message":"全部","reply":"全部"}"""))
        // The [DONE] marker and a blank line both give AiStreamOther, but a data line that is not
        // JSON gives null.
        assertEquals(AiStreamOther, AiStreamParser.parse("data: [DONE]"))
        assertEquals(AiStreamOther, AiStreamParser.parse(""))
        assertNull(AiStreamParser.parse("data: 纯文本"))
    }
}
