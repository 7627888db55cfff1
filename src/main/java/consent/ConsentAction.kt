package consent

/** The request a consent sync sends: read, grant or revoke. */
enum class ConsentAction { GET, PUT, DELETE }
