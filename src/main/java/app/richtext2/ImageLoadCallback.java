/*
 * Function1 that receives a Drawable and hands it, together with the captured view and URL, to one
 * of two static KRImageView calls.
 */
package app.richtext2;

import android.graphics.drawable.Drawable;

import com.tencent.kuikly.core.render.android.expand.component.KRImageView;

import kotlin.jvm.functions.Function1;

public final class ImageLoadCallback implements Function1 {

    public final int kind;
    public final KRImageView view;
    public final String url;

    public ImageLoadCallback(KRImageView view, String url, int kind) {
        this.kind = kind;
        this.view = view;
        this.url = url;
    }

    @Override
    public final Object invoke(Object arg1) {
        switch (this.kind) {
            case 0:
                String url = this.url;
                // The argument must be a Drawable or null, or this cast throws. Kind 0 routes to i
                // and any other kind to b.
                Drawable drawable = (Drawable)arg1;
                return KRImageView.i(this.view, url, drawable);
            default:
                url = this.url;
                drawable = (Drawable)arg1;
                return KRImageView.b(this.view, url, drawable);
        }
    }
}
