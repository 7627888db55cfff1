/*
 * Loads the current user through the auth service and returns its result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

suspend fun loadCurrentUser() =
    ZhujJalderelServices.auth().loadUser()
