/*
 * Exposes a shared INSTANCE and a static field of type t, built at class load by passing
 * IndexedLambda(10) to ne.i_2.a.
 */
package app.ai;

import app.gesture.IndexedLambda;

import ee.t;

public final class LazyHolder {
    public static final LazyHolder INSTANCE = new LazyHolder();
    public static final t lazySerializer = ne.i_2.a(new IndexedLambda(10));
}
