/*
 * Callbacks for drag start, scroll and drag end, each with two floats, and for a child view added
 * to a KRRecyclerContentView.
 */
package app.wrapper;

import android.view.View;

import com.tencent.kuikly.core.render.android.expand.component.list.KRRecyclerContentView;

public interface ScrollListener {
    void onBeginDrag(float f, float f2);
    void onScroll(float f, float f2);
    void onEndDrag(float f, float f2);
    void onContentViewAddChild(KRRecyclerContentView kRRecyclerContentView, View view);
}
