/*
 * Receives WeChat payment callbacks by passing the intent to an IWXAPI. onResp broadcasts errCode
 * and errStr within this app, starts the intent from JalderelRenderActivity.launchIntent and
 * finishes. Every response takes that same path, whatever its errCode.
 */
package com.elvaria.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.elvaria.app.jalderel.JalderelRenderActivity

/**
 * 微信支付回调入口
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        const val ACTION_PAY_RESULT = "com.elvaria.app.WX_PAY_RESULT"
    }

    private lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false)
        wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating the stored intent keeps getIntent in step with the callback now being handled.
        setIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    /**
     * Requests coming from WeChat are ignored; only responses lead to a broadcast.
     */
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        android.util.Log.d("WxPayCallback", "支付回调: errCode=${resp.errCode}, errStr=${resp.errStr}")
        val intent = Intent(ACTION_PAY_RESULT).apply {
            putExtra("errCode", resp.errCode)
            putExtra("errStr", resp.errStr ?: "")
            setPackage(packageName)
        }
        sendBroadcast(intent)
        // 回到 Jalderel 主 Activity
        startActivity(JalderelRenderActivity.launchIntent(this))
        finish()
    }
}
