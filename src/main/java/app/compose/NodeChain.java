/*
 * View that always reports itself as a render view. At initialisation it adds one content child
 * and, when includeSecond is set, a trailing child, keeping references to both.
 */
package app.compose;

public final class NodeChain extends aa.h_2 {
    public final boolean includeSecond;
    public aa.o_2 contentNode;
    public aa.o_2 trailingNode;

    public NodeChain(boolean includeSecond) {
        this.includeSecond = includeSecond;
    }

    @Override
    public final boolean isRenderView() {
        return true;
    }

    @Override
    public final void didInit() {
        // The superclass initialisation runs before any child is added.
        super.didInit();
        aa.o_2 view = new aa.o_2();
        this.contentNode = view;
        addChild(view, new db.f_2(9));
        // When includeSecond is false, trailingNode stays null.
        if (this.includeSecond) {
            aa.o_2 trailingView = new aa.o_2();
            this.trailingNode = trailingView;
            addChild(trailingView, new db.f_2(10));
        }
    }
}
