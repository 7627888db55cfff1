/*
 * LoginResult subclass that holds a LoginResponse and is compared by value.
 */
package app.api

import app.model.LoginResponse

data class Done(val login: LoginResponse) : LoginResult()
