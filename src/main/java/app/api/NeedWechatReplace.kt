/*
 * LoginResult subclass that carries only a message string and is compared by value.
 */
package app.api

data class NeedWechatReplace(val message: String) : LoginResult()
