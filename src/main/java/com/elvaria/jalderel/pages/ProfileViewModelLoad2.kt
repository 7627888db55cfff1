/*
 * Loads the current user from the shared auth service and returns the result.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

suspend fun profileViewModelLoad2() = ZhujJalderelServices.auth().loadUser()
