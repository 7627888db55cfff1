/*
 * Node that reports TRAVERSE_KEY as its own traverse key and stores the last coordinator passed to
 * x. When needsRevisit is set, x walks the node chains of the enclosing layout node and then of
 * each ancestor layout node reached by q(). The walk checks each flagged entry and descends into
 * flagged children of u7.j_2 nodes. It returns once an entry's key equals
 * TraverseKeyHolderNode.TRAVERSE_KEY_HOLDER, and it produces no other result.
 */
package app.compose;

import androidx.compose.runtime.collection.MutableVector;

import app.core.d1_2;
import app.core.x0_2;
import app.core.z1_2;

public final class TraverseKeyNode extends g7.x_2 implements z1_2, u7.n_2 {
    public static final b4.c_2 TRAVERSE_KEY = new b4.c_2();
    /**
     * Null until x is first called.
     */
    public d1_2 currentFocus;
    public boolean needsRevisit;

    @Override
    public final boolean K() {
        return false;
    }

    @Override
    public final Object getTraverseKey() {
        return TRAVERSE_KEY;
    }

    // Walks the traversable ancestors and stops at the first one carrying the holder key.
    public final void visitTraverseAncestors() {
        // When q is false, the whole walk is skipped.
        if (q) {
            g7.x_2 nodeLink = this.a_4;
            // The node reached through a_4 must have q set; otherwise the walk throws
            // IllegalStateException.
            if (!nodeLink.q) {
                throw new IllegalStateException("visitAncestors called on an unattached node");
            }
            g7.x_2 nodeLink2 = nodeLink.e;
            u7.g0_2 layoutNode = u7.m_2.q(this);
            while (layoutNode != null) {
                // 0x40000 is the traversable node kind mask.
                if ((layoutNode.A.e.d & 262144) != 0) {
                    while (nodeLink2 != null) {
                        // The aggregate check on the layout node only says some entry carries the
                        // bit; each link's own c is tested before it is examined.
                        if ((nodeLink2.c & 262144) != 0) {
                            g7.x_2 nodeLink4 = nodeLink2;
                            MutableVector mutableVector = null;
                            while (nodeLink4 != null) {
                                // A z1_2 entry has only its key compared and is not descended
                                // into. A non-matching key moves on to the next queued entry.
                                if (nodeLink4 instanceof z1_2) {
                                    Object traverseKey = ((z1_2) nodeLink4).getTraverseKey();
                                    if (TraverseKeyHolderNode.TRAVERSE_KEY_HOLDER.equals(traverseKey)) {
                                        return;
                                    }
                                } else if ((nodeLink4.c & 262144) != 0 && (nodeLink4 instanceof u7.j_2)) {
                                    int count = 0;
                                    for (g7.x_2 nodeLink5 = ((u7.j_2) nodeLink4).s; nodeLink5 != null; nodeLink5 = nodeLink5.f) {
                                        if ((nodeLink5.c & 262144) != 0) {
                                            count++;
                                            if (count == 1) {
                                                nodeLink4 = nodeLink5;
                                            } else {
                                                if (mutableVector == null) {
                                                    mutableVector = new MutableVector<>(new g7.x_2[16], 0);
                                                }
                                                if (nodeLink4 != null) {
                                                    mutableVector.add(nodeLink4);
                                                    nodeLink4 = null;
                                                }
                                                mutableVector.add(nodeLink5);
                                            }
                                        }
                                    }
                                    if (count == 1) {
                                        continue;
                                    }
                                }
                                // u7.m_2.f supplies the next queued entry; reaching null ends the
                                // inner loop.
                                nodeLink4 = u7.m_2.f(mutableVector);
                            }
                        }
                        nodeLink2 = nodeLink2.e;
                    }
                }
                // After the chain is exhausted, the walk moves to the layout node returned by q().
                // It restarts from that layout node's A.d, and a null layout node ends the walk.
                layoutNode = layoutNode.q();
                x0_2 nodes = layoutNode != null ? layoutNode.A : null;
                nodeLink2 = nodes != null ? nodes.d : null;
            }
        }
    }

    @Override
    public final void x(d1_2 nodeCoordinator) {
        // The coordinator is stored whether or not a walk follows.
        this.currentFocus = nodeCoordinator;
        if (this.needsRevisit) {
            // If b0().q is false, the walk runs and the method returns. Otherwise the field just
            // assigned is read back, and the walk runs when its b0().q holds.
            if (!nodeCoordinator.b0().q) {
                visitTraverseAncestors();
                return;
            }
            d1_2 nodeCoordinator2 = this.currentFocus;
            if (nodeCoordinator2 != null && nodeCoordinator2.b0().q) {
                visitTraverseAncestors();
            }
        }
    }
}
