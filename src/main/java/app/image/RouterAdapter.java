/*
 * Navigation contract: open a named page with JSON data, or close the page for an activity
 * context.
 */
package app.image;

import android.content.Context;

import org.json.JSONObject;

public interface RouterAdapter {
    void closePage(Context activity);

    void openPage(Context context, String name, JSONObject pageData);
}
