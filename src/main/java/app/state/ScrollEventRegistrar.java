/*
 * A coroutine body that, when nodeState holds a scroller view, attaches the placeable's scroll
 * state to that view and subscribes to its events. It points the state at the view and
 * orientation, then links the state into the view's render node and extra properties. Next it
 * registers handlers for scroll end, drag end, scroll and scroll-to-top, and, for a PagerTarget
 * only, drag begin and will-drag-end. The view's applyChanges is called last. The body has no
 * suspension points, so invoke runs it straight through and returns Unit.
 */
package app.state;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.core.ComposeNode;
import app.core.NodeLookup;
import app.core.RenderNode;
import app.gesture.EventCallback;
import app.gesture.EventHandlerAdapter;
import app.gesture.ScrollerEvent;
import app.gesture.ScrollerView;
import app.gesture.ViewEventBridge;
import app.gesture2.Orientation;
import app.gesture2.Placeable;
import app.pager.PagerTarget;
import app.scroll.SwitchLambda;
import app.watermark2.ResultUtils;
import callbacks.StateSetter;
import coroutines.Continuation;
import events.ViewEvents;
import functions.Function2;
import handlers.ScrollStateAction;
import intrinsics.CoroutineSingletons;
import java.util.Map;
import lambdas.SuspendLambda;
import lang.Unit;
import nodes.NodeRegistry;
import scope.CoroutineScope;
import scrolling.CloseableUtils;
import scrollstate.ScrollState;

public final class ScrollEventRegistrar extends SuspendLambda implements Function2 {
    public final Placeable state;
    public final Orientation orientation;
    public final MutableState nodeState;
    /**
     * When true, willDragEnd is registered with a false third argument even for a pager.
     */
    public final boolean isNested;
    public final MutableState dragState;
    public final boolean isVertical;
    public final CoroutineScope scope;

    public ScrollEventRegistrar(Placeable state, Orientation orientation, MutableState nodeState, boolean isNested, MutableState dragState, boolean isVertical, CoroutineScope scope, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.orientation = orientation;
        this.nodeState = nodeState;
        this.isNested = isNested;
        this.dragState = dragState;
        this.isVertical = isVertical;
        this.scope = scope;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ScrollEventRegistrar(this.state, this.orientation, this.nodeState, this.isNested, this.dragState, this.isVertical, this.scope, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invoke creates a new instance and runs its body at once. The invokeSuspend result
        // is discarded, and Unit is returned.
        ScrollEventRegistrar registrar = (ScrollEventRegistrar) create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        registrar.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption result is rethrown before any view work starts.
        ResultUtils.throwOnFailure(obj);
        State nodeState = this.nodeState;
        ScrollerView scrollerView = (ScrollerView) nodeState.getValue();
        Unit unit = Unit.INSTANCE;
        // Nothing is attached or registered while nodeState holds no scroller view.
        if (scrollerView != null) {
            Placeable state = this.state;
            CloseableUtils.getState(state).scrollerView = (ScrollerView) nodeState.getValue();
            ScrollState scrollState = CloseableUtils.getState(state);
            Orientation orientation = this.orientation;
            scrollState.orientation = orientation;
            ScrollerView scrollerView2 = (ScrollerView) nodeState.getValue();
            RenderNode renderNode;
            if (scrollerView2 != null) {
                NodeRegistry registry = ComposeNode.registry;
                renderNode = NodeLookup.findRenderNode(scrollerView2);
            } else {
                renderNode = null;
            }
            // The render node found for the view receives this scroll state as its scrollInfo. If
            // no node is found, this step is skipped.
            if (renderNode != null) {
                renderNode.scrollInfo = CloseableUtils.getState(state);
            }
            ScrollState state2 = CloseableUtils.getState(state);
            state2.scrollerView = (ScrollerView) nodeState.getValue();
            state2.orientation = orientation;
            ScrollerView scrollerView3 = (ScrollerView) nodeState.getValue();
            if (scrollerView3 != null) {
                Map<String, Object> extProps = scrollerView3.getExtProps();
                if (extProps != null) {
                    // The state is also stored in the view's extra property map under a fixed key,
                    // but only when the view has such a map.
                    extProps.put("JalderelInfoKey", state2);
                }
            }
            ScrollerView scrollerView4 = (ScrollerView) nodeState.getValue();
            if (scrollerView4 != null) {
                ScrollerEvent viewEvent = (ScrollerEvent) scrollerView4.getViewEvent();
                if (viewEvent != null) {
                    // A StateSetter observing the view event keeps dragState updated.
                    ViewEvents.observe(viewEvent, new StateSetter(this.dragState, 5));
                    boolean isPager = state instanceof PagerTarget;
                    boolean isVertical = this.isVertical;
                    if (isPager) {
                        ScrollStateAction beginAction = new ScrollStateAction(state2, 5);
                        ViewEventBridge beginBridge = new ViewEventBridge(viewEvent, beginAction, 0);
                        viewEvent.register("dragBegin", new EventHandlerAdapter(beginBridge, 0), false);
                        // isPager is already true here, so the flag reduces to !isNested: it is
                        // true only for a pager that is not nested.
                        boolean z = isPager && !this.isNested;
                        WillDragEndHandler willDragEndHandler = new WillDragEndHandler(state2, isVertical, state, orientation);
                        viewEvent.register("willDragEnd", new EventCallback(willDragEndHandler, 5), z);
                    }
                    // The three ScrollEventHandler kinds map to events: 0 to scrollEnd, 1 to
                    // dragEnd through a ViewEventBridge, and 2 to scroll. All three share the same
                    // state, vertical flag and placeable.
                    ScrollEventHandler scrollEndHandler = new ScrollEventHandler(state2, isVertical, state, 0);
                    viewEvent.register("scrollEnd", new EventHandlerAdapter(scrollEndHandler, 0), false);
                    ScrollEventHandler dragEndHandler = new ScrollEventHandler(state2, isVertical, state, 1);
                    ViewEventBridge dragEndBridge = new ViewEventBridge(viewEvent, dragEndHandler, 1);
                    viewEvent.register("dragEnd", new EventHandlerAdapter(dragEndBridge, 0), false);
                    ScrollEventHandler scrollHandler = new ScrollEventHandler(state2, isVertical, state, 2);
                    viewEvent.register("scroll", new EventHandlerAdapter(scrollHandler, 0), false);
                    // Scroll-to-top runs a SwitchLambda that captures the placeable and this
                    // coroutine scope.
                    SwitchLambda scrollToTopAction = new SwitchLambda(25, state, this.scope);
                    viewEvent.register("scrollToTop", new EventCallback(scrollToTopAction, 6), false);
                }
            }
            ScrollerView scrollerView5 = (ScrollerView) nodeState.getValue();
            if (scrollerView5 != null) {
                // applyChanges runs only after every registration above has been made.
                scrollerView5.applyChanges();
            }
        }
        return unit;
    }
}
