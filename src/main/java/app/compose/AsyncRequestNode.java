/*
 * Holds a request and a response, and hands an interaction to the request in one of two ways. When
 * q is false it calls the request's a.b directly. Otherwise it may obtain a handle from the job
 * stored in J(), then passes a StatusEvent carrying the request, interaction and handle to
 * ld.d0_2.y.
 */
package app.compose;

import ld.c1_2;
import ld.d1_2;
import ld.o1_2;

public final class AsyncRequestNode extends g7.x_2 {
    public k6.i_2 request;
    public k6.c_2 response;

    // Emits directly while detached; otherwise launches the emission tied to the current job.
    public final void launchRequest(k6.i_2 request, k6.h_2 interaction) {
        ld.m0_2 handle;
        if (!q) {
            request.a.b(interaction);
            return;
        }
        // The job is looked up in the context under the key c1_2.a and may be absent.
        d1_2 job = (d1_2) ((qd.c_2) J()).a.get(c1_2.a);
        if (job != null) {
            handle = ((o1_2) job).I(new aa.m_2(14, request, interaction));
        } else {
            // With no job there is no handle, and StatusEvent receives null in its place.
            handle = null;
        }
        ld.d0_2.y(J(), null, new StatusEvent(request, interaction, handle, null, 0), 3);
    }

    @Override
    public final boolean K() {
        return false;
    }
}
