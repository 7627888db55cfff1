/*
 * Runs one team plan upgrade call and reports its progress to a flow collector as events. A
 * loading event goes out first. The payer's envelope is then turned into a Result, which decides
 * whether a success event with the data or an error event with a message follows. Other thrown
 * exceptions also end as an error event.
 */
package app.api

import kotlinx.coroutines.flow.FlowCollector
import app.subscription.SubscriptionPayer
import java.util.concurrent.CancellationException

class TeamPlanUpgradeFlow(
    private val variant: Int,
    private val client: SubscriptionApi,
    private val teamId: String,
    private val planId: String,
    private val seatId: String,
) {
    /**
     * Emits [LoadingEvent], then either [SuccessEvent] with the returned data or [ErrorEvent] with a message.
     */
    suspend fun collect(collector: FlowCollector<Any>) {
        collector.emit(LoadingEvent)
        try {
            // Variant 0 uses the first upgrade call, every other variant the second one
            val envelope = when (variant) {
                0 -> SubscriptionPayer.paySubscription2(client.apiClient, teamId, planId, seatId)
                else -> SubscriptionPayer.paySubscription3(client.apiClient, teamId, planId, seatId)
            }
            // The envelope counts as failed if isSuccess is false or data is null, even when the
            // other field looks fine.
            val raw: Result<Any> = if (!envelope.isSuccess || envelope.data == null) {
                // The text falls back from message, then error, to a fixed default.
                val message = envelope.message ?: envelope.error ?: "Failed to upgrade team plan"
                val exception = Exception(message)
                Result.failure(exception)
            } else {
                Result.success(envelope.data)
            }
            val extracted = raw.getOrNull()
            if (raw.isSuccess && extracted != null) {
                collector.emit(SuccessEvent(extracted))
            } else {
                val exObj = raw.exceptionOrNull()
                val msg = exObj?.message ?: "Unknown error"
                collector.emit(ErrorEvent(msg))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val msg = e.message ?: "Unknown error"
            collector.emit(ErrorEvent(msg))
        }
    }
}
