/*
 * Flow collector that stores a successful Int value into remain and an error message into failure.
 * Both are shared refs for the caller to read, and other results leave them untouched.
 */
package com.elvaria.jalderel.pages

import api.ApiResult
import app.api.ErrorResult
import app.api.Success
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class ZhujEditProfileCollectorRemain<T>(private val remain: Ref.IntRef, private val failure: Ref.ObjectRef<String>) : FlowCollector<ApiResult<Int>> {
    override suspend fun emit(result: ApiResult<Int>) {
        if (result is Success) {
            remain.element = result.value
        } else if (result is ErrorResult) {
            failure.element = result.message
        }
    }
}
