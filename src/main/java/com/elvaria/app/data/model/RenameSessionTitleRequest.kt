/*
 * Request body that wraps a single title string.
 */
package com.elvaria.app.data.model

data class RenameSessionTitleRequest(val title: String)
