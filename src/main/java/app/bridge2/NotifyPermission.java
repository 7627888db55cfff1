package app.bridge2;

import android.content.Context;

public final class NotifyPermission {
    public static String notifyPermission(Context context) {
        // Built from the application package, so for package a.b the result is
        // a.b.permission.JALDEREL_NOTIFY.
        return context.getApplicationContext().getPackageName() + ".permission.JALDEREL_NOTIFY";
    }
}
