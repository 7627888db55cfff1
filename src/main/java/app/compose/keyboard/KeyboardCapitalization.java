/*
 * A Modifier1 holding a single int: two instances are equal exactly when their ints match, and the
 * hash mixes that int with the hash of the fixed CharacterKind.CHARACTER constant.
 */
package app.compose.keyboard;

import app.gesture.CharacterKind;

import graphics.path.Modifier1;

public final class KeyboardCapitalization implements Modifier1 {

    public final int value;

    public KeyboardCapitalization(int value) {
        CharacterKind kind = CharacterKind.CHARACTER;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof KeyboardCapitalization) {
            int otherValue = ((KeyboardCapitalization)obj).value;
            if (this.value == otherValue) {
                CharacterKind kind = CharacterKind.CHARACTER;
                return true;
            }
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // The CharacterKind term is the same for every instance, so equal values always give equal
        // hashes, which keeps this consistent with equals.
        return (Integer.hashCode(this.value) * 31) + CharacterKind.CHARACTER.hashCode();
    }
}
