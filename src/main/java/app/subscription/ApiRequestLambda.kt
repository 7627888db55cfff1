/*
 * Adapts a single invoke entry point into many behaviours, selected by the branch index fixed at
 * construction, so one instance acts as one callback. Request branches cast the argument to
 * RequestBuilder and change it in place: they may add a header, then set a body, then hand the
 * builder either to its own send(null) or to ApiClient.execute with the Map class and a reflected
 * map type. The remaining branch casts the argument to EventParams and forwards a Boolean to a
 * callback looked up in the stored map. Both constructor values stay fixed, so repeated calls on
 * one instance repeat the same branch.
 */
package app.subscription

import api.ApiClient
import content.Body
import content.EmptyBody
import headers.RequestHeaders
import http.HeaderLists
import http.MediaTypes
import json.JsonElement
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.typeOf
import render.event.EventParams
import request.RequestBuilder

/**
 * Several request-builder callbacks merged into one class and picked by [`$branch`].
 *
 * Branches 0 to 11 set the map in [`$body`] as the request body together with its type
 * information. All of them except branch 3 also add a Content-Type header first.
 * Any other branch treats [`$body`] as a map of callbacks and calls the one stored under the
 * event key of the given [EventParams].
 */
class ApiRequestLambda(
    val `$branch`: Int,
    val `$body`: Map<*, *>?
) : (Any?) -> Unit {
    /**
     * Precondition: p1 must match the branch, a RequestBuilder for 0 to 11 and an EventParams for
     * every other index, or the cast at the top of the branch throws ClassCastException before the
     * request or callback is touched.
     */
    override fun invoke(p1: Any?) {
        // Only exact matches 0 to 11 reach the request branches; negative values and anything
        // above 11 fall through to the event branch.
        when (this.`$branch`) {
            0 -> {
                // The builder is changed in place and nothing is returned, so the caller sees the
                // new header and body on the same object it passed in.
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                // The header goes on before the body is chosen, so the early return for a Body
                // value below still sends it; for example, a Body instance in branch 0 leaves with
                // this header set and then goes out through send(null).
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                // A null map is not an early exit: the request still gets a body and still goes
                // through ApiClient.execute, just like a filled map.
                if (body == null) {
                    // EmptyBody fills the body slot so the null case has a defined body object
                    // rather than leaving whatever the builder held before.
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    // typeOf keeps the generic arguments that Map::class loses; if building that
                    // type throws, the catch leaves mapType null and execute then receives only
                    // the raw class.
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    // The class, the optional full type and the prepared builder go to
                    // ApiClient.execute together; the type argument is the only thing that differs
                    // between request branches apart from the header step.
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    // A value typed as a map can still be a Body at runtime; in that case it is
                    // used as is, sent through the builder's own send(null), and the return skips
                    // the execute call further down.
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    // Any other non-null map becomes the body directly, with its entries left
                    // unchanged.
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Same steps as branch 0: header, then body choice, then send or execute with
            // Map<String, String>.
            1 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Same steps as branch 0, including the Map<String, String> type passed to execute.
            2 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Unlike its neighbours this branch never touches request.headers, so any Content-Type
            // comes only from what the builder already had; e.g. a non-null map here is set as
            // body and executed with Map<String, String> and no added header.
            3 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            4 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Same header and body handling as branch 0, but execute is told to expect Map<String,
            // JsonElement>.
            5 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    // With a null body this still calls execute, so branch 5 with no map yields
                    // EmptyBody plus a Map<String, JsonElement> type.
                    var mapType: KType? = try { typeOf<Map<String, JsonElement>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, JsonElement>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Identical to branch 5, including the JsonElement value type in both execute calls.
            6 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, JsonElement>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, JsonElement>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Identical to branch 5; branches 5, 6 and 7 are the only ones whose map type uses
            // JsonElement values.
            7 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, JsonElement>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, JsonElement>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Same steps as branch 0, back to Map<String, String> for execute.
            8 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Same steps as branch 0 with Map<String, String>.
            9 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Same steps as branch 0 with Map<String, String>.
            10 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            // Last request branch; same steps as branch 0 with Map<String, String>.
            11 -> {
                val request: RequestBuilder = p1 as RequestBuilder
                var headers: RequestHeaders = request.headers
                var headerList: List<*> = HeaderLists.value
                headers.add("Content-Type", MediaTypes.value.toString())
                var body: Map<*, *>? = this.`$body`
                if (body == null) {
                    request.body = EmptyBody
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                } else {
                    if (body is Body) {
                        request.body = body
                        request.send(null)
                        return
                    }
                    request.body = body
                    var mapClass: KClass<*> = Map::class
                    var mapType: KType? = try { typeOf<Map<String, String>>() } catch (e: Throwable) { null }
                    ApiClient.execute(mapClass, mapType, request)
                }
            }

            else -> {
                // Here the stored map must be non-null, or the cast to Map throws; the callback is
                // found under params.event, and a missing key gives null, so the safe call skips
                // it quietly. The Int flag becomes a Boolean by comparison with zero:
                // additionalParam 0 passes false, while 1 or -1 pass true. A stored value that is
                // not a function fails the cast instead of being skipped.
                var params: EventParams = p1 as EventParams
                ((this.`$body` as Map<*, *>).get(params.event) as ((Boolean) -> Any?)?)?.invoke(params.additionalParam != 0)
            }
        }
    }
}
