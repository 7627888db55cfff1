/*
 * Single-method hook that handles a request builder inside a coroutine continuation and returns an
 * Object result.
 */
package http.client.plugins;

import io.ktor.client.request.HttpRequestBuilder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface CallHandler {
  Object handle(HttpRequestBuilder requestBuilder, ContinuationImpl continuation);
}
