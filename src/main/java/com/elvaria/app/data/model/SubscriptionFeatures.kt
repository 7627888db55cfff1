package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/** 订阅功能开关 */
data class SubscriptionFeatures(
    @SerializedName("pdfExport") val pdfExport: Boolean? = null,
    @SerializedName("docxExport") val docxExport: Boolean? = null,
)
