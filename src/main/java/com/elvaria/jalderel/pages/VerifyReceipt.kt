/*
 * Sends ent's first two fields to repo's receipt verification with three nulls; ent.third is never
 * passed.
 */
package com.elvaria.jalderel.pages

import app.api.SubscriptionApi

internal suspend fun verifyReceipt(

    repo: SubscriptionApi,

    ent: Triple<String, String, String>

): Any? {

    val tid = ent.first
    val jws = ent.second
    return repo.verifyAppleReceipt(
        tid,
        jws,
        null,
        null,
        null
    )
}
