/*
 * Holds the login screen's state as one immutable value in which every field has a default, so a
 * no-argument construction gives the starting state and later states can be derived with the
 * generated copy.
 */
package com.elvaria.jalderel.pages

/**
 * By default every flag is false, each message field is null, each text field is empty, smsLeft is
 * zero and route is LoginRoute.None.INSTANCE.
 */
data class LoginUiState(
    val privacyOk: Boolean = false,
    val agreed: Boolean = false,
    val pending: String? = null,
    val smsMode: Boolean = false,
    val username: String = "",
    val password: String = "",
    val phone: String = "",
    val smsCode: String = "",
    val captchaId: String = "",
    val captchaSvg: String = "",
    val captchaCode: String = "",
    val challengeUser: String = "",
    val challengePhone: String = "",
    val challengeCode: String = "",
    val huaweiLogin: Boolean = false,
    val appleLogin: Boolean = false,
    val wechatLogin: Boolean = false,
    val authBusy: Boolean = false,
    val codeBusy: Boolean = false,
    val error: String? = null,
    val failure: String? = null,
    val info: String? = null,
    val restoreMessage: String? = null,
    val pendingBindAfterRestore: Boolean = false,
    val smsLeft: Int = 0,
    val captchaLoading: Boolean = false,
    val route: LoginRoute = LoginRoute.None.INSTANCE,
)
