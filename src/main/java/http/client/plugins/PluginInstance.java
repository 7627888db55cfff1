package http.client.plugins;

import app.network.ComposeScope;
import attributes.AttributeKey;
import functions.Function1;

/**
 * A plugin's install step, its transform step and its attribute key.
 */
public interface PluginInstance {
  Object install(Function1 function1);

  void transform(Object obj, ComposeScope composeScope);

  AttributeKey getKey();
}
