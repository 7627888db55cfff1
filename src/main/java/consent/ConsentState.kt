package consent

/** The local AI-consent flags of one user: granted, synced to the server, revoke not yet sent. */
data class ConsentState(
    val granted: Boolean,
    val synced: Boolean,
    val revokePending: Boolean,
)
