/*
 * Focus target that is registered with its requester only while attached. focusRequester must be
 * set before attach and must not change until detach.
 */
package focus;

import graphics.path.NodeLink;

public final class FocusTargetNode extends NodeLink implements FocusTarget {

    public FocusRequester focusRequester;

    @Override
    public final void onAttach() {
        this.focusRequester.focusTargets.add(this);
    }

    @Override
    public final void onDetach() {
        this.focusRequester.focusTargets.remove(this);
    }

}
