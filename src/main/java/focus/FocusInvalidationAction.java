/*
 * Function0 that runs one of two focus actions on a captured PagerController and always returns
 * Unit.
 */
package focus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.watermark.WatermarkLoader;

public final class FocusInvalidationAction implements Function0 {

    public final int kind;
    public final PagerController node;

    public FocusInvalidationAction(PagerController node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        PagerController node = this.node;
        switch (i) {
            case 0:
                // Ancestors are visited only while the node is attached, so a detached node makes
                // this a no-op.
                if (node.node.isAttached) {
                    WatermarkLoader.visitAncestors(node);
                }
                return Unit.INSTANCE;
            default:
                // Called only for its side effects; the returned properties are discarded.
                node.fetchFocusProperties();
                return Unit.INSTANCE;
        }
    }
}
