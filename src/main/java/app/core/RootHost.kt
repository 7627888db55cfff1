/*
 * Builds a root layout node and wires pointer, focus and frame callbacks so that each one feeds
 * back into measure-and-layout requests, then passes size constraints to the measure delegate.
 * Declaration order matters here. The pointer manager and root modifier are built before owner,
 * and their lambdas read owner only when they are invoked. The init block then starts the frame
 * thread, attaches the node and applies the initial pixel size.
 */
package app.core

import androidx.compose.runtime.collection.mutableVectorOf
import androidx.compose.runtime.mutableStateOf
import app.callbacks.PendingCallback
import app.control.OwnerController
import app.defaults.RootDefaults
import app.focus.FocusCallbacks
import app.focus.FocusWrapper
import focus.PointerInputManager
import app.forms.FormBuilder
import app.gesture.ViewDefinition
import app.input.InputHandler
import app.input.InputOptions
import app.measure.MeasurePassDelegate
import app.owner.RootOwnerState
import app.platform.ConfigMode
import app.platform.OwnerConfig
import app.platform.PlatformContext
import app.text.TextInputService
import app.util.throwIllegalState
import app.wrapper.MultiTypeWrapper
import com.tencent.kuikly.compose.ui.unit.Density
import compose.ui.IntSize2
import compose.ui.LayoutDirection
import compose.unit.Constraints
import kotlin.coroutines.CoroutineContext
import ui.semantics.SemanticsModifier

// Hosts the root layout node and keeps its constraints, input and focus wiring together.
class RootHost(
    density: Density,
    layoutDirection: LayoutDirection,
    pixelSize: IntSize2?,
    coroutineContext: CoroutineContext,
    rootKView: ViewDefinition,
    val platformContext: PlatformContext,
    val snapshotInvalidationTracker: SnapshotInvalidationTracker,
    val inputHandler: InputHandler,
    inputOptions: InputOptions,
) {
    /**
     * These lambdas capture this and read owner lazily; owner is assigned further down, so they
     * must only run after construction finishes.
     */
    val pointerInputManager = PointerInputManager(
        onGloballyPositioned = { this.snapshotInvalidationTracker.requestMeasureAndLayout() },
        liftElement = { this.inputHandler.bridgeDispatcher.dispatch() },
        clearPointerImpl = { },
        subscribeToRequestFlow = { this.owner.node.requestFocus() },
        pointerImplCallBack = { null },
        onFocusId = { this.owner.node.focusId = it },
    )
    val frameDispatcher = FrameDispatcher { snapshotInvalidationTracker.requestMeasureAndLayout() }
    val rootModifier = SemanticsModifier
        .create(FocusWrapper(FocusCallbacks(onFocusChanged = { this.owner.node.shouldFocus = it })))
        .then(pointerInputManager.modifier)
    /**
     * All state fields are filled inside also before the value reaches owner, so the later
     * initializers for the bridge, text input and measure delegate all share this one node.
     */
    val owner: RootOwnerState = RootOwnerState(0).also { state ->
        state.host = this
        state.coroutineContext = coroutineContext
        val node: LayoutNode = AndroidRootView(rootKView)
        node.density = density
        node.layoutDirection = layoutDirection
        node.configuration = RootDefaults.configuration
        node.modifier = rootModifier
        state.node = node
        state.registry = NodeRegistry()
        state.config = OwnerConfig().apply { mode = ConfigMode.NONE }
        state.controller = OwnerController(state)
        state.pendingCallbacks = mutableVectorOf<PendingCallback>()
    }
    val accessibilityBridge = MultiTypeWrapper(owner.node)
    val pendingActions: FormBuilder = FormBuilder(1)

    /**
     * Seeded from the constructor argument; init reads that argument, not this property.
     */
    var pixelSize: IntSize2? = pixelSize

    val densityState = mutableStateOf(density)
    val layoutDirectionState = mutableStateOf(layoutDirection)
    val textInputService = TextInputService(owner.node)
    val measurePassDelegate = MeasurePassDelegate(owner.node)
    var dirtyFlagA = false
    var dirtyFlagB = false
    var dirtyFlagC = false

    init {
        frameDispatcher.thread.start()
        owner.node.attach(owner)
        // A null pixelSize passes null, which updateRootConstraints turns into 0..32766 on both
        // axes.
        updateRootConstraints(pixelSize?.let { Constraints(pixelWidth = it.width, pixelHeight = it.height) })
    }

    /**
     * For example, null input yields min 0 and max 32766 per axis, while a bounded max of
     * 1080x1920 keeps those maxima and the given minima.
     */
    fun updateRootConstraints(constraints: Constraints?) {
        // Unbounded maxima are capped so the root always gets finite constraints.
        val c = Constraints(
            constraints?.minWidth ?: 0,
            if (constraints != null && constraints.hasBoundedWidth) constraints.maxWidth else 32766,
            constraints?.minHeight ?: 0,
            if (constraints != null && constraints.hasBoundedHeight) constraints.maxHeight else 32766,
        )
        val delegate = measurePassDelegate
        val root = delegate.rootNode
        val owner = delegate.frameHost
        val existing = delegate.constraints
        // Equal constraints skip marking and scheduling, so repeated calls with the same size only
        // reach the pending check below.
        if (existing == null || existing != c) {
            // Changing constraints during a measure pass is rejected with an exception.
            if (delegate.measuring) {
                throwIllegalState("updateRootConstraints called while measuring")
            }
            delegate.constraints = c
            val parent = root.parent
            val chain = root.nodeChain
            // dirtyFlagA is set only when the root has a parent, dirtyFlagB always, and
            // scheduleNode gets that same parent-presence flag.
            if (parent != null) {
                chain.dirtyFlagA = true
            }
            chain.dirtyFlagB = true
            owner.scheduleNode(root, parent != null)
        }
        // This runs even when constraints did not change, so work already queued on the frame host
        // still requests measure and layout.
        if (owner.hasPending()) {
            snapshotInvalidationTracker.requestMeasureAndLayout()
        }
    }
}
