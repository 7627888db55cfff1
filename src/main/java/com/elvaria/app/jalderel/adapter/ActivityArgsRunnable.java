/*
 * Defers a location permission request for an activity so it can run later as a Runnable. The kind
 * value picks which ZhujNativeBridgeModule request method receives the stored activity and
 * permission array.
 */
package com.elvaria.app.jalderel.adapter;

import android.app.Activity;

public final class ActivityArgsRunnable implements Runnable {
    public final int kind;
    public final Activity activity;
    public final String[] permissions;

    public ActivityArgsRunnable(Activity activity, String[] strArr, int i) {
        this.kind = i;
        this.activity = activity;
        this.permissions = strArr;
    }

    @Override
    public final void run() {
        // Kind 0 takes the first request path, and any other value falls to
        // requestFreshLocationPermissions.
        switch (this.kind) {
            case 0:
                ZhujNativeBridgeModule.requestLocationPermissions(this.activity, this.permissions);
                return;
            default:
                ZhujNativeBridgeModule.requestFreshLocationPermissions(this.activity, this.permissions);
                return;
        }
    }
}
