/*
 * Submits a member invitation, choosing one of two project-service calls by the form of the
 * entered text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import java.util.regex.Pattern

suspend fun submitMemberInvite(
  projectId: String,
  inviteText: String,
  inviteRole: MutableState<String>,
) {
  // Text of exactly eleven digits starting with 1 goes to `inviteMember`; anything else, including
  // blank text, goes to `addMember`, with the role read at call time.
  if (Pattern.compile("^1\\d{10}$").matcher(inviteText).matches()) {
    ZhujJalderelServices.projects()
      .inviteMember(projectId, inviteText, inviteRole.value)
  } else {
    ZhujJalderelServices.projects()
      .addMember(projectId, inviteText, inviteRole.value)
  }
}
