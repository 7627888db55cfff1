/*
 * Holds a list of template items together with the permissions that apply to them, as an immutable
 * value whose equality, hash and text form use both fields.
 */
package ai.template;

import java.util.List;

public final class AiTemplateListResult {
    public final Object items;

    public final AiTemplatePermissions permissions;

    public AiTemplateListResult(List items, AiTemplatePermissions permissions) {
        this.items = items;
        this.permissions = permissions;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AiTemplateListResult)) {
                return false;
            }
            AiTemplateListResult aiTemplateListResult = (AiTemplateListResult) obj;
            // Equality needs both the items and the permissions to be equal; an identical
            // reference skips these checks and returns true at once.
            if (!this.items.equals(aiTemplateListResult.items) || !this.permissions.equals(aiTemplateListResult.permissions)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Combines the two hashes as items * 31 + permissions, the same fields that equals
        // compares.
        return this.permissions.hashCode() + (this.items.hashCode() * 31);
    }

    public final String toString() {
        return "AiTemplateListResult(items=" + this.items + ", permissions=" + this.permissions + ")";
    }
}
