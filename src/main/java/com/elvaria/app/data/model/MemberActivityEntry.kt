package com.elvaria.app.data.model

/** Một dòng hoạt động gần đây */
data class MemberActivityEntry(
    val type: String? = null,
    val title: String? = null,
    val date: String? = null,
    val id: String? = null
)
