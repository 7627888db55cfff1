/*
 * One OpenIdSession, created when the class is initialized and shared by every reader of instance.
 */
package app.openid;

import session.OpenIdSession;

public abstract class SessionHolder {
    public static final OpenIdSession instance = new OpenIdSession();
}
