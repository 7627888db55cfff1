/*
 * A Thread that prepares its own Looper, then publishes it to `looper` under the thread's monitor
 * and calls notifyAll so any thread waiting on that monitor can read it. It then applies
 * threadPriority and loops.
 */
package ui.scheduler

import android.os.Looper
import android.os.Process

class LooperThread(
    group: ThreadGroup?,
    runnable: Runnable?,
    name: String?,
    stackSize: Long
) : Thread(group, runnable, name, stackSize) {

    var looper: Looper? = null
    /**
     * This is read only inside run(), so it must be set before start() for it to take effect.
     */
    var threadPriority: Int = 0

    override fun run() {
        Process.myTid()
        Looper.prepare()
        synchronized(this) {
            looper = Looper.myLooper()!!
            (this as Object).notifyAll()
        }
        Process.setThreadPriority(threadPriority)
        Looper.loop()
    }
}
