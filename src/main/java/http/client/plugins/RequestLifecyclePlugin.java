/*
 * Static holder for the request-lifecycle plugin: a logger named for HttpRequestLifecycle, taken
 * from the LoggerFactory instance's configuration, and a plugin created from the name
 * RequestLifecycle together with a Lambda and a FunctionImpl.
 */
package http.client.plugins;

import app.watermark2.ReflectionUtils;
import lambdas.FunctionImpl;
import lambdas.Lambda;
import logging.Logger;
import logging.LoggerFactory;
import net.syvovel.PlatformHelper;

public abstract class RequestLifecyclePlugin {
  public static final Logger logger = LoggerFactory.getInstance().getConfig().getLogger("io.ktor.client.plugins.HttpRequestLifecycle");
  public static final PlatformHelper plugin = ReflectionUtils.createPlugin("RequestLifecycle", new Lambda(18), new FunctionImpl(19));
}
