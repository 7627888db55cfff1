/*
 * Groups focus target nodes under a requester and searches the focusable nodes beneath them.
 * FocusTargetNode adds itself to focusTargets on attach and removes itself on detach.
 * visitFocusTargets walks down from each registered node and hands focusable targets to the
 * caller's block. DEFAULT and CANCEL are sentinel instances that callers must check for before
 * visiting.
 */
package focus;

import androidx.compose.runtime.collection.MutableVector;

import app.core.DelegatingNode;
import app.core.NodeTraversal;

import app.watermark2.BackgroundModifier;

import graphics.path.NodeLink;

import kotlin.jvm.functions.Function1;

public final class FocusRequester {

    /**
     * Registered targets in attach order, backed by an initial array of 16 that grows as needed.
     */
    public final MutableVector focusTargets;

    /**
     * These are compared by identity, and visiting either one throws IllegalStateException.
     */
    public static final FocusRequester DEFAULT = new FocusRequester();
    public static final FocusRequester CANCEL = new FocusRequester();

    public FocusRequester() {
        this.focusTargets = new MutableVector<>(new FocusTarget[16], 0);
    }

    /**
     * Visits the focusable nodes below each node registered with this requester.
     *
     * This takes a lambda function that returns a boolean and stops visiting the children
     * of a registered node once the lambda returns true.
     *
     * @return true if any invocation of the lambda function returns true,
     *         false otherwise.
     */
    public final boolean visitFocusTargets(Function1 block) {

        if (this == FocusRequester.DEFAULT) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
        } else if (this == FocusRequester.CANCEL) {
            throw new IllegalStateException("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
        }

        MutableVector focusTargets = this.focusTargets;
        // An empty registry means no target is attached, so visiting throws instead of returning
        // false.
        if (!focusTargets.isNotEmpty()) {
            throw new IllegalStateException("\n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n");
        }

        int size = focusTargets.getSize();
        if (size > 0) {
            Object[] objs = focusTargets.getContent();
            int objectIndex = 0;
            boolean found = false;

            // Every registered target is searched. A hit ends only that target's search, and found
            // stays true once it is set.
            do {
                // Each entry must be a NodeLink and must be attached, or this throws.
                NodeLink node = (NodeLink) (FocusTarget) objs[objectIndex];
                if (!node.node.isAttached) {
                    throw new IllegalStateException("visitChildren called on an unattached node");
                }
                // Stack of branches still to examine, searched depth-first.
                MutableVector branches = new MutableVector<>(new NodeLink[16], 0);
                NodeLink root = node.node;
                NodeLink firstChild = root.child;
                // When root has no child, its children are pushed through
                // NodeTraversal.addChildren; otherwise the walk starts from that one child.
                if (firstChild == null) {
                    NodeTraversal.addChildren(branches, root);
                } else {
                    branches.add(firstChild);
                }
                outer:
                while (branches.isNotEmpty()) {
                    NodeLink branch = (NodeLink) androidx.compose.foundation.text.modifiers.a_2.o(branches, 1);
                    // 0x400 marks focus target nodes
                    if ((branch.aggregateChildKindSet & 0x400) == 0) {
                        // When the branch's aggregate mask lacks the bit, its chain holds no
                        // target, so the search moves on to its children.
                        NodeTraversal.addChildren(branches, branch);
                        continue;
                    }
                    // Otherwise, walk down the child chain to the first node whose own kindSet has
                    // the bit.
                    for (; branch != null; branch = branch.child) {
                        if ((branch.kindSet & 0x400) != 0) {
                            MutableVector pending = null;
                            // Visits this node and, for delegating nodes, each flagged delegate,
                            // using pending as a stack.
                            while (branch != null) {
                                if (branch instanceof PagerController) {
                                    PagerController target = (PagerController) branch;
                                    // A focusable target is passed to block. A target that cannot
                                    // take focus has its own subtree searched through
                                    // BackgroundModifier.findChildTarget with the same block.
                                    if (target.fetchFocusProperties().canFocus
                                            ? ((Boolean) block.invoke(target)).booleanValue()
                                            : BackgroundModifier.findChildTarget(target, 7, block)) {
                                        found = true;
                                        // Leaves the branch walk for this registered target only;
                                        // the do-while still moves on to the next one.
                                        break outer;
                                    }
                                } else if ((branch.kindSet & 0x400) != 0 && branch instanceof DelegatingNode) {
                                    NodeLink delegate = ((DelegatingNode) branch).delegate;
                                    int matches = 0;
                                    for (; delegate != null; delegate = delegate.child) {
                                        if ((delegate.kindSet & 0x400) != 0) {
                                            if (++matches == 1) {
                                                branch = delegate;
                                            } else {
                                                if (pending == null) {
                                                    pending = new MutableVector<>(new NodeLink[16], 0);
                                                }
                                                if (branch != null) {
                                                    pending.add(branch);
                                                    branch = null;
                                                }
                                                pending.add(delegate);
                                            }
                                        }
                                    }
                                    // A single flagged delegate is examined next directly, without
                                    // using pending.
                                    if (matches == 1) {
                                        continue;
                                    }
                                }
                                // Otherwise the next pending node is taken; null ends the loop
                                // when pending is empty or was never created.
                                branch = NodeTraversal.popOrNull(pending);
                            }
                            // Nothing further along this chain is pushed onto branches, so the
                            // walk resumes with the remaining branches.
                            break;
                        }
                    }
                }
            } while (++objectIndex < size);
            // For example, with two registered targets where block returns true only under the
            // first, found becomes true, and the second target is still searched before true is
            // returned.
            return found;
        }

        return false;
    }
}
