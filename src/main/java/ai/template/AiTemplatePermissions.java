/*
 * Immutable pair of flags saying whether templates can be used and whether they can be managed,
 * compared and hashed by both flags.
 */
package ai.template;

public final class AiTemplatePermissions {
    public final boolean canManage;

    public final boolean canUse;

    /**
     * Takes canUse first and canManage second, the reverse of the field declaration order, so
     * callers must pass the flags in this order.
     */
    public AiTemplatePermissions(boolean canUse, boolean canManage) {
        this.canUse = canUse;
        this.canManage = canManage;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AiTemplatePermissions)) {
            return false;
        }
        AiTemplatePermissions aiTemplatePermissions = (AiTemplatePermissions) obj;
        return this.canUse == aiTemplatePermissions.canUse && this.canManage == aiTemplatePermissions.canManage;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so canUse true with canManage
        // false hashes to 1231 * 31 + 1237 = 39398.
        return Boolean.hashCode(this.canManage) + (Boolean.hashCode(this.canUse) * 31);
    }

    public final String toString() {
        return "AiTemplatePermissions(canUse=" + this.canUse + ", canManage=" + this.canManage + ")";
    }
}
