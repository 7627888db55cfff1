package reducer

import ai.template.AiV2Turn
import ai.template.MessageStatus

/** The turn as the user's stop leaves it: finished, its message STOPPED, an empty reply noted as stopped. */
internal fun stopTurn(turn: AiV2Turn): AiV2Turn =
    turn.copy(
        message = turn.message.copy(status = MessageStatus.STOPPED, content = turn.message.content.ifBlank { "（已停止生成）" }),
        finished = true,
    )
