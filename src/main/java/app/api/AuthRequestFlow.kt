/*
 * Runs one of six account requests, chosen by caseIndex, and reports its progress to a
 * FlowCollector. Each invocation gets an API client from the repository and emits
 * SharedStateHolder. It then performs the call with input as its only argument and emits either
 * Success with the case's result or ErrorResult with a message. Server refusals are turned into
 * text by AuthClient helpers, and thrown exceptions use their own message or a fixed fallback.
 * Coroutine cancellation is rethrown instead of reported.
 */
package app.api

import androidx.compose.runtime.mutableStateOf
import app.model.LoginResponse
import app.model.SetNameResponse
import app.requests.ApiCalls
import app.subscription.ApiEnvelope
import com.elvaria.jalderel.pages.sendBindCode
import kotlinx.coroutines.flow.FlowCollector
import java.util.concurrent.CancellationException

internal class AuthRequestFlow(
    repository: AuthClient,
    input: String,
    caseIndex: Int,
) {
    val repository: AuthClient

    /**
     * This is the only argument of whichever request runs; case 4 and the default case also pass
     * it to saveUser once the server accepts it.
     */
    val input: String

    // Selects which request this flow performs.
    val caseIndex: Int

    init {
        this.caseIndex = caseIndex
        this.repository = repository
        this.input = input
    }

    /**
     * As an operator, an instance can be called like a function with a collector. On normal
     * completion every branch emits two values: SharedStateHolder first, then a Success or an
     * ErrorResult.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) {
        // The client is fetched once per call and shared by the request and any later saveUser.
        val apiClient = this.repository.getApiClient()
        val value = this.input

        // Cases 0 to 4 are explicit, and any other value, negatives included, falls through to the
        // username change.
        when (this.caseIndex) {
            0 -> {
                collector.emit(SharedStateHolder)
                try {
                    val response = ApiCalls.loginWithHuawei(
                        apiClient,
                        value,
                    ) as ApiEnvelope<LoginResponse?>
                    val data = response.data
                    // A success flag with null data still counts as a failure, so saveLoggedInUser
                    // only ever receives non-null data.
                    if (!(response.isSuccess() && data != null)) {
                        collector.emit(ErrorResult(AuthClient.Companion.mapHuaweiLoginError(this.repository, response)))
                    } else {
                        val user = repository.saveLoggedInUser(data)
                        val restored = data.restoredFromDelete
                        val restoreMessage =
                            if (restored != null && (if (!restored) null else restored) != null) {
                                data.restoreMessage
                            } else {
                                null
                            }
                        // needPhoneBind == true maps a missing flag to false.
                        collector.emit(
                            Success(
                                LoginResult(
                                    user,
                                    restoreMessage,
                                    data.needPhoneBind == true,
                                ),
                            ),
                        )
                    }
                } catch (e: CancellationException) {
                    // This is rethrown before the generic catch, because Exception would otherwise
                    // swallow cancellation and emit an error after the coroutine was cancelled.
                    throw e
                } catch (exception: Exception) {
                    // The literal is used only when the exception carries no message.
                    collector.emit(ErrorResult(exception.message ?: "华为登录失败"))
                }
            }

            1 -> {
                collector.emit(SharedStateHolder)
                try {
                    val response = ApiCalls.sendCode(apiClient, value) as ApiEnvelope<Unit?>
                    if (response.isSuccess()) {
                        collector.emit(Success(Unit))
                    } else {
                        // The refused response and a per-action fallback text go to
                        // withRateLimitPrefix, which builds the reported message; cases 4 and the
                        // default use the same helper with their own fallback.
                        collector.emit(
                            ErrorResult(
                                AuthClient.Companion.withRateLimitPrefix(
                                    response,
                                    "发送失败",
                                ),
                            ),
                        )
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (exception2: Exception) {
                    collector.emit(ErrorResult(exception2.message ?: "网络错误"))
                }
            }

            2 -> {
                collector.emit(SharedStateHolder)
                try {
                    val response2 =
                        ApiCalls.sendLoginCode(apiClient, value) as ApiEnvelope<Unit?>
                    if (response2.isSuccess()) {
                        collector.emit(Success(Unit))
                    } else {
                        // Unlike case 1, the error text here comes from buildSendErrorMessage,
                        // which also receives the repository.
                        collector.emit(
                            ErrorResult(
                                AuthClient.Companion.buildSendErrorMessage(
                                    this.repository,
                                    response2,
                                ),
                            ),
                        )
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (exception3: Exception) {
                    collector.emit(ErrorResult(exception3.message ?: "网络错误"))
                }
            }

            3 -> {
                collector.emit(SharedStateHolder)
                try {
                    // A refusal throws its text ("发送失败" without one), caught below.
                    sendBindCode(this.repository, mutableStateOf(value))
                    // This is reached only if sendBindCode returns without throwing.
                    collector.emit(Success(Unit))
                } catch (e: CancellationException) {
                    throw e
                } catch (exception4: Exception) {
                    collector.emit(ErrorResult(exception4.message ?: "网络错误"))
                }
            }

            4 -> {
                collector.emit(SharedStateHolder)
                try {
                    val response4 = ApiCalls.setNickname(apiClient, value) as ApiEnvelope<SetNameResponse?>
                    if (response4.isSuccess()) {
                        // saveUser runs only after the server reports success, so a refused
                        // request never reaches it.
                        apiClient.saveUser(value)
                        val data2 = response4.data
                        // Null data yields 0; for example, a success without a body reports 0
                        // remaining.
                        collector.emit(Success(data2?.remainingToday ?: 0))
                    } else {
                        collector.emit(
                            ErrorResult(
                                AuthClient.Companion.withRateLimitPrefix(
                                    response4,
                                    "设置失败",
                                ),
                            ),
                        )
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (exception5: Exception) {
                    collector.emit(ErrorResult(exception5.message ?: "网络错误"))
                }
            }

            else -> {
                collector.emit(SharedStateHolder)
                try {
                    val response5 =
                        ApiCalls.changeUsername(apiClient, value) as ApiEnvelope<Unit?>
                    if (response5.isSuccess()) {
                        // As in case 4, the name is saved only on success, here passed by the
                        // username parameter name.
                        apiClient.saveUser(username = value)
                        collector.emit(Success(Unit))
                    } else {
                        collector.emit(
                            ErrorResult(
                                AuthClient.Companion.withRateLimitPrefix(
                                    response5,
                                    "修改用户名失败",
                                ),
                            ),
                        )
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (exception6: Exception) {
                    collector.emit(
                        ErrorResult(exception6.message ?: "网络错误"),
                    )
                }
            }
        }
    }
}
