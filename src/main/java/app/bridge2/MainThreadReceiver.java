/*
 * Broadcast receiver that hands each non-null Intent to a SwitchLambda, making sure the handoff
 * happens on the Android main thread.
 */
package app.bridge2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.impl.utils.b_2;

import app.scroll.SwitchLambda;
import app.util.AppUtils;

public final class MainThreadReceiver extends BroadcastReceiver {
    public final SwitchLambda callback;

    public MainThreadReceiver(SwitchLambda callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Null intents are dropped without reaching the callback.
        if (intent == null) {
            return;
        }
        // The callback always runs on the main thread
        if (AppUtils.isOnMainThread()) {
            callback.invoke(intent);
        } else {
            // Off the main thread, a Runnable holding this receiver and the intent is posted to a
            // new main-looper Handler, so delivery happens after onReceive has returned.
            new Handler(Looper.getMainLooper()).post(new b_2(16, this, intent));
        }
    }
}
