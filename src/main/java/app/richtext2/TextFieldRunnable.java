/*
 * Runnable that makes one of two static KRTextFieldView calls on a captured text field, chosen by
 * kind.
 */
package app.richtext2;

import com.tencent.kuikly.core.render.android.expand.component.KRTextFieldView;

public final class TextFieldRunnable implements Runnable {

    public final int kind;

    public final KRTextFieldView textField;

    public TextFieldRunnable(KRTextFieldView textField, int kind) {
        this.kind = kind;
        this.textField = textField;
    }

    @Override
    public final void run() {
        // Kind 0 calls b and every other kind calls m.
        switch (this.kind) {
            case 0:
                KRTextFieldView.b(this.textField);
                return;
            default:
                KRTextFieldView.m(this.textField);
        }
    }
}
