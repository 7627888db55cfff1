package com.elvaria.jalderel.pages

import ai.template.Done
import ai.template.QuotaExceeded
import ai.template.Start
import ai.template.Token
import aichat.AiV2EventDecoder
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ZhujAiV2Test : StandInTestBase("13800000001") {
    @get:Rule
    val rule = createComposeRule()

    private fun waitForText(text: String) = rule.waitUntilShown(text, substring = true)

    @Test
    fun aQuestionGetsAStreamedReplyAndTheSessionIsListed() {
        // Opened as a pushed page (shellTab 0): outside a render activity no preference keeps guide D done,
        // and its mask (AI tab only) would take the taps.
        rule.setContent { InPage { ZhujAiV2("", "", false, false, "", 0, 0) } }
        // An empty send first shows 请输入问题或上传图片, which must clear once a real question goes out.
        rule.onNodeWithText("发送").afterClickGate().performClick()
        waitForText("请输入问题或上传图片")
        rule.onNode(hasSetTextAction()).performTextInput("明天浇筑要注意什么")
        rule.onNodeWithText("发送").afterClickGate().performClick()
        waitForText("收到：明天浇筑要注意什么。")
        rule.waitUntilGone("请输入问题或上传图片") // the empty try's message goes with the question sent
        rule.onNodeWithText("历史").afterClickGate().performClick()
        // History must list the new session with 2 条 and a delete action.
        waitForText("2 条")
        waitForText("删除")
    }

    @Test
    fun theV2StreamParserReadsEventsAndSkipsMarkers() {
        // One chunk holding blank lines, three events and the [DONE] marker decodes to exactly the
        // three events, in order; the marker adds nothing.
        val events = AiV2EventDecoder(AiEventDecoder()).feed(
            "data: {\"type\":\"start\",\"sessionId\":\"s1\"}\n\ndata: {\"type\":\"token\",\"text\":\"你好\"}\n" +
                "data: {\"type\":\"quota_exceeded\",\"message\":\"用完\",\"used\":5,\"limit\":5}\ndata: [DONE]",
        )
        // The quota event has no field for the second argument, so it comes through as null.
        assertEquals(listOf(Start("s1"), Token("你好"), QuotaExceeded("用完", null, 5, 5)), events)
        // A single JSON event goes straight to AiEventDecoder. A quotaExceeded object decodes to
        // true on Done, and stopped and reply are kept.
        val done = AiEventDecoder()("""{"type":"done","sessionId":"s1","reply":"全部","stopped":true,"quotaExceeded":{"kind":"chat"}}""") as Done
        assertTrue(done.stopped && done.quotaExceeded && done.reply == "全部")
    }
}
