/*
 * A content view placed inside a ScrollerView and rendered under the name KRScrollContentView.
 * While attached, it installs a DispatchedSupplier on its flex node and observes pager layout
 * events, and it undoes both when removed. Whenever its frame is set or its layout changes, it
 * runs the listener check on its parent scroller and does nothing if the parent is not a
 * ScrollerView.
 */
package app.gesture

import app.touch.TouchEventHandler
import b0.b_2
import h8.r0_2
import h8.w_2
import mc.q_2
import n8.m_2
import t8.g_2

open class ScrollContentView : r0_2(), g_2 {
    var flag = false
    final override fun createAttr() = w_2()

    final override fun createEvent() = TouchEventHandler()

    final override fun createFlexNode() {
        super.createFlexNode()
        flexNode.g = DispatchedSupplier(this, 1)
    }

    final override fun didMoveToParentView() {
        super.didMoveToParentView()
        // This registration is undone in didRemoveFromParentView, which also clears the supplier
        // that createFlexNode installed.
        pager.addPagerLayoutEventObserver(this)
    }

    final override fun didRemoveFromParentView() {
        super.didRemoveFromParentView()
        pager.removePagerLayoutEventObserver(this)
        flexNode.g = null
    }

    final override fun viewName() = "KRScrollContentView"

    final override fun didSetFrameToRenderView() {
        super.didSetFrameToRenderView()
        val scroller = parent as? ScrollerView ?: return
        // Fails as soon as any listener is registered.
        val iterator = q_2.z1(scroller.listeners()).iterator()
        if (iterator.hasNext()) {
            throw b_2.b(iterator)
        }
    }

    final override fun layoutFrameDidChanged(frame: m_2) {
        super.layoutFrameDidChanged(frame)
        val scroller = parent as? ScrollerView ?: return
        // Fails as soon as any listener is registered.
        val iterator = q_2.z1(scroller.listeners()).iterator()
        if (iterator.hasNext()) {
            throw b_2.b(iterator)
        }
    }

}
