package app.api

import app.model.User

/**
 * A finished login: the user, the restore notice to show (if any) and whether the account still
 * needs a phone bound. The subtypes carry the other outcomes.
 */
open class LoginResult(
    val user: User? = null,
    val notice: String? = null,
    val needBindPhone: Boolean = false,
)
