/*
 * Holds an envelope string and a body string. It can parse the body as JSON, and its string form
 * depends on kind.
 */
package style;

import android.text.TextUtils;

import app.watermark2.AppLog;

import org.json.JSONObject;

/** @noinspection unused*/
public final class JsonPayload {
    public final int kind;
    public final String envelope;
    public final String body;

    public JsonPayload(String envelope, String body, int kind) {
        this.kind = kind;
        this.envelope = envelope;
        this.body = body;
    }

    /** @noinspection unused*/
    public JSONObject toJsonObject() {
        // A null or empty body returns null without parsing.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return new JSONObject(body);
        } catch (Exception ex) {
            AppLog.logError(ex);
        }
        return null;
    }

    @Override
    public String toString() {
        // Only kind 1 gets the envelope and body description; every other kind uses Object's
        // default toString.
        switch (this.kind) {
            case 1:
                return "<Letter envelop=" + envelope + " body=" + body + ">";
            default:
                return super.toString();
        }
    }
}
