/*
 * Holds an optional count and skipped total; either stays null when absent.
 */
package com.elvaria.app.data.model

data class CountResponse(val count: Int? = null, val skipped: Int? = null)
