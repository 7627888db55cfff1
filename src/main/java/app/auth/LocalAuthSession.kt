package app.auth

import android.content.SharedPreferences
import com.elvaria.jalderel.data.ZhujJalderelServices
import obtaro.TokenManager

/**
 * The signed-in session over the host's [TokenManager]: the access and refresh tokens and the
 * stored user JSON, all in the token manager's prefs.
 */
class LocalAuthSession(val tokenManager: TokenManager) {
    val tokenStore: TokenManager get() = tokenManager

    val store: TokenManager get() = tokenManager

    val prefs: SharedPreferences get() = tokenManager.prefs

    fun loadToken(): String? = prefs.getString("access_token", null)

    fun loadRefreshToken(): String? = prefs.getString("refresh_token", null)

    fun saveUser(accessToken: String, refreshToken: String) {
        prefs.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken).apply()
    }

    fun saveTokens(accessToken: String, refreshToken: String) = saveUser(accessToken, refreshToken)

    fun saveUserJson(json: String) {
        prefs.edit().putString("user", json).apply()
    }

    fun clearTokens() {
        prefs.edit().remove("access_token").remove("refresh_token").apply()
    }

    /** Drops the tokens and the stored user, so the app reads as logged out; the login state follows. */
    fun clearLogin() {
        prefs.edit().remove("access_token").remove("refresh_token").remove("user").apply()
        ZhujJalderelServices.syncLoggedIn()
    }

    fun signOut() = clearLogin()
}
