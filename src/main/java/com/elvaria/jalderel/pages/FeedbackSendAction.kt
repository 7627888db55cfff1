package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.feedback
import java.io.Serializable

private class FeedbackSendAction : suspend () -> Serializable {
    /**
     * Fetches the existing ticket list; nothing is created here.
     */
    override suspend fun invoke(): Serializable {
        return ZhujJalderelServices.feedback().getTickets()
    }
}
