/*
 * Holds the ready-to-render state of a membership card: seat and plan flags, text labels, three
 * lists of label and value rows, an optional action label with its target and choice flag, and a
 * bar percentage.
 */
package app.api

import membership.MembershipActionTarget

data class MembershipDisplay(
    val tier: String,
    val isTeamSeat: Boolean,
    val isOwnerSeat: Boolean,
    val isTrial: Boolean,
    val isPersonalPremium: Boolean,
    val isPremium: Boolean,
    val isDualIdentity: Boolean,
    val isPoolOwner: Boolean,
    val hasTeamIdentity: Boolean,
    val memberLabel: String,
    val seatExpiry: String,
    val seatSourceLabel: String,
    val teamBlockRows: List<MembershipRow>,
    val personalBlockRows: List<MembershipRow>,
    val memberRows: List<MembershipRow>,
    val actionLabel: String?,
    val actionOpensChoice: Boolean,
    val actionTarget: MembershipActionTarget,
    val barPct: Int,
    val cardSubtitle: String,
)
