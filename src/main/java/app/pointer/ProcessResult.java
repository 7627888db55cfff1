/*
 * Immutable wrapper around one int. Equality compares value, the hash is value itself, and
 * toString prints ProcessResult(value=N).
 */
package app.pointer;

public final class ProcessResult {
    public final int value;

    public ProcessResult(int value) {
        this.value = value;
    }

    public boolean equals(Object other) {
        if (!(other instanceof ProcessResult)) return false;
        int otherValue = ((ProcessResult) other).value;
        return value == otherValue;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return "ProcessResult(value=" + value + ')';
    }
}
