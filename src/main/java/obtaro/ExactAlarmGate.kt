/*
 * Holds the shared state for waiting on exact-alarm permission: callbacks queue in
 * pendingCallbacks while activeWatcher listens, and finishWatching drains both.
 */
package obtaro

import android.app.AlarmManager
import android.app.Application
import android.content.Context
import android.os.Build
import kotlin.jvm.internal.Ref

object ExactAlarmGate {
    val pendingCallbacks = mutableListOf<(Boolean) -> Unit>()
    var activeWatcher: ActivityFinishWatcher? = null

    fun hasExactAlarmAccess(context: Context): Boolean {
        // Before Android 12 no exact-alarm permission exists, so access is reported as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        val manager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return false
        return manager.canScheduleExactAlarms()
    }

    /** 只执行一次：注销生命周期监听，并把结果交给所有等待的回调。 */
    fun finishWatching(finishedFlag: Ref.BooleanRef, application: Application, allowed: Boolean) {
        if (finishedFlag.element) return
        finishedFlag.element = true
        activeWatcher?.let { application.unregisterActivityLifecycleCallbacks(it) }
        // Copying before clearing means a callback that queues a new entry is neither dropped nor
        // run in this pass.
        val callbacks = pendingCallbacks.toList()
        pendingCallbacks.clear()
        activeWatcher = null
        callbacks.forEach { it(allowed) }
    }
}
