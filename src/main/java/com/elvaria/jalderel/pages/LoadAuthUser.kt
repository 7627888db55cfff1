/*
 * Loads the user through ZhujJalderelServices' auth service and is visible only in this file.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

private suspend fun loadAuthUser() = ZhujJalderelServices.auth().loadUser()
