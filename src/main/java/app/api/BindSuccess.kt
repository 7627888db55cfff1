package app.api

import app.model.LoginResponse

/** A bind that went through; the login it returned is saved. */
data class BindSuccess(val login: LoginResponse) : LoginResult(login.user)
