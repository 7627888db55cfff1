/*
 * Implements many unrelated one-argument callbacks in a single class. The constructor stores up to
 * three captured values and an integer kind. invoke switches on kind, casts the captured values
 * and its single argument to the types that branch expects, and runs that branch. The branches
 * build a JSON request body, run or cancel pager tasks, filter focus search results, place
 * measured layouts, scroll a RecyclerView, limit text field input, post computed callbacks and
 * remove registry entries. Kind 4 returns a Boolean directly, and the branches that finish
 * normally fall through to return Unit.
 */
package app.subscription

import androidx.compose.foundation.layout.OffsetNode
import androidx.compose.foundation.layout.OffsetPxNode
import androidx.compose.foundation.layout.PaddingNode
import androidx.compose.foundation.layout.PaddingValuesModifier
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.ime.TextFieldValue2
import callbacks.CallbackPoster
import callbacks.CallbackTask
import entries.RegistryEntry
import frames.PropFrame
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import items.LayoutItem
import kotlinx.coroutines.Job
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import network.NetworkStatus
import pager.TaskPager
import props.LayoutHelper
import props.LayoutParams
import props.PropTarget
import registry.RegistryCancellation
import registry.TaskRegistry
import scroll.RecyclerScroller
import textlimit.TextLimits
import updates.ItemValueUpdate
import java.util.ArrayList
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Each instance is fixed to one kind at construction. first, second, third and the invoke argument
 * must match the types that kind casts to, or invoke throws ClassCastException.
 */
class DispatchLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Stores host, propName and callback as first, second and third with kind 2; params is
     * accepted but not kept.
     */
    constructor(
        host: LayoutHelper,
        propName: String,
        params: LayoutParams,
        callback: Function1<Any?, Any?>,
    ) : this(host, propName, callback, 2)

    /**
     * Stores children, selected and state as first, second and third with kind 9; flag is not
     * kept.
     */
    constructor(
        children: ArrayList<*>,
        selected: LayoutItem?,
        flag: Boolean,
        state: MutableState<*>,
    ) : this(children, selected, state, 9)

    override fun invoke(arg: Any?): Any? {
        when (this.kind) {
            0 -> {
                val enabled = this.first as Boolean?
                val hour = this.second as Int?
                val minute = this.third as Int?
                val request = arg as HttpRequestBuilder
                // Marks the request as JSON; only non-null fields are added to the object, so a
                // null field is omitted rather than sent as null.
                request.contentType(ContentType.Application.Json)
                request.setBody(buildJsonObject {
                    if (enabled != null) {
                        put("enabled", enabled)
                    }
                    if (hour != null) {
                        // Clamps into 0..23, so an hour of 25 is sent as 23 and -1 as 0.
                        put("hour", hour.coerceIn(0, 23))
                    }
                    if (minute != null) {
                        // Clamps into 0..59, so a minute of 75 is sent as 59.
                        put("minute", minute.coerceIn(0, 59))
                    }
                })
            }

            1 -> {
                val context = this.first as CoroutineContext
                val pager = this.second as TaskPager
                val task = this.third as Runnable
                val rejected = arg as Boolean
                // The task runs on both paths; when rejected, it runs after the Job in the
                // captured context has been cancelled with a message naming the pager.
                if (rejected) {
                    val cause = CancellationException("The task was rejected, Pager(" + pager.name + ") is closed.")
                    context[Job]?.cancel(cause)
                }
                task.run()
            }

            2 -> {
                val host = this.first as LayoutHelper
                val propName = this.second as String
                arg as PropFrame
                // Removes the pending frame task for this property before reading the animation
                // prop.
                host.removePropFrameTask(propName)
                host.getProp("animation")
                // The compiled code always fails at this point.
                throw NullPointerException()
            }

            3 -> {
                val provider = this.first as () -> Any?
                val target = this.second as PropTarget
                val propName = this.third as String
                arg as Boolean
                // The provider is called on each invocation, so the value set is read at that
                // moment; the Boolean argument is only type-checked.
                target.setProp(propName, provider.invoke())
            }

            4 -> {
                val start = this.first as FocusTargetNode
                val owner = this.second as FocusOwnerImpl
                val onFound = this.third as (FocusTargetNode) -> Boolean
                val node = arg as FocusTargetNode
                // The start node yields false without consulting onFound, reaching the owner's
                // root node is an error, and any other node is decided by onFound.
                if (node == start) {
                    return false
                }
                if (node == owner.rootFocusNode) {
                    throw IllegalStateException("Focus search landed at the root.")
                }
                return onFound(node)
            }

            5 -> {
                val node = this.first as OffsetNode
                val placeable = this.second as Placeable
                val measureScope = this.third as MeasureScope
                val scope = arg as Placeable.PlacementScope
                with(scope) {
                    with(measureScope) {
                        // rtlAware selects placeRelative, which mirrors the x position in
                        // right-to-left layouts; the Dp offsets are converted with roundToPx using
                        // the measure scope's density.
                        if (node.rtlAware) {
                            placeable.placeRelative(node.x.roundToPx(), node.y.roundToPx())
                        } else {
                            placeable.place(node.x.roundToPx(), node.y.roundToPx())
                        }
                    }
                }
            }

            6 -> {
                val node = this.first as OffsetPxNode
                val measureScope = this.second as MeasureScope
                val placeable = this.third as Placeable
                val scope = arg as Placeable.PlacementScope
                // The offset is already in pixels and is computed from the measure scope at
                // placement time; both paths place the child with a layer.
                val offset = node.offset(measureScope)
                with(scope) {
                    if (node.rtlAware) {
                        placeable.placeRelativeWithLayer(offset.x, offset.y)
                    } else {
                        placeable.placeWithLayer(offset.x, offset.y)
                    }
                }
            }

            7 -> {
                val node = this.first as PaddingNode
                val placeable = this.second as Placeable
                val measureScope = this.third as MeasureScope
                val scope = arg as Placeable.PlacementScope
                with(scope) {
                    with(measureScope) {
                        if (node.rtlAware) {
                            // Shifts the child by the start and top padding; with rtlAware, the
                            // start side is mirrored for right-to-left layout.
                            placeable.placeRelative(node.start.roundToPx(), node.top.roundToPx())
                        } else {
                            placeable.place(node.start.roundToPx(), node.top.roundToPx())
                        }
                    }
                }
            }

            8 -> {
                val placeable = this.first as Placeable
                val measureScope = this.second as MeasureScope
                val node = this.third as PaddingValuesModifier
                val scope = arg as Placeable.PlacementScope
                with(scope) {
                    with(measureScope) {
                        // Left padding is resolved for the current layoutDirection, so absolute
                        // left and top values are used with plain place.
                        placeable.place(
                            node.paddingValues.calculateLeftPadding(layoutDirection).roundToPx(),
                            node.paddingValues.calculateTopPadding().roundToPx(),
                        )
                    }
                }
            }

            9 -> {
                val children = this.first as ArrayList<LayoutItem>
                val selected = this.second as LayoutItem?
                val state = this.third as MutableState<*>
                val scope = arg as Placeable.PlacementScope
                // The selected child is placed last so it is drawn on top.
                for (i in 0 until children.size) {
                    val child = children[i]
                    // Children are matched by identity, so every child other than the selected
                    // one is placed here.
                    if (child !== selected) {
                        child.place(scope)
                    }
                }
                selected?.place(scope)
                // Read so that placement observes the state.
                state.value
            }

            10 -> {
                val scroller = this.first as RecyclerScroller
                val status = this.second as NetworkStatus
                val consumed = this.third as Ref.FloatRef
                val value = arg as Float
                // Acts only while this status is still the scroller's active one. consumed holds
                // the pixels already scrolled; for example, value 7.6 with consumed 2.0 gives
                // delta 5, scrolls 5 px and sets consumed to 7.0, keeping the 0.6 remainder for a
                // later call.
                if (scroller.activeStatus === status) {
                    val delta = (value - consumed.element).toInt()
                    if (delta != 0) {
                        val recyclerView = scroller.recyclerView
                        // Orientation picks the axis that receives the delta.
                        if (scroller.horizontal) {
                            recyclerView.scrollBy(delta, 0)
                        } else {
                            recyclerView.scrollBy(0, delta)
                        }
                        consumed.element += delta.toFloat()
                    }
                }
            }

            11 -> {
                val itemId = this.first as Long?
                val fieldState = this.second as MutableState<TextFieldValue>
                val items = this.third as SnapshotStateList<*>
                var value = arg as TextFieldValue
                // Trimming runs only when no composition is active and the measured text exceeds
                // 40; otherwise the incoming value is stored unchanged.
                val previous = fieldState.value
                // Keep the text within 40 units by trimming only the newly inserted part.
                if (value.composition == null && TextLimits.measure(value.text) > 40) {
                    val oldText = previous.text
                    val newText = value.text
                    var prefix = 0
                    // Counts the common leading characters of the old and new text; for example,
                    // old "abc" and new "abXYc" give a prefix of 2.
                    while (prefix < minOf(oldText.length, newText.length) && oldText[prefix] == newText[prefix]) {
                        prefix++
                    }
                    var suffix = 0
                    // Counts the common trailing characters, bounded so the suffix never overlaps
                    // the prefix; in the example it stops at 1, leaving "XY" as the inserted part.
                    while (suffix < minOf(oldText.length, newText.length) - prefix &&
                        oldText[oldText.length - 1 - suffix] == newText[newText.length - 1 - suffix]
                    ) {
                        suffix++
                    }
                    // Moves both boundaries off surrogate pairs so that head, inserted and tail
                    // never split one character.
                    while (prefix > 0 && Character.isHighSurrogate(newText[prefix - 1])) {
                        prefix--
                    }
                    while (suffix > 0 && Character.isLowSurrogate(newText[newText.length - suffix])) {
                        suffix--
                    }
                    val head = newText.substring(0, prefix)
                    val tail = newText.substring(newText.length - suffix)
                    val inserted = newText.substring(prefix, newText.length - suffix)
                    // Starts from the budget left after head and tail, then lowers the budget by
                    // one measured unit while the joined text still exceeds 40, stopping if
                    // nothing is kept.
                    var kept = TextLimits.truncate(40 - TextLimits.measure(head + tail), inserted)
                    while (kept.isNotEmpty() && TextLimits.measure(head + kept + tail) > 40) {
                        kept = TextLimits.truncate(TextLimits.measure(kept) - 1, kept)
                    }
                    val limited = head + kept + tail
                    // If the result still exceeds the limit, the previous value is restored with
                    // its composition cleared; otherwise the cursor is placed just after the kept
                    // insertion.
                    value = if (TextLimits.measure(limited) > 40) {
                        previous.copy(composition = null)
                    } else {
                        TextFieldValue(limited, TextRange(head.length + kept.length))
                    }
                }
                fieldState.value = value
                // Stores the value in the field state and passes it to the entry for itemId in
                // items.
                TextLimits.updateItem(items, itemId, ItemValueUpdate(value, 2))
            }

            12 -> {
                val onValueChange = this.first as (String) -> Unit
                val textFieldValueState = this.second as MutableState<TextFieldValue2>
                val lastTextValue = this.third as MutableState<String>
                val newTextFieldValueState = arg as TextFieldValue2
                textFieldValueState.value = newTextFieldValueState
                // Compares against the last text before overwriting it, so onValueChange fires
                // only when the text changes, not on updates that touch only selection or
                // composition.
                val unchanged = lastTextValue.value == newTextFieldValueState.annotatedString.text
                val text = newTextFieldValueState.annotatedString.text
                lastTextValue.value = text
                if (!unchanged) {
                    onValueChange(text)
                }
            }

            13 -> {
                val compute = this.first as () -> Any?
                val poster = this.second as CallbackPoster
                val callback = this.third as (Any?) -> Any?
                arg as Boolean
                // The Boolean argument is only type-checked; the result of compute reaches
                // callback through the poster rather than by a direct call.
                val result = compute()
                poster.post(CallbackTask(callback, result, 1))
            }

            else -> {
                val job = this.first as Job
                val registry = this.second as TaskRegistry
                val entry = this.third as RegistryEntry
                // Cancels the job with the shared RegistryCancellation exception, then removes the
                // entry while holding registry.lock so that changes to tasks are serialized.
                job.cancel(RegistryCancellation.exception)
                synchronized(registry.lock) {
                    registry.tasks.remove(entry)
                }
            }
        }
        // Reached by every branch that neither returns early nor throws.
        return Unit
    }
}
