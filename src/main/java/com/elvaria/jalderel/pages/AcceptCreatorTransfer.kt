/*
 * Passes the state's current string to the projects service to accept a creator transfer.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects

internal suspend fun acceptCreatorTransfer(target: MutableState<String>) {
    ZhujJalderelServices.projects().acceptCreatorTransfer(target.value)
}
