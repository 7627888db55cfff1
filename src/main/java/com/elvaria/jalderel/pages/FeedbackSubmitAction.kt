/*
 * Creates one feedback ticket through the feedback service, with source always set to "app".
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.feedback

internal class FeedbackSubmitAction(
    private val finalTitle: String,
    private val finalBody: String,
    private val categoryState: MutableState<String>,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        ZhujJalderelServices.feedback().createTicket(
            title = finalTitle,
            description = finalBody.trim(),
            category = categoryState.value,
            source = "app",
        )
    }
}
