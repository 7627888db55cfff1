/*
 * Applies per-route setup to a Ktor request builder chosen by route index; only index 18 changes
 * anything, and every other index leaves the builder untouched.
 */
package app.subscription

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders

class ApiRouteConfigurator(val routeIndex: Int) : Function1<Any?, kotlin.Unit> {
    override fun invoke(p1: Any?) {
        // Throws ClassCastException if given anything other than an HttpRequestBuilder.
        val builder = p1 as HttpRequestBuilder
        when (routeIndex) {
            18 -> {
                // JSON POST with an empty object as body
                builder.headers.append(HttpHeaders.ContentType, ContentType.Application.Json.toString())
                builder.setBody(emptyMap<String, String>())
            }
            else -> {}
        }
    }
}
