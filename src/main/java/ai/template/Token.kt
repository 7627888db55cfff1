/*
 * An AiEvent carrying one piece of text.
 */
package ai.template

data class Token(val text: String) : AiEvent()
