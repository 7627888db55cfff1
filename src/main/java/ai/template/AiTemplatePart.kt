package ai.template

/**
 * One run of a template line: literal text (FixedPart) or a slot key (SlotPart).
 */
sealed class AiTemplatePart
