/*
 * Asks the shared auth service to load a user, which may be null.
 */
package com.elvaria.jalderel.pages

import app.model.User
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

internal suspend fun loadAiUser(): User? = ZhujJalderelServices.auth().loadUser()
