package consent

/**
 * The locally stored AI consent flags of one user.
 */
data class ConsentState(
    val granted: Boolean,
    val synced: Boolean,
    val revokePending: Boolean,
)
