/*
 * Reads owner.apiClient each time it is invoked instead of capturing it at construction, so each
 * call uses whatever client the owner holds at that moment.
 */
package app.api

import app.auth.ApiCalls

/**
 * 挂起 Lambda：用 owner 的 apiClient 和三个字符串参数发起请求，直接返回请求结果。
 */
class RequestCoroutine(
    private val owner: AuthClient,
    private val firstValue: String,
    private val secondValue: String,
    private val thirdValue: String,
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return ApiCalls.submit(owner.apiClient, firstValue, secondValue, thirdValue)
    }
}
