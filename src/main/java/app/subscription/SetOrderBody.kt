package app.subscription

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The JSON body of a payment order, as ApiRequestBuilder's cases 9 and 10 build it: orderType,
 * teamTier, paymentMethod and billingCycle; upgradePlanId only when one is given.
 */
internal fun setOrderBody(
    request: HttpRequestBuilder,
    orderType: String,
    teamTier: String,
    paymentMethod: String,
    billingCycle: String,
    upgradePlanId: String?,
) {
    request.contentType(ContentType.Application.Json)
    request.setBody(
        buildJsonObject {
            put("orderType", orderType)
            put("teamTier", teamTier)
            put("paymentMethod", paymentMethod)
            put("billingCycle", billingCycle)
            if (upgradePlanId != null) put("upgradePlanId", upgradePlanId)
        },
    )
}
