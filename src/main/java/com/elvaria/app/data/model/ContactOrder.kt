package com.elvaria.app.data.model

import d6.b_2

/**
 * visaCount is text defaulting to "0"; parse it before numeric comparison.
 */
data class ContactOrder(
    val id: String, val title: String, val reason: String? = null, val content: String? = null,
    val date: String, val status: String = "draft", val locationPart: String? = null,
    val rawInput: String? = null, val creatorName: String? = null,
    @b_2("visaCount") val visaCount: String = "0",
)
