/*
 * A closed set of three route cases, where only Notice carries a text payload.
 */
package com.elvaria.jalderel.pages

sealed interface ProfileRoute {
    data object None : ProfileRoute
    data object Login : ProfileRoute
    data class Notice(val text: String) : ProfileRoute
}
