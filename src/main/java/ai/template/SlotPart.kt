/*
 * Template part naming a slot key, printed by toString as Slot(key=...).
 */
package ai.template

data class SlotPart(val key: String): AiTemplatePart() {
    override fun toString(): String = "Slot(key=$key)"
}
