package com.elvaria.jalderel.pages

import app.api.AuthClient
import app.api.ResumeBase
import app.api.SharedStateHolder
import app.api.loginWechat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * WeChat login with the authorization code; a failure's message falls back to "微信登录失败".
 * If the flow completes with only SharedStateHolder states, first throws NoSuchElementException.
 */
internal suspend fun runWechatLogin(repo: AuthClient, code: String): Any? = flow<ResumeBase> {
    emit(SharedStateHolder.INSTANCE)
    emit(repo.loginWechat(code) as ResumeBase)
}.first(::runWechatLoginFilter)
