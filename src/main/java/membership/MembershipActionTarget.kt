package membership

/**
 * Where the membership dialog's action leads: the personal membership page, or its team tab
 * ([TeamUpgrade], which ProfileMembershipDialogContent compares by identity).
 */
enum class MembershipActionTarget {
    Upgrade,
    TeamUpgrade,
}
