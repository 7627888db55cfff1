/*
 * Names a company by id and name, with an optional creator that defaults to null.
 */
package com.elvaria.app.data.model

data class InviteCompany(
    val id: String,
    val name: String,
    val creator: InviteCreator? = null
)
