/*
 * Unregisters the current account through the shared auth service.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth

internal suspend fun profileViewModelDeleteAccount12(
    fields: Map<String, String>,
    snap: ProfileUiState,
) {
    // The deletion mode comes from the UI snapshot, and the fields are passed on as given.
    ZhujJalderelServices.auth().unregisterAccount(snap.deleteMode, fields)
}
