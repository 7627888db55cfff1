/*
 * Contract for a render component that owns an Android View. It sets and resets properties by
 * name, sets and resets a shadow, and is told when it is added to or removed from a parent
 * ViewGroup. It inherits named call dispatch and the density-context setter from
 * JalderelViewHandler.
 */
package app.jalderel.render;

import android.view.View;
import android.view.ViewGroup;

import ui.layout.DensityContext;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public interface JalderelRenderComponent extends JalderelViewHandler {
    /**
     * A field in an interface is implicitly static and final, so every implementation shares this
     * one holder and its single-thread executor.
     */
    public static final ExecutorHolder executorHolder = ExecutorHolder.INSTANCE;

    DensityContext getJalderelRenderContext();

    boolean getReusable();

    void onAddToParent(ViewGroup viewGroup);

    void onRemoveFromParent(ViewGroup viewGroup);

    void resetClipChildren();

    boolean resetProp(String str);

    void resetShadow();

    boolean setProp(String str, Object obj) throws NoSuchAlgorithmException, JSONException;

    void setShadow(ShadowAttr shadowAttr);

    View view();
}
