/*
 * Wraps a list of string ids in one object under the field ids.
 */
package com.elvaria.app.data.model

data class IdsRequest(val ids: List<String>)
