/*
 * Contract for loading drawables asynchronously, with or without extra JSON parameters, and
 * handing them to a callback; it also measures a drawable's width and height against a render
 * context and reports whether to wait for the view to load.
 */
package app.image;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;
import com.tencent.kuikly.core.render.android.IKuiklyRenderContext;

public interface ImageAdapter {
    void fetchDrawable(ImageLoadOption imageLoadOption, JSONObject params, Function1 callback);

    void fetchDrawable(ImageLoadOption loader, Function1 callback);

    float getDrawableHeight(IKuiklyRenderContext density, Drawable res);

    float getDrawableWidth(IKuiklyRenderContext density, Drawable res);

    boolean getShouldWaitViewDidLoad();
}
