/*
 * Function0 factory that builds one of four helper objects for a LayoutNodeWrapper, chosen by
 * kind. Kinds 0 and 1 build a NodeCoordinator over the wrapper's host view; they differ only in
 * the boolean passed to it, and the coordinator is tinted when a tint color is set. Kind 2 builds
 * a view that can take focus in touch mode and dismisses the wrapper on back. Any other kind
 * builds an OverlayView, but only on API 28 and above.
 */
package app.richtext2;

import android.os.Build;
import android.view.View;

import com.tencent.kuikly.core.render.android.expand.component.KRView;

import app.util.AppUtils;

import kotlin.jvm.functions.Function0;

public final class ViewSupplier implements Function0 {

    public final int kind;
    public final LayoutNodeWrapper wrapper;

    public ViewSupplier(LayoutNodeWrapper wrapper, int kind) {
        this.kind = kind;
        this.wrapper = wrapper;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        LayoutNodeWrapper wrapper = this.wrapper;
        switch (i) {
            case 0:
                NodeCoordinator nodeCoordinator =
                        new NodeCoordinator(wrapper, wrapper.hostView, true);
                // A tint color of 0 means no tint is applied.
                if (wrapper.tintColor != 0) {
                    nodeCoordinator.applyTint(wrapper.tintColor);
                }
                return nodeCoordinator;
            case 1:
                NodeCoordinator nodeCoordinator2 =
                        new NodeCoordinator(wrapper, wrapper.hostView, false);
                if (wrapper.tintColor != 0) {
                    nodeCoordinator2.applyTint(wrapper.tintColor);
                }
                return nodeCoordinator2;
            case 2:
                View fChangeDetectorView = new View(wrapper.hostView.getContext());
                fChangeDetectorView.setFocusableInTouchMode(true);
                // BackKeyListener dismisses the wrapper when back is pressed while it is showing.
                // The view only receives key events while it holds focus.
                fChangeDetectorView.setOnKeyListener(new BackKeyListener(wrapper));
                return fChangeDetectorView;
            default:
                OverlayView overlayView = null;
                // Below API 28 the result is null and the overlay size fields are left unchanged,
                // so callers must handle null.
                if (Build.VERSION.SDK_INT >= 28) {
                    KRView jalderelRenderView = wrapper.hostView;
                    // The overlay is 25 dp wide and 36 dp tall, converted to pixels with the
                    // host's render context before the view is built.
                    wrapper.overlayWidth =
                            AppUtils.dpToPx3(jalderelRenderView.getJalderelRenderContext(), 25.0f);
                    wrapper.overlayHeight =
                            AppUtils.dpToPx3(jalderelRenderView.getJalderelRenderContext(), 36.0f);
                    overlayView = new OverlayView(jalderelRenderView);
                }
                return overlayView;
        }
    }
}
