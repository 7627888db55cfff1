/*
 * Runs one of several unrelated two-argument behaviours, chosen by an integer kind, with target
 * and source holding the values each behaviour captured. Kinds 0 and 1 feed pointer and scroll
 * input. Kinds 2 to 5 return a result: a canvas call, a subcomposed measurement, three-column grid
 * sizes or a lazy layout measurement. Kind 6 edits a markup shape held in Compose state. Kinds 7,
 * 8 and the fallback set a TextFieldView's keyboard attributes, its return-key event and its
 * length limit. Each branch casts its values to fixed types, so a kind must be paired with
 * matching values.
 */
package app.gesture2

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputChange
import app.cache.MultiTypeHandler
import app.compose.keyboard.KeyboardActionLambda
import app.compose.keyboard.KeyboardActions
import app.compose.keyboard.KeyboardOptions
import app.compose.keyboard.PagerViewState
import app.drawing.ArrowShape
import app.drawing.DrawShape
import app.drawing.EllipseShape
import app.drawing.MarkupShape
import app.drawing.offsetInRect
import app.grid.ConstraintsScope
import app.grid.ContentLambda
import app.grid.GridPadding
import app.grid.LineEntryList
import app.layout.LayoutHelper
import app.lazygrid.GridColumns
import app.lazylayout.LazyLayoutItems
import app.lazylayout.LazyMeasureScope
import app.core.ComposeIcons
import app.node.ViewNode
import app.pointer.CloudItem
import app.scroll.ScrollScope
import app.state.LayoutResult
import app.state.MeasurePolicy2
import app.state.SubcomposeScope
import app.gesture.DispatchLambda
import app.textfield.LengthLimitType
import app.textfield.TextFieldView
import app.tracking.PointerTracker
import app.velocity.addPointerChange
import com.tencent.kuikly.core.render.android.expand.component.KRCanvasView
import compose.ui.Constraints
import com.tencent.kuikly.compose.ui.unit.Density
import compose.ui.LayoutDirection
import kotlin.jvm.internal.Ref
import render.event.EventArgs

/**
 * Lambda whose behaviour is selected by [kind].
 */
