/*
 * Wraps an item view in a RecyclerView holder that adds no state or behaviour of its own.
 */
package app.wrapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentHolder extends RecyclerView.ViewHolder {
    public ContentHolder(View view) {
        super(view);
    }
}
