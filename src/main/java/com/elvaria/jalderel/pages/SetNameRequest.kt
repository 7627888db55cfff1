package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.setName
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

/** 提交去掉首尾空白的昵称 */
suspend fun submitNameRequest(nameState: MutableState<String>) =
    ZhujJalderelServices.auth().setName(nameState.value.trim())
