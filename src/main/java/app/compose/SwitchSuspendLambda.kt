/*
 * Runs one of many suspending bodies through a single function object, with the body chosen by the
 * index fixed at construction. invoke switches on that index, casts the receiver and the two
 * captured values to the types that branch expects, and hands them to the code it calls. Some
 * branches build or receive another SwitchSuspendLambda and invoke it, either directly or under
 * coroutineScope. Branches 3 and 11 return their own result, and every other branch ends by
 * returning Unit.
 */
package app.compose

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputScope
import app.action.StatusAction
import app.api.ApiRequester
import app.api.StatusApi
import app.callback.StatusCallback
import app.client.ClientFactory
import app.config.ClientConfig
import app.entry.Entry
import app.entry.EntryResult
import app.loader.EntryLoader
import app.timer.RepeatingTask
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Precision
import com.tencent.kuikly.core.manager.BridgeManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspending block whose body is chosen by [functionIndex]; [parameter1] and [parameter2]
 * hold the values it captured.
 */
class SwitchSuspendLambda(
    private val functionIndex: Int,
    private val parameter1: Any?,
    private val parameter2: Any?
) : suspend (Any?) -> Any? {

    /**
     * Leaves parameter1 null, so it suits bodies that read only the receiver and parameter2; a
     * body that casts parameter1 to a non-null type would throw.
     */
    constructor(functionIndex: Int, parameter2: Any?) : this(functionIndex, null, parameter2)

    /**
     * Fixes the index at 19 and stores the state and block in the slots that branch 19 casts back.
     */
    constructor(state: y6.p0_2, block: g6.a0_2) : this(19, state, block)

    /**
     * A receiver or captured value of the wrong type makes the branch's cast throw before any work
     * is done.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        when (functionIndex) {
            0 -> {
                val my = parameter1 as k6.i_2
                val timeList = parameter2 as k6.f_2
                my.a(timeList)
            }
            1 -> {
                val my = parameter1 as k6.i_2
                val timeList = parameter2 as k6.g_2
                my.a(timeList)
            }
            2 -> {
                val my = receiver as PointerInputScope
                val model = parameter2 as g6.e_2
                model.Z(my)
            }
            3 -> {
                val my = parameter1 as gb.d_2
                val timeList = parameter2 as rb.d_2
                // The Job is read from the first value's coroutine context; a missing Job or an
                // inactive one both fail the check, and the call below is never made.
                val job = my.coroutineContext[Job]
                if (job?.isActive != true) throw gb.a_2("Client already closed", 0)
                // The result of d is returned as is instead of Unit.
                return (my as hb.f_2).d(timeList)
            }
            4 -> {
                val my = receiver as io.ktor.utils.io.e0_2
                val timeList = parameter2 as xb.e_2
                timeList.e(my.a)
            }
            5 -> {
                val my = receiver as PointerInputScope
                val timeList = b6.w1_2()
                val model = parameter2 as i6.a0_2
                val list = i6.p_2(model, timeList)
                val time = aa.m_2(17, timeList, model)
                val item = i6.q_2(model, 0)
                val grid = i6.q_2(model, 1)
                val refresh = i6.r_2(0, timeList, model)
                // The pieces built above go to bc.b_2, and coroutineScope runs the result, so
                // invoke suspends until that block and any children it starts have finished.
                val job = bc.b_2(model, my, list, time, item, grid, refresh, null, 1)
                coroutineScope(job)
            }
            6 -> {
                val my = parameter1 as k6.i_2
                val model = parameter2 as MutableState<*>
                val timeList = ArrayList<Any?>()
                val time = my.a
                val item = k6.e_2(0, timeList, model)
                time.collect(item)
            }
            7 -> {
                val model = receiver as k8.g_2
                val timeList = parameter2 as SwitchSuspendLambda
                // With catchException false, a failure in the nested lambda propagates to the
                // caller; with it true, any Throwable is handed to m3.a_2.i along with the
                // receiver, and invoke still returns Unit.
                if (!BridgeManager.catchException) {
                    timeList.invoke(model)
                } else {
                    try {
                        timeList.invoke(model)
                    } catch (e: Throwable) {
                        m3.a_2.i(model, e)
                    }
                }
            }
            8 -> {
                // A new client is built from the config on every call to this branch.
                val model = ApiRequester(ClientFactory.create(parameter1 as ClientConfig))
                val timeList = parameter2 as String
                model.send(timeList)
            }
            9 -> {
                val my = receiver as io.ktor.utils.io.e0_2
                // The Ref's element is read when the lambda runs, not when it was built; if it is
                // still null, the !! throws.
                val timeList = (parameter2 as Ref.ObjectRef<*>).element
                val model = timeList!! as mb.a_2
                // Abandon the writer's channel while its job is still running
                if (ld.o1_2.a.get(model.b.c as ld.u1_2) is ld.y0_2) {
                    (model.b.b as io.ktor.utils.io.k).a(
                        androidx.fragment.app.t("Save body abandoned")
                    )
                }
                val item = (model.a as ld.r_2).m() as ByteArray
                // The whole array is written, with its full size as the length.
                io.ktor.utils.io.a0_2.q(my.a, item, item.size)
            }
            10 -> {
                val my = receiver as io.ktor.utils.io.e0_2
                val model = parameter2 as xb.e_2
                model.e(my.a)
            }
            11 -> {
                val my = parameter1 as Context
                val model = parameter2 as String
                // Only a successful request that yields a BitmapDrawable gives a bitmap; an error
                // result, another drawable type or any thrown Exception all give null.
                return try {
                    // Hardware bitmaps are disabled so the returned Bitmap can be read in memory,
                    // and INEXACT lets the decoder stay within 2048 by 2048 without matching it
                    // exactly.
                    val loader = ImageRequest.Builder(my)
                        .data(model)
                        .allowHardware(false)
                        .size(2048, 2048)
                        .precision(Precision.INEXACT)
                        .build()

                    val imageLoader = Coil.imageLoader(my)

                    val result = imageLoader.execute(loader)
                    ((result as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
                } catch (e: Exception) {
                    null
                }
            }
            12 -> {
                val my = receiver as nd.o_2
                val model = parameter2 as pd.e_2
                model.d(my)
            }
            13 -> {
                val my = receiver as FlowCollector<Any?>
                val model = parameter2 as pd.f_2
                model.h(my)
            }
            14 -> {
                val my = receiver
                val model = parameter2 as FlowCollector<Any?>
                model.emit(my)
            }
            15 -> {
                val my = parameter1 as PointerInputScope
                val model = parameter2 as q6.a_2
                val timeList = ld.l1_2(model, null, 1)
                bd.a_2.s(my, timeList)
            }
            16 -> {
                val my = receiver as PointerInputScope
                val model = parameter2 as q6.a_2
                // The receiver becomes parameter1 of a branch-15 lambda, which ignores its own
                // receiver, so branch 15 runs with this pointer scope inside a child scope.
                val timeList = SwitchSuspendLambda(15, my, model)
                coroutineScope(timeList)
            }
            17 -> {
                val my = parameter1 as k6.i_2
                val model = parameter2 as SnapshotStateList<*>
                val timeList = y6.c_2(model, 0)
                val time = my.a
                // Collecting suspends here until the flow completes.
                time.collect(timeList)
            }
            18 -> {
                val my = receiver as PointerInputScope
                val model = parameter2 as y6.p0_2
                val timeList = y6.m0_2(model, null)
                val time = y6.k0_2(model, 2)
                i6.w0_2.d(my, null, timeList, time, 3)
            }
            19 -> {
                val model = parameter1 as y6.p0_2
                val my = parameter2 as g6.a0_2
                // The k flag stays true while the block runs under coroutineScope and is set back
                // to false once it returns.
                model.k.value = true
                val success = model.p
                val failure = model.o
                val timeList = MutatePriority.UserInput
                val time = g6.v0_2(timeList, success, my, failure, null)
                coroutineScope(time)
                model.k.value = false
            }
            20 -> {
                val my = receiver as k8.b_2
                val model = parameter2 as RepeatingTask
                m3.a_2.z(my, 0)
                // Run the action, then wait the interval, while the task stays active
                while (model.running) {
                    model.action.invoke()
                    m3.a_2.z(my, model.interval)
                }
            }
            21 -> {
                val model = parameter2 as Entry
                // Any exception from load, including a failed cast of its result, is captured; the
                // Result is discarded and the branch returns Unit.
                runCatching {
                    EntryLoader.load(model, false, null, null) as EntryResult
                }
            }
            else -> {
                val my = parameter1 as Entry
                val model = parameter2 as StatusCallback
                val info = StatusApi.fetch(my)
                // When fetch returns null the callback is never called; otherwise it gets the
                // flag, both values and a StatusAction built with code 5 from the info and the
                // entry.
                if (info != null) {
                    model.invoke(info.flag, info.first, info.second, StatusAction(5, info, my))
                }
            }
        }
        return Unit
    }
}
