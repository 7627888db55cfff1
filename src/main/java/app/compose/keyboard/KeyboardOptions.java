/*
 * Keyboard configuration that keeps only a keyboard type int; equality and hashing depend on that
 * int alone, and toString reports every other option as unspecified or null.
 */
package app.compose.keyboard;

import app.ime.KeyboardTypeNames;

public final class KeyboardOptions {

    /**
     * The mask 127 has the 4 bit set, so the constructor stores 0 here whatever type is passed.
     */
    public static final KeyboardOptions Default = new KeyboardOptions(0, 127);
    public final int keyboardType;

    public KeyboardOptions(int keyboardType, int Capitalization) {
        // When the 4 bit of the mask is set, the type argument is dropped and 0 stored; for
        // example mask 3 with type 5 keeps 5, while mask 4 with type 5 stores 0.
        int i = (Capitalization & 4) != 0 ? 0 : keyboardType;
        this.keyboardType = i;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if ((other instanceof KeyboardOptions)) {
                KeyboardOptions that = (KeyboardOptions) other;

                return this.keyboardType == that.keyboardType;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The -1 terms are constants, so the hash varies only with keyboardType, matching equals.
        int i = Integer.hashCode(-1) * 961;
        return ((i + Integer.hashCode(keyboardType)) * 31 + Integer.hashCode(-1)) * 29791;
    }

    @Override
    public final String toString() {
        String keyboardType = KeyboardTypeNames.keyboardTypeName(this.keyboardType);
        return "KeyboardOptions(capitalization=Unspecified, autoCorrectEnabled="
                + null + ", keyboardType="
                + keyboardType
                + ", imeAction=Unspecified, "
                + "platformImeOptions=null, "
                + "showKeyboardOnFocus="
                + null
                + ", hintLocales="
                + null
                + ')';
    }
}
