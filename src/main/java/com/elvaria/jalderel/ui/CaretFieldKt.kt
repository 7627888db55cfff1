@file:JvmName("CaretFieldKt")

package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Caret-aware text-field state for Jalderel inputs whose displayed text can differ from
 * what the user typed (for example grouped phone or card numbers).
 *
 * [transform] is the optional per-keystroke formatter. Its result replaces the edit when it
 * changed the text or when a composition is open; the caret is then tracked through the
 * change with [caretAfterEdit] and the composition is dropped. Otherwise the edit is taken
 * as it came, with [fixCaret] only patching a caret left at the end.
 */
@Composable
fun rememberCaretField(
    value: String,
    onValue: (String) -> Unit,
    transform: ((String) -> String)? = null,
): CaretField {
    val scope = rememberCoroutineScope()
    // Created once with the caret at the end; later changes to value go through display.
    val state = remember {
        mutableStateOf(
            TextFieldValue(
                text = value,
                selection = TextRange(value.length, value.length),
            ),
        )
    }

    val currentState = state.value
    val display = if (currentState.text == value) {
        currentState // raw + cursor already in sync with the controlled value
    } else {
        // external change – carry the caret across the change instead of snapping to the
        // end, so mid-string editing keeps the caret where the user was.
        val caret = caretAfterEdit(currentState, value)
        TextFieldValue(value, TextRange(caret, caret))
    }

    // Stores the caret derived for an external change, so the next edit and fixCaret start from
    // what was shown.
    SideEffect { onCaretFieldSynced(display, state) }

    return CaretField(
        value = display,
        onValueChange = { incoming ->
            onCaretFieldChange(transform, display, value, onValue, scope, state, incoming)
        },
    )
}

/** Applies an edit from the field: optional reformat, caret fix, then reports a changed text. */
private fun onCaretFieldChange(
    transform: ((String) -> String)?,
    display: TextFieldValue,
    value: String,
    onValue: (String) -> Unit,
    scope: CoroutineScope,
    state: MutableState<TextFieldValue>,
    incoming: TextFieldValue,
) {
    val composing = incoming.composition
    val displayedText = incoming.text
    val next = transform?.invoke(displayedText)
    // Take the reformat when it changed the text, or when a composition is still open:
    // committing it with no composition collapses that composition.
    val collapseComposition = next != null && (next != displayedText || composing != null)
    val nextDisplay = if (next != null && collapseComposition) {
        val caret = caretAfterEdit(display, next)
        TextFieldValue(next, TextRange(caret, caret), null)
    } else {
        incoming
    }
    state.value = fixCaret(display, nextDisplay)
    // The Jalderel frame repaint is launched in the composition scope after the state update.
    if (state.value.text != value) {
        onValue(state.value.text)
        scope.launch { paintJalderelFrame() }
    } else if (collapseComposition) {
        scope.launch { paintJalderelFrame() }
    }
}

/** value → display after the controlled string moved (an async reformat, a clear…). */
private fun onCaretFieldSynced(
    displayed: TextFieldValue,
    state: MutableState<TextFieldValue>,
) {
    // Writes only on a real difference, so the write-back settles after one pass instead of
    // looping through recomposition.
    if (displayed.text != state.value.text ||
        displayed.selection != state.value.selection ||
        displayed.composition != state.value.composition
    ) {
        state.value = displayed
    }
}

/**
 * Caret position in [newText] after [previous] was edited into it: behind the replaced part
 * when the text before and after the old selection is kept, else behind the part that
 * differs from the common prefix and suffix.
 */
fun caretAfterEdit(
    previous: TextFieldValue,
    newText: String,
): Int {
    val oldText = previous.text
    if (oldText == newText) {
        return previous.selection.end.coerceIn(0, newText.length)
    }
    val selectionStart = previous.selection.min.coerceIn(0, oldText.length)
    val selectionEnd = previous.selection.max.coerceIn(0, oldText.length)
    val before = oldText.substring(0, selectionStart)
    val after = oldText.substring(selectionEnd)
    // The length check rejects overlapping matches: old "aa" with the caret at 1 and new "a" both
    // start and end with "a", but 1+1 > 1, so the diff below is used.
    if (newText.startsWith(before) && newText.endsWith(after) &&
        before.length + after.length <= newText.length
    ) {
        // Old "12345" with the caret at 2, new "12a345": the kept tail is "345", so the caret goes
        // to 6-3 = 3, behind "a".
        return (newText.length - after.length).coerceIn(0, newText.length)
    }
    val limit = minOf(oldText.length, newText.length)
    var prefix = 0
    while (prefix < limit && oldText[prefix] == newText[prefix]) prefix++
    val oldRest = oldText.length - prefix
    val newRest = newText.length - prefix
    var suffix = 0
    // The suffix is capped by what is left after the prefix, so the two never overlap.
    while (suffix < oldRest && suffix < newRest &&
        oldText[oldText.length - 1 - suffix] == newText[newText.length - 1 - suffix]
    ) {
        suffix++
    }
    // Old "1234" with the caret at the end, new "12 34": prefix 2, suffix 2, so the caret goes to
    // 5-2 = 3.
    return (newText.length - suffix).coerceIn(0, newText.length)
}

/**
 * Returns incoming unchanged unless the text changed, no composition is open and the caret is
 * collapsed at the very end; only that case is re-placed.
 */
fun fixCaret(
    previous: TextFieldValue,
    incoming: TextFieldValue,
): TextFieldValue {
    val composing = incoming.composition
    val displayedText = incoming.annotatedString
    val t = displayedText.text
    // An open composition is left as the input method set it.
    if (t == previous.text || composing != null) return incoming
    val cursor = incoming.selection.start
    if (cursor != incoming.selection.end || cursor != t.length) return incoming
    // The text changed and the caret was planted at the very end. Restore it with the same
    // diff logic that places the caret on the controlled value, so the caret stays where
    // the user is instead of snapping to the end.
    val fixed = caretAfterEdit(previous, t)
    if (fixed == t.length) return incoming // nowhere better to put it – neutral no-op
    return TextFieldValue(displayedText, TextRange(fixed, fixed), composing)
}
