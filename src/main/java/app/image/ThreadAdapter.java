/*
 * Contract to run an action on a sub thread and to report a stack size.
 */
package app.image;

import kotlin.jvm.functions.Function0;

public interface ThreadAdapter {
    void executeOnSubThread(Function0 action);

    long stackSize();
}
