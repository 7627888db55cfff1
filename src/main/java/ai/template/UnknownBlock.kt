/*
 * Event holding a block type and its raw text, printed by toString as Unknown(...).
 */
package ai.template

data class UnknownBlock(val type: String, val raw: String): AiEvent() {
    override fun toString(): String = "Unknown(type=$type, raw=$raw)"
}
