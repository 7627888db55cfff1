package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import app.model.Member

/** 云库上传者列表的单项内容，显示名为空时依次退回用户名和“未知成员”。 */
fun cloudPeopleItem(
    items: List<Any?>,
    uploaderId: MutableState<String?>,
    showPeople: MutableState<Boolean>,
    selectMode: MutableState<Boolean>,
    selectedIds: MutableState<Set<String>>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val member = items[index] as Member
    CloudPeopleRow(
        name = member.displayName?.takeUnless { it.isBlank() }
            ?: member.userName?.takeUnless { it.isBlank() }
            ?: "未知成员",
        selected = uploaderId.value == member.userId,
        onClick = remember(member) { UploaderSelectAction(member, uploaderId, showPeople, selectMode, selectedIds) },
    )
}
