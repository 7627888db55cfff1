/*
 * Function0 that forwards a focus or blur call to the owning PagerView's render view when invoked,
 * and returns Unit whether or not a call was sent.
 */
package app.gesture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FocusBlurAction implements Function0 {

    public final int kind;

    public final PagerView owner;

    public FocusBlurAction(PagerView pagerView, int i) {
        this.kind = i;
        this.owner = pagerView;
    }

    @Override
    public final Object invoke() {
        // Kind 0 sends "focus" and any other kind sends "blur", in both cases with an empty string
        // and null; a null render view means nothing is sent.
        switch (this.kind) {
            case 0:
                h8.j0_2 renderView = this.owner.getRenderView();
                if (renderView != null) {
                    renderView.a("focus", "", null);
                }
                return Unit.INSTANCE;
            default:
                h8.j0_2 renderView2 = this.owner.getRenderView();
                if (renderView2 != null) {
                    renderView2.a("blur", "", null);
                }
                return Unit.INSTANCE;
        }
    }
}
