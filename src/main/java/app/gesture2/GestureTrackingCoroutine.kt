/*
 * Runs one press gesture as a suspending pointer handler. It waits for a down, then for an up, a
 * cancellation or a long-press timeout. When a second-tap callback exists, it then waits up to 300
 * ms for another down. Press state changes are reported by launching PressResetAction,
 * PressStateAction and PressCallbackAction on scope, so they run separately from the pointer
 * handling. upOrCancel carries the first up into TapTimeoutCoroutine during the second press.
 */
package app.gesture2

import app.pointer.CloudItem
import app.pointer.PointerDispatcher
import app.pointer.PointerTimeoutException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import render.event.EventArgs

/**
 * Handles one press: waits for the first down, then for a release or a long press,
 * and then for an optional second press within 300 ms.
 */
class GestureTrackingCoroutine(
    val scope: CoroutineScope,
    val onDown: suspend PressScope.(EventArgs) -> Unit,
    val onMove: ((EventArgs) -> Unit)?,
    val onDrag: ((EventArgs) -> Unit)?,
    val handlers: TapCallback,
    val holder: PressScope
) : suspend (PointerDispatcher) -> Unit {

    override suspend fun invoke(event: PointerDispatcher) {
        val down = event.awaitFirstDown()
        down.consume()
        scope.launch(start = CoroutineStart.DEFAULT, block = PressResetAction(holder, 1))
        // onDown is compared by identity with NoPressGesture, and that sentinel skips the callback
        // launch.
        if (onDown !== NoPressGesture) {
            scope.launch(block = PressCallbackAction(onDown, holder, down, 0))
        }
        // Without onMove the timeout is pushed so far out that no long press fires.
        val timeoutMillis = if (onMove != null) {
            event.viewConfiguration.longPressTimeoutMillis
        } else {
            Long.MAX_VALUE / 2
        }
        val upOrCancel = Ref.ObjectRef<CloudItem?>()
        try {
            upOrCancel.element = event.withTimeout(timeoutMillis, PointerScopeCoroutine(down))
            val up = upOrCancel.element
            // A null result means the press was cancelled, not released.
            if (up == null) {
                scope.launch(block = PressStateAction(holder, 3))
            } else {
                up.consume()
                scope.launch(block = PressStateAction(holder, 4))
            }
        } catch (e: PointerTimeoutException) {
            onMove?.invoke(down.position)
            event.consumeUntilUp()
            scope.launch(block = PressStateAction(holder, 5))
        }

        // After a cancel or a long press, upOrCancel stays null, so nothing more is reported.
        val up = upOrCancel.element ?: return
        val onSecondTap = onDrag
        if (onSecondTap == null) {
            handlers.invoke(up.position)
            return
        }

        // If no second down arrives within 300 ms, the gesture counts as a single tap at the first
        // up's position.
        val secondDown = event.withTimeoutOrNull(300L, SecondDownCoroutine(up))
        if (secondDown == null) {
            handlers.invoke(up.position)
            return
        }
        scope.launch(start = CoroutineStart.DEFAULT, block = PressResetAction(holder, 2))
        if (onDown !== NoPressGesture) {
            scope.launch(block = PressCallbackAction(onDown, holder, secondDown, 1))
        }
        try {
            event.withTimeout(timeoutMillis, TapTimeoutCoroutine(secondDown, scope, onSecondTap, handlers, upOrCancel, holder))
        } catch (e: PointerTimeoutException) {
            handlers.invoke((upOrCancel.element as CloudItem).position)
            onMove?.invoke(secondDown.position)
            event.consumeUntilUp()
            scope.launch(block = PressStateAction(holder, 2))
        }
    }
}
