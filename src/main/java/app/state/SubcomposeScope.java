/*
 * A measure scope that can subcompose content for a slot id and return the resulting list.
 */
package app.state;

import kotlin.jvm.functions.Function2;
import java.util.List;

public interface SubcomposeScope extends androidx.compose.ui.layout.MeasureScope {
    List subcompose(Object slotId, Function2 content);
}
