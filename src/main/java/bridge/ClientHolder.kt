package bridge

import obtaro.TokenManager
import app.auth.LocalAuthSession
import app.subscription.ApiClient

object ClientHolder {
    @Volatile
    private var client: ApiClient? = null

    @Volatile
    private var clientToken: TokenManager? = null

    // Reuses the cached client as long as it was built for the same token manager instance.
    fun getClient(tokenManager: TokenManager): ApiClient {
        val cached: ApiClient? = client
        val cachedToken: TokenManager? = cached?.session?.tokenManager
        // This fast path takes no lock; the token comes from the cached client itself, so the pair
        // always matches. A mismatch falls through to the check under the lock.
        if (cached != null && cachedToken === tokenManager) {
            return cached
        }
        return synchronized(this) {
            val current: ApiClient? = client
            val currentToken: TokenManager? = clientToken
            // Token managers are compared by identity, so a different instance replaces the cached
            // client even if it holds equal data.
            if (current == null || currentToken !== tokenManager) {
                val created = ApiClient({ tokenManager.accessToken }, LocalAuthSession(tokenManager))
                client = created
                clientToken = tokenManager
                created
            } else {
                current
            }
        }
    }
}
