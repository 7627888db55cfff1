// Stands in for the R8 outline class a_2 that the obfuscated build put here: the hash-combine and string helpers
// that the copied data classes (hashCode/toString) call.
package androidx.camera.core.impl.utils;

public final class a_2 {
    private a_2() {
    }

    public static int b(int hash, int multiplier, float value) {
        return (hash + Float.hashCode(value)) * multiplier;
    }

    public static int c(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int d(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static String k(String prefix, int value, char suffix) {
        return prefix + value + suffix;
    }

    public static String o(StringBuilder builder, float value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String r(StringBuilder builder, boolean value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
