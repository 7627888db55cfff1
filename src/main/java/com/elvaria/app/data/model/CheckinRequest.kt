/*
 * Carries an optional check-in date and remark; either may be left null.
 */
package com.elvaria.app.data.model

data class CheckinRequest(val date: String? = null, val remark: String? = null)
