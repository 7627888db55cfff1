/*
 * Watches one activity's lifecycle and reports to ExactAlarmGate whether exact alarms are now
 * allowed, either when that activity resumes after a pause or when it is destroyed. The first
 * resume is ignored because pausedFlag is only set by onActivityPaused. finishedFlag is shared
 * with finishWatching, so only the first report counts.
 */
package obtaro

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.jvm.internal.Ref

class ActivityFinishWatcher(
    private val activity: Activity,
    private val pausedFlag: Ref.BooleanRef,
    private val finishedFlag: Ref.BooleanRef,
    private val application: Application
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        // Identity comparison ignores every other activity in the app; requiring pausedFlag skips
        // the resume that follows creation.
        if (activity === this.activity && pausedFlag.element) {
            ExactAlarmGate.finishWatching(
                finishedFlag,
                application,
                ExactAlarmGate.hasExactAlarmAccess(this.activity)
            )
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity === this.activity) {
            pausedFlag.element = true
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity === this.activity) {
            ExactAlarmGate.finishWatching(
                finishedFlag,
                application,
                ExactAlarmGate.hasExactAlarmAccess(this.activity)
            )
        }
    }

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
