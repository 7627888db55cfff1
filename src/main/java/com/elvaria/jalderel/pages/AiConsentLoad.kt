package com.elvaria.jalderel.pages

import app.api.ApiService2

/**
 * Returns the consent response as is, untyped, for the caller to interpret.
 */
internal suspend fun loadAiConsent(repo: ApiService2): Any? = repo.getAiConsent()
