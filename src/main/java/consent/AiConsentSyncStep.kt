/*
 * Pairs a local consent state with a nullable next consent action.
 */
package consent

data class AiConsentSyncStep(
    val local: ConsentState,
    val next: ConsentAction?,
)
