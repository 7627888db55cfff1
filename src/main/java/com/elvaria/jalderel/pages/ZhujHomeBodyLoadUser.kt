/*
 * Private suspend wrapper around the auth service's loadUser, so it must run inside a coroutine.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

private suspend fun zhujHomeBodyLoadUser() = ZhujJalderelServices.auth().loadUser()
