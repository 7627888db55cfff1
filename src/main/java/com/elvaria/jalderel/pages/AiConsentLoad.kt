/*
 * Fetches the current AI consent value from the given service, untyped.
 */
package com.elvaria.jalderel.pages

import app.api.AppService

internal suspend fun loadAiConsent(repo: AppService): Any? = repo.getAiConsent()
