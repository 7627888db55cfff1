/*
 * Holds item, unit and qty as strings, each with an empty-string default.
 */
package com.elvaria.app.data.model

data class QuantityItem(
    val item: String = "",
    val unit: String = "",
    val qty: String = ""
)
