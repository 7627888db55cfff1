/*
 * Loads the user through the auth accessor on ZhujJalderelServices.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

suspend fun loadUserAction() = ZhujJalderelServices.auth().loadUser()
