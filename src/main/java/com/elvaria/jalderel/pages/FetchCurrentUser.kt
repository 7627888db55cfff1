/*
 * Returns whatever the auth service's loadUser yields, typed only as Any?.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

internal suspend fun fetchCurrentUser(): Any? =
    ZhujJalderelServices.auth().loadUser()
