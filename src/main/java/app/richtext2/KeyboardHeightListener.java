/*
 * Keyboard observer that records a text field's keyboard height. On each change it reports the new
 * height in dp, with a fixed duration entry, to the field's height callback.
 */
package app.richtext2;

import app.bridge2.KeyboardObserver;

import app.util.AppUtils;

import com.tencent.kuikly.core.render.android.expand.component.KRTextFieldView;

import kotlin.Pair;

import kotlin.jvm.functions.Function1;

public final class KeyboardHeightListener implements KeyboardObserver {

    public final KRTextFieldView textField;

    public KeyboardHeightListener(KRTextFieldView textField) {
        this.textField = textField;
    }

    @Override
    public final void onKeyboardHeightChanged(int keyboardHeight) {
        KRTextFieldView textField = this.textField;
        // Repeated reports of the same pixel height are ignored, so the callback fires only when
        // the height actually changes. The stored height updates even when no callback is set.
        if (keyboardHeight != textField.currentKeyboardHeight) {
            textField.currentKeyboardHeight = keyboardHeight;
            Function1 keyboardHeightChangeCallback = textField.keyboardHeightChangeCallback;
            if (keyboardHeightChangeCallback != null) {
                Pair[] arrpair = new Pair[2];
                // The height arrives in pixels and is converted to dp with the field's render
                // context before it is reported.
                Float f = AppUtils.pxToDp(textField.getJalderelRenderContext(), keyboardHeight);
                arrpair[0] = new Pair("height", f);
                Double d = 0.2;
                // The duration entry is always the constant 0.2, whatever the height.
                arrpair[1] = new Pair("duration", d);
                keyboardHeightChangeCallback.invoke(mc.d0_2.K0(arrpair));
            }
        }
    }
}
