/*
 * Receives WeChat OpenSDK callbacks for login and sharing. onCreate and onNewIntent hand the
 * incoming intent to an IWXAPI, which calls back onReq or onResp. onResp turns an authorization
 * response into a login broadcast carrying code, errCode and errStr. It turns a share response
 * into a toast plus a share broadcast. It then finishes the activity whatever the response type.
 */
package com.elvaria.app.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录 / 分享回调入口
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        const val ACTION_LOGIN_RESULT = "com.elvaria.app.WX_LOGIN_RESULT"
        const val ACTION_SHARE_RESULT = "com.elvaria.app.WX_SHARE_RESULT"
    }

    private lateinit var wxApi: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false)
        wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // 微信请求回调，目前不需要处理
    }

    override fun onResp(resp: BaseResp) {
        android.util.Log.d("WxLoginCallback", "登录回调: errCode=${resp.errCode}, type=${resp.type}, errStr=${resp.errStr}")

        if (resp is SendAuth.Resp) {
            // A missing code becomes an empty string, so receivers always get a string extra.
            val code = resp.code ?: ""
            // Only whether the code is blank and its length are logged, never the code itself.
            android.util.Log.d("WxLoginCallback", "SendAuth.Resp code是否为空=${code.isBlank()}, code长度=${code.length}, errCode=${resp.errCode}")

            val intent = Intent(ACTION_LOGIN_RESULT).apply {
                putExtra("code", code)
                putExtra("errCode", resp.errCode)
                putExtra("errStr", resp.errStr ?: "")
                // setPackage limits delivery to receivers inside this app.
                setPackage(packageName)
            }
            sendBroadcast(intent)
            android.util.Log.d("WxLoginCallback", "已发送广播 code长度=${code.length} errCode=${resp.errCode}")
        } else if (resp is SendMessageToWX.Resp) {
            android.util.Log.d("WxShareCallback", "分享回调: errCode=${resp.errCode}, errStr=${resp.errStr}")

            // 0 is the SDK's success code and -2 its user-cancel code; any other value is shown to
            // the user as a failure with the number.
            when (resp.errCode) {
                0 -> Toast.makeText(applicationContext, "已分享到微信", Toast.LENGTH_SHORT).show()
                -2 -> {
                    // 用户取消，无需提示
                }
                else -> Toast.makeText(applicationContext, "微信分享失败（错误码 ${resp.errCode}），请返回重试", Toast.LENGTH_SHORT).show()
            }

            val intent = Intent(ACTION_SHARE_RESULT).apply {
                putExtra("errCode", resp.errCode)
                putExtra("errStr", resp.errStr ?: "")
                setPackage(packageName)
            }
            sendBroadcast(intent)
        } else {
            android.util.Log.d("WxLoginCallback", "非SendAuth.Resp，跳过（type=${resp.type}）")
        }
        // Reached from every branch, so the activity does not stay open after any callback.
        finish()
    }
}
