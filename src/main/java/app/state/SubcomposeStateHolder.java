/*
 * Holds the subcomposition state for a layout owner, plus three SlotSet views tagged 0, 1 and 2
 * for active, reusable and precomposed slots. The composition field must be attached before use,
 * or getCurrentState throws. markSlotsDirty flags every slot record dirty and requests a new
 * layout of the root, but only when the recorded count differs from the root's child count.
 */
package app.state;

import app.core.LayoutNode;
import java.util.Iterator;
import java.util.Map;

public final class SubcomposeStateHolder {
    public SubcompositionsState composition;
    public final SubcomposeOwner owner;
    public final SlotSet activeSlots;
    public final SlotSet reusableSlots;
    public final SlotSet precomposeSlots;

    public SubcomposeStateHolder(SubcomposeOwner owner) {
        this.owner = owner;
        this.activeSlots = new SlotSet(this, 0);
        this.reusableSlots = new SlotSet(this, 1);
        this.precomposeSlots = new SlotSet(this, 2);
    }

    public final void markSlotsDirty() {
        SubcompositionsState currentState = getCurrentState();
        LayoutNode root = currentState.owner;
        int size = root.getChildren().size();
        // Equal counts mean there is nothing to invalidate. For example, 3 recorded slots and 3
        // children leave every record as it is.
        if (currentState.count == size) {
            return;
        }
        Iterator it = currentState.slots.entrySet().iterator();
        while (it.hasNext()) {
            ((SlotRecord) ((Map.Entry) it.next()).getValue()).dirty = true;
        }
        // The root is marked dirty only if it is not dirty already, so repeated calls before a
        // layout request it just once.
        if (root.layoutState.isDirty) {
            return;
        }
        LayoutNode.markDirty(root, false, 7);
    }

    public final SubcompositionsState getCurrentState() {
        SubcompositionsState subcompositionsState = this.composition;
        if (subcompositionsState != null) {
            return subcompositionsState;
        }
        throw new IllegalArgumentException("SubcomposeLayoutState is not attached to SubcomposeLayout");
    }
}
