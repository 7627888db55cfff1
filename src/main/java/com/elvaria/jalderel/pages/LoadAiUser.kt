package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

/**
 * Loads the user through the auth service; the result may be null.
 */
internal suspend fun loadAiUser(): ZhujAiCheckedUser? = auth(ZhujJalderelServices).loadUser()
