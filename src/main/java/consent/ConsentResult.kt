package consent

/** What a consent request came back with: [ConsentSuccess] or a [ConsentError]. */
sealed interface ConsentResult
