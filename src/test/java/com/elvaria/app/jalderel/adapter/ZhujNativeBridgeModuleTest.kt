/*
 * Calls ZhujNativeBridgeModule the way the render pages do, by method name with a JSON string
 * argument, and checks the answer it returns or hands to the callback. Log drafts pass through
 * DraftJson: saved drafts are listed per project as date and type joined by a tab, and loaded back
 * as encoded JSON. An empty draft deletes the stored one, and failures come back as strings
 * starting with ERR:. The WeChat test first installs a client built on a TokenManager into
 * ZhujJalderelServices so the module can reach the login state.
 */
package com.elvaria.app.jalderel.adapter

import android.content.Context
import androidx.test.core.app.ApplicationProvider

import app.ai.LogLocalDraftPayload
import androidx.test.ext.junit.runners.AndroidJUnit4
import bridge.ClientHolder
import com.elvaria.jalderel.data.ZhujJalderelServices
import draft.DraftJson
import obtaro.TokenManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ZhujNativeBridgeModuleTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The module needs its context before any call, so it is set right after construction.
     */
    private val module = ZhujNativeBridgeModule().also { it.context = context }

    /**
     * The draft is encoded by DraftJson and nested as a string under json; the answer comes back
     * as the return value, so no callback is passed.
     */
    private fun save(draft: LogLocalDraftPayload) =
        module.call("saveLogDraft", JSONObject().put("json", DraftJson.encode(draft)).toString(), null)

    @Test
    fun aLogDraftSavedThroughTheBridgeIsListedAndLoadedBack() {
        val draft = LogLocalDraftPayload(projectId = "p1", logDate = "2026-12-16", logType = "CONSTRUCTION", productionRecord = "浇筑三层楼板")
        assertEquals("ok", save(draft))
        assertEquals("2026-12-16\tCONSTRUCTION", module.call("listLogDrafts", """{"projectId":"p1"}""", null))
        val raw = module.call("loadLogDraft", """{"projectId":"p1","logDate":"2026-12-16","logType":"CONSTRUCTION"}""", null)
        assertEquals("浇筑三层楼板", DraftJson.decode(raw as String)!!.productionRecord)
    }

    @Test
    fun savingAnEmptyDraftRemovesTheStoredOne() {
        save(LogLocalDraftPayload(projectId = "p2", logDate = "2026-12-16", logType = "CONSTRUCTION", remarkDay = "晴"))
        // Saved with only its key fields, so this second save clears the draft the first one
        // stored.
        save(LogLocalDraftPayload(projectId = "p2", logDate = "2026-12-16", logType = "CONSTRUCTION"))
        assertEquals("", module.call("listLogDrafts", """{"projectId":"p2"}""", null))
        assertEquals("", module.call("loadLogDraft", """{"projectId":"p2","logDate":"2026-12-16","logType":"CONSTRUCTION"}""", null))
    }

    @Test
    fun undecodableDraftIsAnError() {
        assertEquals("ERR:草稿无法保存", module.call("saveLogDraft", """{"json":"not json"}""", null))
    }

    @Test
    fun wechatLoginWithoutWechatSaysSoAndLeavesTheUserLoggedOut() {
        ZhujJalderelServices.install(ClientHolder.getClient(TokenManager(context)))
        var answer: Map<*, *>? = null
        module.call("startWechatLogin", "{}") { answer = it as Map<*, *> }
        assertEquals("ERR:未安装微信，请先安装后再登录", answer!!["message"])
        // The failure carries no code, and the login state stays false both in loggedIn() and in
        // loggedInState.
        assertEquals("", answer!!["code"])
        assertFalse(ZhujJalderelServices.loggedIn())
        assertFalse(ZhujJalderelServices.loggedInState.value)
    }
}
