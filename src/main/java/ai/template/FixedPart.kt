/*
 * Template part holding literal text, printed by toString as Fixed(text=...).
 */
package ai.template

data class FixedPart(val text: String): AiTemplatePart() {
    override fun toString(): String = "Fixed(text=$text)"
}
