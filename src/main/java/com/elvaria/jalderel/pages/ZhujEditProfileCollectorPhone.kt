/*
 * Flow collector for a phone change. On Success it copies the pending phone into the displayed
 * phone state, and on ErrorResult it stores the message in the shared failure reference. Any other
 * result changes nothing.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import api.ApiResult
import app.api.ErrorResult
import app.api.Success
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class ZhujEditProfileCollectorPhone<T>(private val failure: Ref.ObjectRef<String>, private val pendingPhone: MutableState<String>, private val phone: MutableState<String>) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(result: ApiResult<*>) {
        if (result is Success) {
            phone.value = pendingPhone.value
        } else if (result is ErrorResult) {
            failure.element = result.message
        }
    }
}
