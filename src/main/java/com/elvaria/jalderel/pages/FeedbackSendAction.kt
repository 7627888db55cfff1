/*
 * Suspending action that fetches the feedback ticket list from the feedback service and returns
 * it.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.feedback

internal class FeedbackSendAction : suspend () -> List<String> {
    override suspend fun invoke(): List<String> {
        return ZhujJalderelServices.feedback().getTickets()
    }
}
