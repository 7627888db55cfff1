package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

/**
 * Resolves auth from the shared ZhujJalderelServices instance on every call.
 */
private suspend fun zhujLoadCurrentUser() =
    ZhujJalderelServices.auth().loadUser()
