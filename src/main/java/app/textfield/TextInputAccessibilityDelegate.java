/*
 * Fills accessibility node info for a Material TextInputLayout. It sets the node's text from the
 * current text, hint and placeholder, and links the node to the label, icon and error views. It
 * also sets max length and error text, then lets textInputLayout.c.b() add its own node and event
 * data. The base delegate always runs first in both callbacks, so this code adds to or replaces
 * what it set.
 */
package app.textfield;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.core.view.AccessibilityDelegateCompat;

import com.google.android.material.textfield.TextInputLayout;

import o.a1_2;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final TextInputLayout textInputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, y0.l info) {
        String labelText;
        super.onInitializeAccessibilityNodeInfo(host, info);
        TextInputLayout textInputLayout = this.textInputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence currentText = editText != null ? editText.getText() : null;
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        // Each flag is computed once here, before any node field is written, so later branches use
        // a consistent snapshot.
        boolean hasText = !TextUtils.isEmpty(currentText);
        boolean hasHint = !TextUtils.isEmpty(hint);
        boolean hintExpanded = textInputLayout.y0;
        boolean hasError = !TextUtils.isEmpty(error);
        boolean overflowEmpty = TextUtils.isEmpty(counterOverflowDescription);
        // An error is shown when the error text is non-empty or the counter-overflow description
        // is non-empty.
        boolean showError = hasError || !overflowEmpty;
        // A null or empty hint becomes "", so later checks need only test this string.
        String hintText = hasHint ? hint.toString() : "";
        SubscriptionApi subscriptionApi = textInputLayout.b;
        View view = subscriptionApi.labelView;
        // A visibility of 0 is View.VISIBLE. When the label view is visible, this node is set as
        // its label and is traversed after it; otherwise traversal follows the icon button.
        if (view.getVisibility() == 0) {
            info.a.setLabelFor(view);
            info.a.setTraversalAfter(view);
        } else {
            info.a.setTraversalAfter(subscriptionApi.iconButton);
        }
        // The first present value wins: current text, then hint, then placeholder. With hint
        // "Email", placeholder "Required" and a collapsed hint, "Email, Required" is passed after
        // "Email" was.
        if (hasText) {
            info.n(currentText);
        } else if (!TextUtils.isEmpty(hintText)) {
            info.n(hintText);
            if (!hintExpanded && placeholderText != null) {
                info.n(hintText + ", " + ((Object) placeholderText));
            }
        } else if (placeholderText != null) {
            info.n(placeholderText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            // Before API 26 the hint is folded into the node text.
            if (Build.VERSION.SDK_INT >= 26) {
                info.l(hintText);
            } else {
                // On older APIs text "abc" and hint "Name" give "abc, Name"; with no text, the
                // hint alone is used.
                if (hasText) {
                    labelText = ((Object) currentText) + ", " + hintText;
                } else {
                    labelText = hintText;
                }
                info.n(labelText);
            }
            // The hint-showing state is true only when the field has no text; before API 26 the
            // same flag goes through h with 4.
            if (Build.VERSION.SDK_INT >= 26) {
                info.a.setShowingHintText(!hasText);
            } else {
                info.h(4, !hasText);
            }
        }
        AccessibilityNodeInfo accessibilityNodeInfo = info.a;
        // The max length is reported only when the text length equals the counter limit exactly.
        // With a limit of 10, a length of 10 reports 10 and a length of 9 reports -1.
        int maxTextLength = -1;
        if (currentText != null && currentText.length() == counterMaxLength) {
            maxTextLength = counterMaxLength;
        }
        accessibilityNodeInfo.setMaxTextLength(maxTextLength);
        // When both are present, the error text wins over the counter-overflow description.
        if (showError) {
            if (hasError) {
                counterOverflowDescription = error;
            }
            accessibilityNodeInfo.setError(counterOverflowDescription);
        }
        // The layout's error view, when it exists, is linked as labelled by this node.
        a1_2 errorView = textInputLayout.n.y;
        if (errorView != null) {
            accessibilityNodeInfo.setLabelFor(errorView);
        }
        // This call is made last, after every field above is set.
        textInputLayout.c.b().m(info);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(host, event);
        // The event goes to the same helper after the base delegate has filled it.
        textInputLayout.c.b().n(event);
    }
}
