/*
 * Holds one shared static logger, created with Ktor's simple logger under the default-transformers
 * name.
 */
package http.client.plugins;

import io.ktor.util.logging.KtorSimpleLoggerJvmKt;
import org.slf4j.Logger;

public abstract class DefaultTransformers {
  public static final Logger logger = KtorSimpleLoggerJvmKt.KtorSimpleLogger("io.ktor.client.plugins.defaultTransformers");
}
