/*
 * Tracks every created Activity through lifecycle callbacks, so other code can find a current host
 * activity and can close every page except the login shell. install must run on the Application
 * before any tracking happens, and it also hands resetToLoginShell to ZhujSessionNav. Created
 * activities go into a lock-guarded list of weak references, which destroy events prune. The
 * resumed activity is held separately and is cleared on pause.
 */
package com.elvaria.app.jalderel

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.elvaria.jalderel.nav.ZhujSessionNav
import java.lang.ref.WeakReference

/**
 * 手动跟踪 Activity 生命周期，在程序内维护「当前宿主 Activity」。
 */

object ZhujActivityStack : Application.ActivityLifecycleCallbacks {
    /** 当前处于 resumed 状态的 Activity。 */
    private var resumedRef: WeakReference<Activity>? = null

    /**
     * Weak references kept in creation order, so the last live entry is the newest activity; every
     * read and write happens under lock.
     */
    private val live = ArrayList<WeakReference<Activity>>()
    private val lock = Any()

    /**
     * 回到登录壳 Activity：finish 掉栈上其余仍存活的页面。
     * 非主线程调用时切到主线程执行。
     */
    fun resetToLoginShell() {
        // finish must run on the main thread, so a call from another thread posts the same
        // Runnable to the main looper instead of running it inline.
        val action = Runnable { finishAboveShell() }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            Handler(Looper.getMainLooper()).post(action)
        }
    }

    private fun finishAboveShell() {
        // Snapshots the live activities under the lock, so onActivityDestroyed can change the list
        // while the loop below finishes pages without holding the lock.
        val alive = synchronized(lock) {
            val out = ArrayList<Activity>()
            for (ref in live) {
                ref.get()?.let { out.add(it) }
            }
            out
        }
        for (activity in alive) {
            if (activity.isFinishing || activity.isDestroyed) continue
            if (isLoginShell(activity)) continue
            activity.finish()
            // Zero animation resources make closing pages disappear without a transition; API 34
            // and later use the per-activity override, and older versions use the deprecated call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
            } else {
                @Suppress("DEPRECATION")
                activity.overridePendingTransition(0, 0)
            }
        }
    }

    private fun isAlive(activity: Activity) = !activity.isFinishing && !activity.isDestroyed

    internal fun isLoginShell(activity: Activity): Boolean =
        activity is JalderelRenderActivity && activity !is JalderelPushActivity

    /**
     * Returns the resumed activity if it is still alive. Otherwise it scans from newest to oldest
     * created and returns the first one that is neither finishing nor destroyed, or null when none
     * remain.
     */
    fun host(): Activity? {
        resumedRef?.get()?.takeIf(::isAlive)?.let { return it }
        return synchronized(lock) {
            val ordered = ArrayList<Activity>()
            for (ref in live) {
                ref.get()?.let(ordered::add)
            }
            for (i in ordered.indices.reversed()) {
                ordered[i].takeIf(::isAlive)?.let { return@synchronized it }
            }
            null
        }
    }

    fun install(app: Application) {
        app.registerActivityLifecycleCallbacks(this)
        ZhujSessionNav.installReset { resetToLoginShell() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(lock) { live += WeakReference(activity) }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        resumedRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (resumedRef?.get() === activity) resumedRef = null
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(lock) {
            // 移除被销毁的 Activity，同时清理已被回收的弱引用
            live.removeAll { tracked ->
                val trackedActivity = tracked.get()
                trackedActivity == null || trackedActivity === activity
            }
        }
    }
}
