/*
 * Loads the AI consent record from the app service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.app

private suspend fun fetchAiConsent() = ZhujJalderelServices.app().getAiConsent()
