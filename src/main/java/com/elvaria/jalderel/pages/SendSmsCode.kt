/*
 * Sends a code to the phone number held in the state, and turns an error result into an exception.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.api.ResumeBase
import app.api.sendSms
import app.api.ErrorResult
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

// Collects the send-code flow and rethrows the reported failure message, if any.
internal suspend fun sendSmsCode(myPhone: MutableState<String>) {
    // Keeps the ErrorResult message and stays null for any other result.
    var failure: String? = null
    val request = ZhujJalderelServices.auth()
    // The flow emits exactly one value, and the cast throws ClassCastException if the result is
    // not a ResumeBase.
    flow<ResumeBase> { emit(request.sendSms(myPhone.value) as ResumeBase) }.collect(
        object : FlowCollector<ResumeBase> {
            override suspend fun emit(value: ResumeBase) {
                if (value is ErrorResult) {
                    failure = value.message
                }
            }
        }
    )
    failure?.let { throw IllegalStateException(it) }
}
