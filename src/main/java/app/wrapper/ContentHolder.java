package app.wrapper;

import android.view.View;

import androidx.recyclerview.widget.k1_2;

/**
 * Holds one item view and adds nothing beyond its base.
 */
public final class ContentHolder extends k1_2 {
    public ContentHolder(View view) {
        super(view);
    }
}
