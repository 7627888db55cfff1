/*
 * Same behaviour as the other failure collector: an ErrorResult's message is stored in the shared
 * reference, and other results are ignored.
 */
package com.elvaria.jalderel.pages

import api.ApiResult
import app.api.ErrorResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class ZhujEditProfileCollectorFailure2<T>(private val failure: Ref.ObjectRef<String>) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(result: ApiResult<*>) {
        if (result is ErrorResult) {
            failure.element = result.message
        }
    }
}
