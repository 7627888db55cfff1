/*
 * Loads the signed-in user through the shared auth service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

private suspend fun loadCurrentUser() =
    ZhujJalderelServices.auth().loadUser()
