/*
 * Carries the WeChat Pay app-payment parameters, with each field bound to its JSON key through
 * Gson's @SerializedName.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key "package" is bound to packageStr because package is a reserved word in Kotlin.
 */
data class WechatPayResponse(
    @SerializedName("appid") val appid: String,
    @SerializedName("partnerid") val partnerid: String,
    @SerializedName("prepayid") val prepayid: String,
    @SerializedName("package") val packageStr: String,
    @SerializedName("noncestr") val noncestr: String,
    @SerializedName("timestamp") val timestamp: String,
    @SerializedName("sign") val sign: String,
    // 商户订单号
    @SerializedName("outTradeNo") val outTradeNo: String = ""
)
