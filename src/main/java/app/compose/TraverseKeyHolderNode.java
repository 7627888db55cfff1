package app.compose;

import app.core.z1_2;

public abstract class TraverseKeyHolderNode extends g7.x_2 implements z1_2 {
    /**
     * Any node returning this key stops TraverseKeyNode's ancestor walk.
     */
    public static final d5.e_2 TRAVERSE_KEY_HOLDER = new d5.e_2(9);
}
