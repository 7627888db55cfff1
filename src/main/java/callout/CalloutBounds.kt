package callout

import android.graphics.RectF
import androidx.compose.ui.geometry.Offset

/** A label's callout: the padded line box, the arrow base at its corners, and the arrow tip. */
data class CalloutBounds(val safe: RectF, val baseArrow: List<Offset>, val tip: Offset)
