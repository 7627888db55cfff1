package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

/**
 * Loads the user through the shared ZhujJalderelServices auth service.
 */
internal suspend fun authUserRequest() = ZhujJalderelServices.auth().loadUser()
