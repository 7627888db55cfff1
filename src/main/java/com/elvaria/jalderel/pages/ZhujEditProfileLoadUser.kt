/*
 * Loads the current user through the auth service as a thin suspend wrapper.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

internal suspend fun zhujEditProfileLoadUser() = ZhujJalderelServices.auth().loadUser()
