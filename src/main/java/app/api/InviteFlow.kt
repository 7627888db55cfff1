/*
 * Runs one of three auth requests as a flow body, picked by variant, after first emitting a
 * loading marker. The request result becomes a Success or ErrorResult emission. The repository
 * supplies the API client, saves the returned user for phone change and code verification, and
 * builds failure text from the envelope.
 */
package app.api

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow body for change-password (variant 0), change-phone (variant 1) and
 * verify-code (any other variant): emits the loading state [SharedStateHolder], then [Success] or an
 * [ErrorResult] carrying the error message.
 */
class InviteFlow(
    private val repository: AuthClient,
    private val primaryId: String,
    private val secondaryId: String,
    private val variant: Int,
) : suspend (FlowCollector<Any>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any>) {
        // Emitted before any request, so collectors see the loading state even when the call then
        // throws.
        collector.emit(SharedStateHolder.INSTANCE)
        try {
        when (variant) {
            0 -> {
                val env = repository.apiClient.changePassword(primaryId, secondaryId)
                if (env.isSuccess) {
                    collector.emit(Success(Unit))
                } else {
                    collector.emit(ErrorResult(repository.withRateLimitPrefix(env, "修改密码失败")))
                }
            }
            1 -> {
                val env = repository.apiClient.changePhone(primaryId, secondaryId)
                val resp = env.data
                // Success needs both a successful envelope and non-null data; a successful
                // envelope without data is reported as failure.
                if (env.isSuccess && resp != null) {
                    collector.emit(Success(repository.saveLoggedInUser(resp)))
                } else {
                    collector.emit(ErrorResult(repository.withRateLimitPrefix(env, "改绑失败")))
                }
            }
            else -> {
                val env = repository.apiClient.verifyLoginCode(primaryId, secondaryId)
                val resp = env.data
                if (env.isSuccess && resp != null) {
                    val user = repository.saveLoggedInUser(resp)
                    // A null or false restore flag gives no banner.
                    val banner = if (resp.restoredFromDelete == true) resp.restoreMessage else null
                    collector.emit(Success(LoginResult(user, banner, false)))
                } else {
                    collector.emit(ErrorResult(repository.buildVerifyErrorMessage(env)))
                }
            }
        }
        } catch (e: CancellationException) {
            // Rethrown so the generic catch below does not turn coroutine cancellation into an
            // error result.
            throw e
        } catch (e: Exception) {
            // Exceptions without a message fall back to a fixed network-error text.
            collector.emit(ErrorResult(e.message ?: "网络错误"))
        }
    }
}
