/*
 * Loads the signed-in user through the shared auth service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

suspend fun loadAuthUser() = ZhujJalderelServices.auth().loadUser()
