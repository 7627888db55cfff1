package com.elvaria.jalderel.ui

import com.tencent.kuikly.compose.ui.graphics.Color

/**
 * Token-keyed push/pop of bar colors.
 * Pops are matched BY TOKEN, not blindly popping the top. The applied
 * value is re-pushed only when the TOP entry changes.
 */
internal class BarColorStack(
    private val onTop: (Color?) -> Unit,
) {
    private val entries = mutableListOf<Pair<Any, Color>>()

    fun push(token: Any, color: Color) {
        entries.add(token to color)
        onTop(entries.last().second)
    }

    fun pop(token: Any) {
        val beforeTop = entries.lastOrNull()?.second
        // Every entry with this token is removed by identity, and an unknown token changes
        // nothing.
        entries.removeAll { it.first === token }
        val afterTop = entries.lastOrNull()?.second
        // Colors are compared, not tokens, so replacing a top with the same color does not notify;
        // an emptied stack reports null.
        if (beforeTop != afterTop) onTop(afterTop)
    }
}
