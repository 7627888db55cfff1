/*
 * Function0 that captures an image view, a URL and a fallback drawable, and when invoked returns
 * the result of one of two static KRImageView calls made with them.
 */
package app.richtext2;

import android.graphics.drawable.Drawable;

import com.tencent.kuikly.core.render.android.expand.component.KRImageView;

import kotlin.jvm.functions.Function0;

public final class ImageDrawableSupplier implements Function0 {

    public final int kind;
    public final KRImageView view;
    public final String url;
    public final Drawable fallback;

    public ImageDrawableSupplier(KRImageView view, String url, Drawable fallback, int kind) {
        this.kind = kind;
        this.view = view;
        this.url = url;
        this.fallback = fallback;
    }

    @Override
    public final Object invoke() {
        // Kind 0 calls d and every other kind calls a. Both get the same view, URL and fallback,
        // so kind is the only thing that changes the call.
        switch (this.kind) {
            case 0:
                String url = this.url;
                Drawable fallback = this.fallback;
                return KRImageView.d(this.view, url, fallback);
            default:
                url = this.url;
                fallback = this.fallback;
                return KRImageView.a(this.view, url, fallback);
        }
    }
}
