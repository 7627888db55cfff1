/*
 * Resumes a suspended coroutine only while its scope is active or there is no scope, first
 * removing the scope's cancel handler for the ref in result and the continuation from pendingJobs.
 * A throwable raised along the way goes to handleException or reaches the caller, depending on
 * BridgeManager.catchException.
 */
package bridge.coroutine

import com.tencent.kuikly.core.manager.BridgeManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import util.handleException

/**
 * Resume callback for the currently suspending coroutine.
 */
class CancellableResume(val scope: ChildJobScope?,
                        val result: Ref.ObjectRef<Any?>,
                        val continuation: Continuation<Unit>,
                        val exceptionHandler: ChildScope
) : () -> Unit {

    override fun invoke() {
        // Both branches run the same steps, but only this one catches, so with catchException off
        // an exception from resume propagates to whoever invoked this callback.
        val throwable = if (BridgeManager.catchException) {
            try {
                if (scope == null || scope.active) {
                    val ref = result.element as String?
                    if (ref != null) scope?.removeByRef(ref)
                    scope?.pendingJobs?.remove(continuation)
                    continuation.resume(Unit)
                }
                return
            } catch (t: Throwable) {
                t
            }
        } else {
            if (scope == null || scope.active) {
                val ref = result.element as String?
                if (ref != null) scope?.removeByRef(ref)
                scope?.pendingJobs?.remove(continuation)
                continuation.resume(Unit)
            }
            return
        }
        handleException(exceptionHandler, throwable)
    }
}
