/*
 * Reads the target and role from their state holders when called, then passes both with the
 * project id to updateMemberRole.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun changeMemberRole(projectId: String, target: MutableState<String>, roleValue: MutableState<String>) {
    ZhujJalderelServices.projects().updateMemberRole(projectId, target.value, roleValue.value)
}
