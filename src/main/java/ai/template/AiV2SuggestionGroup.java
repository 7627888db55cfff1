/*
 * A named group of suggestion items, kept as an immutable pair whose equality, hash and text form
 * all use the name and the item list.
 */
package ai.template;

import java.util.ArrayList;

public final class AiV2SuggestionGroup {
    public final ArrayList items;
    public final String name;

    /**
     * The list is stored by reference with no copy, so later changes to it show through this group
     * and change its equals and hashCode results.
     */
    public AiV2SuggestionGroup(String name, ArrayList items) {
        this.name = name;
        this.items = items;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof AiV2SuggestionGroup)) {
                return false;
            }
            AiV2SuggestionGroup aiV2SuggestionGroup = (AiV2SuggestionGroup) obj;
            if (!this.name.equals(aiV2SuggestionGroup.name) || !this.items.equals(aiV2SuggestionGroup.items)) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        // Hash is name * 31 + items, matching the two fields that equals checks.
        return this.items.hashCode() + (this.name.hashCode() * 31);
    }

    public final String toString() {
        return "AiV2SuggestionGroup(name=" + this.name + ", items=" + this.items + ")";
    }
}
