/*
 * Read-only request snapshot built from a RequestBuilder. The constructor takes the method and
 * attributes and calls build() once on the url and on the headers, and the HttpRequest getters
 * then return those stored values. It carries no coroutine context, so getCoroutineContext always
 * throws.
 */
package http.client.plugins;

import attributes.Attributes;
import coroutines.CoroutineContext;
import message.HeaderList;
import message.Headers;
import message.IoDispatcher;
import message.Url;
import request.HttpRequest;
import request.RequestBuilder;

public final class HttpCallInfo implements HttpRequest {
  public final Attributes attributes;
  public final HeaderList headers;
  public final IoDispatcher method;
  public final Url url;

  public HttpCallInfo(RequestBuilder requestBuilder) {
    this.method = requestBuilder.method;
    this.url = requestBuilder.url.build();
    // The attributes object is the builder's own instance, assigned by reference, so this snapshot
    // and the builder share it.
    this.attributes = requestBuilder.attributes;
    this.headers = requestBuilder.headers.build();
  }

  @Override
  public final Headers getHeaders() {
    return this.headers;
  }

  @Override
  public final Attributes getAttributes() {
    return this.attributes;
  }

  @Override
  public final CoroutineContext getCoroutineContext() {
    // Any caller that asks for a coroutine context gets IllegalStateException, so users of this
    // object must stay with method, url, headers and attributes.
    throw new IllegalStateException("Call is not initialized");
  }

  @Override
  public final IoDispatcher getMethod() {
    return this.method;
  }

  @Override
  public final Url getUrl() {
    return this.url;
  }
}
