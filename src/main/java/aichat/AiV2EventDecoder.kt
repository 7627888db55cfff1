package aichat

import ai.template.AiEvent

/**
 * Turns the streamed lines (AgentStreamCoroutine hands over whole lines) into events: the payload
 * of each `data:` line goes to [parse] (pages.AiEventDecoder).
 */
class AiV2EventDecoder(private val parse: (String) -> AiEvent?) {
    fun feed(chunk: String): List<AiEvent> =
        chunk.split('\n').mapNotNull { line -> line.trim().takeIf { it.startsWith("data:") }?.let { parse(it.removePrefix("data:")) } }

    fun flush(): List<AiEvent> = emptyList()
}
