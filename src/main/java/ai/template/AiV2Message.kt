/*
 * Holds one chat message with its attachments, tool cards, task steps, record drafts and error or
 * refusal state; every field except localId, role and content has a default, so callers pass only
 * what applies.
 */
package ai.template

data class AiV2Message(
    val localId: String,
    val role: String,
    val content: String,
    val status: MessageStatus = MessageStatus.COMPLETE,
    val documents: List<AiV2DocumentCard> = emptyList(),
    val imageSources: List<AiV2ImageSourceCard> = emptyList(),
    val localImages: List<AiV2LocalImage> = emptyList(),
    val tools: List<AiV2ToolCard> = emptyList(),
    val progressText: String? = null,
    val steps: List<AiV2TaskStep> = emptyList(),
    val recordDrafts: List<AiV2RecordDraft> = emptyList(),
    val errorText: String? = null,
    val refused: Boolean = false,
    val engine: String? = null,
    val timestamp: String? = null,
    val legacyFileId: String? = null,
    val legacyFileName: String? = null,
    val legacyFileUrl: String? = null,
    val needProject: Boolean = false,
    val needProjectReason: String? = null,
    val hidePrompt: Boolean = false,
) {
    /**
     * True only for the exact lowercase role "user"; any other role, including other casing, is
     * not a user message.
     */
    val isUser: Boolean get() = role == "user"
}
