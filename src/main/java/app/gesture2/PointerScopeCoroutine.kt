package app.gesture2

import app.pointer.CloudItem
import app.pointer.PointerDispatcher
import app.pointer.PointerEventPass

/**
 * Suspended block that waits on the pointer scope.
 */
class PointerScopeCoroutine(
    val pointer: CloudItem
) : suspend (PointerDispatcher) -> CloudItem? {

    /**
     * Returns the release of pointer, or null if the gesture is cancelled first.
     */
    override suspend fun invoke(scope: PointerDispatcher): CloudItem? =
        scope.waitForUpOrCancellation(PointerEventPass.Main, pointer)
}
