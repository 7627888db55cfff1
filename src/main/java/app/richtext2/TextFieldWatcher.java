/*
 * Text watcher shared by two view types, where kind decides what the captured view is. With kind 0
 * the view is a KRTextFieldView, and the work happens after each edit: spans are refreshed, then
 * the field's input-state and text-changed callbacks run. With any other kind the view is a
 * SearchView, and each text change refreshes its icon visibility and passes changed queries to its
 * query listener.
 */
package app.richtext2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.tencent.kuikly.core.render.android.expand.component.KRTextFieldView;

import kotlin.jvm.functions.Function1;

public final class TextFieldWatcher implements TextWatcher {

    /**
     * Must match the view's type: kind 0 needs a KRTextFieldView and other kinds need a
     * SearchView, or the casts below throw.
     */
    public final int kind;
    public final View view;

    public TextFieldWatcher(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    private void onTextUpdate(int start, int before, int count, CharSequence text) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (this.kind != 0) {
            return;
        }
        KRTextFieldView textField = (KRTextFieldView)this.view;
        // Edits made while the field is setting its input state skip the span work and both
        // callbacks.
        if (!textField.isSettingTextInputState) {
            if (editable != null) {
                // Line-height spans are ensured only for non-null text, while emoji spans are
                // applied to the editable as given.
                textField.ensureLineHeightSpan(editable);
            }
            textField.applyEmojiSpans(editable);
            // The input-state callback runs before the text-changed callback, and either one may
            // be unset.
            Function1 textInputStateChangeCallback = textField.textInputStateChangeCallback;
            if (textInputStateChangeCallback != null) {
                textInputStateChangeCallback.invoke(textField.createTextInputStateParamMap());
            }
            Function1 textDidChangeCallback = textField.textDidChangeCallback;
            if (textDidChangeCallback != null) {
                textDidChangeCallback.invoke(textField.createCallbackParamMap());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        // No kind does anything before a change.
        switch (this.kind) {
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        switch (this.kind) {
            case 0:
                break;
            default:
                SearchView searchView = (SearchView) this.view;
                // Stores the current text of t in c0, then tests that text for emptiness.
                boolean empty = TextUtils.isEmpty(searchView.c0 = searchView.t.getText());
                searchView.v(!empty);
                // 8 is View.GONE and 0 is View.VISIBLE. A is shown and y hidden only when b0 is
                // set, R is not, and the text is empty; in every other case A is hidden.
                int visibility = 8;
                if (searchView.b0 && !searchView.R && empty) {
                    searchView.y.setVisibility(8);
                    visibility = 0;
                }
                searchView.A.setVisibility(visibility);
                searchView.r();
                searchView.u();
                // TextUtils.equals accepts nulls, so the listener fires on the first query and
                // again whenever the text differs from the last one seen.
                if (searchView.mOnQueryChangeListener != null
                        && !TextUtils.equals(sequence, searchView.mOldQueryText)) {
                    searchView.mOnQueryChangeListener.onQueryTextChange(sequence.toString());
                }
                // The remembered query is updated on every change, even with no listener, so the
                // next comparison uses the latest text.
                searchView.mOldQueryText = sequence.toString();
                break;
        }
    }

    private void onTextDelta(int start, int before, int count, CharSequence text) {
    }

    private void onTextEvent(int start, int before, int count, CharSequence text) {
    }

    private void onEditableChanged(Editable editable) {
    }
}
