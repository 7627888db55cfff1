package app.state;

import functions.Function2;
import java.util.List;

public interface SubcomposeScope extends MeasureScopeBase {
    /**
     * Composes content for a slot id and returns the resulting list.
     */
    List subcompose(Object slotId, Function2 content);
}
