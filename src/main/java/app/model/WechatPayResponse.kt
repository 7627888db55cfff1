/*
 * WeChat Pay parameters. package is a Kotlin keyword, hence packageStr, and only out_trade_no may
 * be absent from input.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class WechatPayResponse(
    val appid: String, val partnerid: String, val prepayid: String,
    @SerialName("package") val packageStr: String, val noncestr: String,
    val timestamp: String, val sign: String,
    @SerialName("out_trade_no") val outTradeNo: String = ""
)
