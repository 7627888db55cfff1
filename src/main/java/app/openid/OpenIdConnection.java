/*
 * Fills a shared OpenIdSession from a bound service. On connect it stores a typed interface for
 * the binder in session.service and wakes one thread waiting on session.lock. On disconnect it
 * clears that field.
 */
package app.openid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import aidl.OpenIdConstants;
import aidl.OpenIdInterface;
import aidl.OpenIdProxy;
import session.OpenIdSession;

public final class OpenIdConnection implements ServiceConnection {
    public final OpenIdSession session;

    public OpenIdConnection(OpenIdSession session) {
        this.session = session;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        int code = OpenIdConstants.code;
        // A null binder leaves the field null, but the waiter is still woken.
        this.session.service = service == null ? null : asInterface(service);
        // notify needs the lock's monitor or it throws IllegalMonitorStateException; the field is
        // set before this, so the woken thread can read it.
        synchronized (this.session.lock) {
            this.session.lock.notify();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.session.service = null;
    }

    private static OpenIdInterface asInterface(IBinder iBinder) {
        // A binder in this process returns its local object for the descriptor string; a remote
        // binder returns null and is wrapped in an OpenIdProxy instead.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
        if (queryLocalInterface != null && queryLocalInterface instanceof OpenIdInterface) {
            return (OpenIdInterface) queryLocalInterface;
        }
        OpenIdProxy proxy = new OpenIdProxy();
        proxy.remote = iBinder;
        return proxy;
    }
}
