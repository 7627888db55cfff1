package http.client.plugins;

import continuations.ContinuationImpl;
import request.RequestBuilder;

/**
 * Single-method handler given a request builder and its continuation.
 */
public interface CallHandler {
  Object handle(RequestBuilder requestBuilder, ContinuationImpl continuation);
}
