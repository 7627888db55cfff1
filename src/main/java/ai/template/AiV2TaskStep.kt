package ai.template

/**
 * One task step shown while an AI chat message is produced. No member is read yet.
 */
class AiV2TaskStep
