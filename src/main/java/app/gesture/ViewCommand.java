/*
 * Function0 that sends a single command to a ScrollerView's render view when invoked, and returns
 * Unit whether or not the render view exists.
 */
package app.gesture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewCommand implements Function0 {

    public final int kind;

    public final ScrollerView view;

    public ViewCommand(ScrollerView scrollerView, int i) {
        this.kind = i;
        this.view = scrollerView;
    }

    @Override
    public final Object invoke() {
        // Kind 0 sends abortContentOffsetAnimate and any other kind sends prepareForComposeReuse,
        // both with null for the other two arguments, unlike FocusBlurAction, which passes an
        // empty string.
        switch (this.kind) {
            case 0:
                h8.j0_2 renderView = this.view.getRenderView();
                if (renderView != null) {
                    renderView.a("abortContentOffsetAnimate", null, null);
                }
                return Unit.INSTANCE;
            default:
                h8.j0_2 renderView2 = this.view.getRenderView();
                if (renderView2 != null) {
                    renderView2.a("prepareForComposeReuse", null, null);
                }
                return Unit.INSTANCE;
        }
    }
}
