/*
 * Function0 that builds a u7.u_2 from a view and a cb.h3_2 created with key and 6.
 */
package app.compose;

import zc.Function0;

public final class LazyModifierFactory implements Function0 {
    public final boolean isLazy;
    public final boolean isSimple;
    public final boolean key;

    public LazyModifierFactory(boolean isLazy, boolean isSimple, boolean key) {
        this.isLazy = isLazy;
        this.isSimple = isSimple;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        h8.z view;
        // A NodeChain is built when either flag is set, and it adds its trailing child only when
        // isSimple is true. For example, isLazy true and isSimple false gives a NodeChain with a
        // content node only.
        if (this.isLazy || this.isSimple) {
            view = new NodeChain(this.isSimple);
        } else {
            view = new aa.o_2();
        }
        return new u7.u_2(view, new cb.h3_2(this.key, 6), 2);
    }
}
