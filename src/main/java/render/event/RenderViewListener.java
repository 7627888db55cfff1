/*
 * Callbacks that a render view sends to its listener: named events that return a boolean, frame
 * and relative-coordinate changes, and creation and removal.
 */
package render.event;

import layout.ViewFrame;

public interface RenderViewListener {
  boolean onFireEvent(String str, Object obj);

  void onRelativeCoordinatesDidChanged(ViewFrame frame);

  void onRenderViewDidCreated();

  void onRenderViewDidRemoved();

  void onViewDidRemove();

  void onViewLayoutFrameDidChanged(ViewFrame frame);
}
