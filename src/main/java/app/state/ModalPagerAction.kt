/*
 * Wraps three unrelated callbacks in one function object, and the `mode` field picks which one
 * `invoke` runs. Mode 0 sets scroll and direction attributes on a pager from an `Orientation`.
 * Mode 1 appends one URL-encoded byte to a shared `StringBuilder`. Any other mode sets semantics
 * for a `CameraScope`. The `composePager` flag is read by every mode, but each mode gives it its
 * own meaning.
 */
package app.state

import app.gesture.DirectionAttr
import app.gesture2.Orientation
import app.layout.FlexDirection
import app.ui.textfield.CameraScope
import app.ui.textfield.CameraScopeAction
import app.url.UrlEncoder
import ui.semantics.CustomSemanticsAction
import ui.semantics.SemanticsActions
import ui.semantics.SemanticsProperties
import ui.semantics.SemanticsScope

public class ModalPagerAction : Function1<Any?, Any?> {
    @JvmField
    public val mode: Int
    /**
     * The type depends on `mode`: an `Orientation` for 0, a `StringBuilder` for 1, and a
     * `CameraScope` otherwise. A mismatch fails at the cast in `invoke`.
     */
    @JvmField
    public val target: Any
    @JvmField
    public val composePager: Boolean

    /**
     * Always selects mode 1. The same builder is appended to on every call, so repeated calls
     * build one encoded string byte by byte.
     */
    public constructor(target: StringBuilder, composePager: Boolean) {
        this.mode = 1
        this.target = target
        this.composePager = composePager
    }

    public constructor(composePager: Boolean, target: Any, mode: Int) {
        this.mode = mode
        this.composePager = composePager
        this.target = target
    }

    public override fun invoke(p1: Any?): Any? {
        when (mode) {
            // pager attributes
            0 -> {
                val orientation = target as Orientation
                val attrs = p1 as DirectionAttr
                // `flingEnable` is always the inverse of `isComposePager`: 0 when the flag is set,
                // 1 when it is clear.
                attrs.with("flingEnable", if (composePager) 0 else 1)
                attrs.setProp("isComposePager", if (composePager) 1 else 0)
                attrs.setProp("dynamicSyncScrollDisable", 1)
                if (orientation === Orientation.Vertical) {
                    attrs.setDirection(FlexDirection.COLUMN)
                } else {
                    attrs.setDirection(FlexDirection.ROW)
                }
                attrs.with("showScrollerIndicator", 0)
            }
            // appends one URL-encoded byte
            1 -> {
                val result = target as StringBuilder
                val b = p1 as Byte
                // A byte in either character set is copied through unchanged as its character.
                if (UrlEncoder.unreservedChars.contains(b) || UrlEncoder.markChars.contains(b)) {
                    result.append(b.toInt().toChar())
                } else if (composePager && b.toInt() == 0x20) {
                    result.append('+')
                } else {
                    result.append(UrlEncoder.encode(b))
                }
            }
            // semantics
            else -> {
                val state = target as CameraScope
                val builder = p1 as SemanticsScope
                // The node is marked hidden only when the flag is false. The custom action below
                // is added in both cases.
                if (!composePager) {
                    builder.set(SemanticsProperties.Hidden, Unit)
                }
                val handler = CameraScopeAction(state, 1)
                builder.set(SemanticsActions.Custom, CustomSemanticsAction(null, handler))
            }
        }
        // Always returns Unit. Every mode acts only through its side effects on `target` or the
        // argument.
        return Unit
    }
}
