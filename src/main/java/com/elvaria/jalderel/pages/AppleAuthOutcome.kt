package com.elvaria.jalderel.pages

/**
 * Apple 登录授权结果。字段语义：
 * - [identityToken] / [authorizationCode] 授权凭证，缺省为空串
 * - [fullName] 用户姓名，缺省为空串
 * - [cancelled] 用户主动取消
 * - [error] 其它错误的提示文案
 */
data class AppleAuthOutcome(
    val identityToken: String = "",
    val fullName: String = "",
    val authorizationCode: String = "",
    val cancelled: Boolean = false,
    val error: String? = null,
)
