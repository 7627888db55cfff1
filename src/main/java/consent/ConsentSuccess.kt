package consent

/** A consent reply with the server's consent version (null when absent). */
data class ConsentSuccess(val version: Int?) : ConsentResult
