package consent

/** The prefs keys of one user's consent flags; null for a blank user id. */
object ConsentKeys {
    fun firstKey(userId: String): String? = userId.takeIf { it.isNotBlank() }?.let { "ai_consent_granted_$it" }

    fun secondKey(userId: String): String? = userId.takeIf { it.isNotBlank() }?.let { "ai_consent_synced_$it" }

    fun thirdKey(userId: String): String? = userId.takeIf { it.isNotBlank() }?.let { "ai_consent_revoke_pending_$it" }
}
