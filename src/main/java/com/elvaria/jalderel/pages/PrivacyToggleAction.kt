/*
 * Applies the requested AI consent change: "on" stores consent 1 and "off" deletes it.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.AppService

/**
 * Any other action value makes no call and returns Unit.
 */
internal suspend fun togglePrivacy(repo: AppService, action: MutableState<String>): Any? =
    when (action.value) {
        "on" -> repo.putAiConsent(1)
        "off" -> repo.deleteAiConsent()
        else -> Unit
    }
