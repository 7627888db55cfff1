package app.gesture2

import app.pointer.CloudItem
import app.pointer.PointerDispatcher
import app.pointer.PointerEventPass
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import render.event.EventArgs

/**
 * Waits for the pointer to be released and reports it through [onTap];
 * otherwise reports the earlier pointer in [holder] through [onLongPress].
 */
class TapTimeoutCoroutine(
    val pointer: CloudItem,
    val scope: CoroutineScope,
    val onTap: (EventArgs) -> Unit,
    val onLongPress: TapCallback,
    val holder: Ref.ObjectRef<CloudItem?>,
    val handlers: PressScope
) : suspend (PointerDispatcher) -> Unit {

    override suspend fun invoke(frame: PointerDispatcher) {
        val up = frame.waitForUpOrCancellation(PointerEventPass.Main, pointer)
        if (up != null) {
            // The release is consumed before the tap is reported.
            up.consume()
            scope.launch(block = PressStateAction(handlers, 6))
            onTap.invoke(up.position)
            return
        }
        // The second press was cancelled, so the earlier release held in holder is reported
        // instead. holder must be set or the cast throws.
        scope.launch(block = PressStateAction(handlers, 7))
        onLongPress.invoke((holder.element as CloudItem).position)
    }
}
