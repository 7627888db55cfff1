/*
 * Ktor outgoing body that serves a fixed byte array and reports its length and content type before
 * sending.
 */
package http.client.plugins;

import io.ktor.http.ContentType;
import io.ktor.http.content.OutgoingContent;

public final class ByteArrayBody extends OutgoingContent.ByteArrayContent {
  public final Object bytes;
  public final long contentLength;
  public final ContentType contentType;

  public ByteArrayBody(ContentType contentType, Object obj) {
    this.bytes = obj;
    // A null content type falls back to application/octet-stream, and the constructor throws
    // ClassCastException if obj is anything other than a byte[].
    if (contentType == null) {
      ContentType any = ContentType.Companion.getAny();
      contentType = ContentType.Application.INSTANCE.getOctetStream();
    }
    this.contentType = contentType;
    this.contentLength = ((byte[]) obj).length;
  }

  @Override
  public final Long getContentLength() {
    return Long.valueOf(this.contentLength);
  }

  @Override
  public final ContentType getContentType() {
    return this.contentType;
  }

  @Override
  public final byte[] bytes() {
    // Returns the constructor's array itself, so edits to its contents after construction change
    // what is sent.
    return (byte[]) this.bytes;
  }
}
