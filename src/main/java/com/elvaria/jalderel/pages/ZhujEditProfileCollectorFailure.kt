/*
 * Flow collector that copies the message of each ErrorResult into a shared reference and ignores
 * every other result, for the caller to inspect.
 */
package com.elvaria.jalderel.pages

import api.ApiResult
import app.api.ErrorResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class ZhujEditProfileCollectorFailure<T>(private val failure: Ref.ObjectRef<String>) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(result: ApiResult<*>) {
        if (result is ErrorResult) {
            failure.element = result.message
        }
    }
}