class ActionLambda(
    val kind: Int,
    val target: Any?,
    val source: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Builds a kind-4 grid sizing instance, with padding as target and arrangement as source.
     */
    constructor(padding: GridPadding, columns: GridColumns, arrangement: LineEntryList) : this(4, padding, arrangement)

    /**
     * Kinds 2 to 5 return their computed value and every other kind ends with Unit. If a kind gets
     * arguments of the wrong type, the first cast throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val tracker = target as PointerTracker
                val node = source as DragNode
                val change = p1 as CloudItem
                val delta = p2 as EventArgs
                // The change is recorded in the tracker before the event is offered, and the send
                // is skipped when the node has no channel.
                tracker.addPointerChange(change)
                node.channel?.trySend(StatusEvent(delta))
            }
            1 -> {
                // consumed holds the running total already scrolled, while p1 is the new
                // cumulative target, so only the difference is scrolled. With 10 consumed and p1
                // at 25, scrollBy gets 15 and the new total is its result plus 10.
                val consumed = target as Ref.FloatRef
                val scrollScope = source as ScrollScope
                val floatValue = p1 as Float
                val previous = consumed.element
                consumed.element = scrollScope.scrollBy(floatValue - previous) + previous
            }
            2 -> return KRCanvasView.a(target as Path, source as Region.Op, p1 as Paint, p2 as Canvas)
            3 -> {
                val policy = target as MeasurePolicy2
                val content = source as Function3<ConstraintsScope, Composer, Int, Unit>
                val scope = p1 as SubcomposeScope
                val constraints = p2 as Constraints
                val constraintsScope = ConstraintsScope(scope, constraints)
                // Content is wrapped with the current scope and constraints and subcomposed under
                // the Unit slot key. The resulting measurables then go to policy.measure with the
                // same constraints.
                val lambda = composableLambdaInstance(-301301583, true, ContentLambda(0, content, constraintsScope))
                return policy.measure(scope, scope.subcompose(Unit, lambda), constraints)
            }
            4 -> {
                val padding = target as GridPadding
                val arrangement = source as LineEntryList
                val density = p1 as Density
                val constraints = p2 as Constraints
                // An unbounded width cannot be split into columns, so it is rejected before any
                // sizing.
                if (constraints.maxWidth == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.")
                }
                val direction = LayoutDirection.Ltr
                val startPadding = LayoutHelper.calculateStartPadding(padding, direction)
                val horizontalPadding = LayoutHelper.calculateEndPadding(padding, direction) + startPadding
                // With maxWidth 1000, padding rounding to 40 and spacing to 10, totalWidth is 960
                // and availableWidth is 960 minus two gaps, 940.
                val totalWidth = constraints.maxWidth - density.roundToPx(horizontalPadding)
                val availableWidth = totalWidth - density.roundToPx(arrangement.spacing) * 2
                val cellWidth = availableWidth / 3
                val remainder = availableWidth % 3
                val list = ArrayList<Int>(3)
                // The remainder goes one pixel at a time to the leftmost columns, so 940 gives
                // 314, 313 and 313, and the sizes always sum to availableWidth.
                for (column in 0 until 3) {
                    list.add((if (column < remainder) 1 else 0) + cellWidth)
                }
                val sizes = list.toIntArray()
                val positions = IntArray(sizes.size)
                // arrange receives totalWidth, which still includes the gaps, and a positions
                // array of the same length as sizes; both arrays are returned together.
                arrangement.arrange(density, totalWidth, sizes, LayoutDirection.Ltr, positions)
                return MultiTypeHandler(21, sizes, positions)
            }
            5 -> {
                val items = target as LazyLayoutItems
                val measure = source as Function2<LazyMeasureScope, Constraints, LayoutResult>
                val scope = p1 as SubcomposeScope
                val constraints = p2 as Constraints
                return measure.invoke(LazyMeasureScope(items, scope), constraints)
            }
            6 -> {
                val bounds = target as Rect
                val shapeState = source as MutableState<MarkupShape>
                val change = p1 as PointerInputChange
                // A null point leaves the shape as it is.
                val point = offsetInRect(bounds, change.position)
                if (point != null) {
                    // Ellipses and arrows keep their start and move their end to the new point. A
                    // freehand drawing appends the point to its list. Any other shape is written
                    // back unchanged, and colour and fill always carry over.
                    var value = shapeState.value
                    if (value is EllipseShape) {
                        val start = value.start
                        val color = value.color
                        val filled = value.filled
                        value = EllipseShape(start, point, color, filled)
                    } else if (value is ArrowShape) {
                        val start = value.start
                        val color = value.color
                        val filled = value.filled
                        value = ArrowShape(start, point, color, filled)
                    } else if (value is DrawShape) {
                        val points = value.points + point
                        val color = value.color
                        val filled = value.filled
                        value = DrawShape(points, color, filled)
                    }
                    shapeState.value = value
                }
            }
            7 -> {
                val options = target as KeyboardOptions?
                val imeDone = source as Ref.BooleanRef
                val node = p1 as ComposeIcons
                // Nothing is set unless options exist and the node's view is a TextFieldView.
                if (options != null) {
                    val textView = (node as? ViewNode)?.view as? TextFieldView
                    if (textView != null) {
                        val done = imeDone.element
                        val viewAttr = textView.getViewAttr()
                        // Only keyboard types 3, 6 and 7 map to an attribute; any other type
                        // leaves keyboardType untouched.
                        when (options.keyboardType) {
                            3 -> viewAttr.with("keyboardType", "number")
                            6 -> viewAttr.with("keyboardType", "email")
                            7 -> viewAttr.with("keyboardType", "password")
                        }
                        // returnKeyType becomes done only if the captured flag is true when this
                        // runs.
                        if (done) {
                            viewAttr.with("returnKeyType", "done")
                        }
                    }
                }
            }
            8 -> {
                val actions = target as KeyboardActions?
                val actionState = source as PagerViewState
                val node = p1 as ComposeIcons
                // Null or default actions register nothing. Otherwise an inputReturn handler
                // wrapping a KeyboardActionLambda built from actionState is registered on the text
                // view's events.
                if (actions != null && actions != KeyboardActions.Default) {
                    val textView = (node as? ViewNode)?.view as? TextFieldView
                    if (textView != null) {
                        val viewEvent = textView.getViewEvent()
                        val handler = KeyboardActionLambda(actionState, 0)
                        viewEvent.register("inputReturn", DispatchLambda(1, handler, viewEvent))
                    }
                }
            }
            else -> {
                val maxLength = target as Int?
                val limitType = source as LengthLimitType?
                val node = p1 as ComposeIcons
                val noLimit = -1
                val textView = (node as? ViewNode)?.view as? TextFieldView
                if (textView != null) {
                    // A positive maxLength sets both the limit and its type, which defaults to
                    // CHARACTER. A null, zero or negative maxLength sets both properties to -1.
                    if (maxLength != null && maxLength > 0) {
                        val type = limitType ?: LengthLimitType.CHARACTER
                        val viewAttr = textView.getViewAttr()
                        viewAttr.with("lengthLimitType", type.value)
                        viewAttr.with("maxTextLength", maxLength)
                    } else {
                        textView.getViewAttr().setProp("maxTextLength", noLimit)
                        textView.getViewAttr().setProp("lengthLimitType", noLimit)
                    }
                }
            }
        }
        return Unit
    }
}
