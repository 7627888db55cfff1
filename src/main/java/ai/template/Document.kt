/*
 * Wraps a single AiV2Document as an AiEvent so it can be delivered alongside the other event
 * types.
 */
package ai.template

data class Document(
    val document: AiV2Document,
) : AiEvent()
