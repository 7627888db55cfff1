package com.elvaria.jalderel.pages

/** 挑选格候选。 */
data class CloudPick(
    val id: String,
    val url: String,
    val label: String,
    val ownerId: String,
    val picked: Boolean
)
