package app.support;

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject;

public final class ValueConverter {
    /**
     * A JSONObject is returned as is, and a non-empty String is parsed. Anything else, or a failed
     * parse, gives null. converter must be non-null.
     */
    public static JSONObject convert(ValueConverter converter, Object obj) {

        converter.getClass();

        if (obj instanceof JSONObject) {
            return (JSONObject) obj;
        } else if (obj instanceof String && ((CharSequence) obj).length() > 0) {

            try {
                return new JSONObject((String) obj);
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
