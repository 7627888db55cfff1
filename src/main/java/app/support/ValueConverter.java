package app.support;

import params.NavParams;

public final class ValueConverter {
    /**
     * A NavParams is returned as is, and a non-empty String is parsed. Anything else, or a failed
     * parse, gives null. converter must be non-null.
     */
    public static NavParams convert(ValueConverter converter, Object obj) {

        converter.getClass();

        if (obj instanceof NavParams) {
            return (NavParams) obj;
        } else if (obj instanceof String && ((CharSequence) obj).length() > 0) {

            try {
                return new NavParams((String) obj);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
