/*
 * Pairs a label with its value text for one displayed row.
 */
package app.api

data class MembershipRow(
    val label: String,
    val value: String,
)
