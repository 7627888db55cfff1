/*
 * Contract for a Ktor-style plugin: install it from a configuration function, apply it to an
 * HttpClient, and expose its attribute key.
 */
package http.client.plugins;

import io.ktor.client.HttpClient;
import io.ktor.util.AttributeKey;
import kotlin.jvm.functions.Function1;

public interface PluginInstance {
  Object install(Function1 function1);

  void transform(Object obj, HttpClient composeScope);

  AttributeKey getKey();
}
