package com.elvaria.jalderel.ui

/**
 * Per-token status-bar-icon style stack. The top entry's style is the active one; when the stack
 * is empty the style falls back to "auto".
 */
internal class StatusBarIconStack {
    private val entries = ArrayList<Pair<Any, String>>()

    /**
     * Moves `token` to the top with `style` and applies it.
     */
    fun push(
        token: Any,
        style: String,
        apply: (String) -> Unit,
    ) {
        // Removing first makes a re-push move the token to the top instead of adding a duplicate.
        entries.removeAll { it.first === token }
        entries.add(token to style)
        // Applies even when the top style is unchanged.
        apply(entries.last().second)
    }

    /** Removes `token`'s entry; applies the resolved top style if it actually changed. */
    fun pop(
        token: Any,
        apply: (String) -> Unit,
    ) {
        val before = entries.lastOrNull()?.second
        entries.removeAll { it.first === token }
        val after = entries.lastOrNull()?.second ?: "auto"
        // Popping a token that is not on top, or one that was never pushed, applies nothing. For
        // example, with [A:dark, B:light], popping A keeps light on top.
        if (before != after) apply(after)
    }
}
