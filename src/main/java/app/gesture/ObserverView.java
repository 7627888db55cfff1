/*
 * View that keeps a list of Observer objects and, when it is removed, first runs the superclass
 * removal and then drops every observer.
 */
package app.gesture;

import java.util.ArrayList;

public final class ObserverView extends SubscriptionRequest {
    public ArrayList observers;

    @Override
    public final void viewDidRemove() {
        super.viewDidRemove();
        ArrayList arrayList = this.observers;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ((Observer) arrayList.get(i)).getClass();
        }
        // The old list is swapped out for a new empty one rather than cleared, so any other holder
        // of the old list keeps its contents.
        this.observers = new ArrayList();
    }
}
