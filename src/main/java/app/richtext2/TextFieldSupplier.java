/*
 * Function0 that returns the result of one of eight static KRTextFieldView calls on the captured
 * text field, chosen by kind when it is invoked.
 */
package app.richtext2;

import kotlin.jvm.functions.Function0;

import com.tencent.kuikly.core.render.android.expand.component.KRTextFieldView;

public final class TextFieldSupplier implements Function0 {

    public final int kind;

    public final KRTextFieldView textField;

    public TextFieldSupplier(KRTextFieldView textField, int kind) {
        this.kind = kind;
        this.textField = textField;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 map to h, i, j, k and l, kind 5 maps to c and kind 6 to d. Every other
        // value, negatives included, maps to a.
        switch (this.kind) {
            case 0:
                return KRTextFieldView.h(this.textField);
            case 1:
                return KRTextFieldView.i(this.textField);
            case 2:
                return KRTextFieldView.j(this.textField);
            case 3:
                return KRTextFieldView.k(this.textField);
            case 4:
                return KRTextFieldView.l(this.textField);
            case 5:
                return KRTextFieldView.c(this.textField);
            case 6:
                return KRTextFieldView.d(this.textField);
            default:
                return KRTextFieldView.a(this.textField);
        }
    }
}
