/*
 * Static holder for the plain-text plugin: a logger under the HttpPlainText name, and a plugin
 * object created from that name, a Lambda instance and the PlainTextConfigFactory singleton.
 */
package http.client.plugins;

import app.watermark2.CommonUtils;
import app.watermark2.ReflectionUtils;
import lambdas.Lambda;
import logging.Logger;
import net.syvovel.PlatformHelper;

public abstract class HttpPlainTextPlugin {
  public static final Logger logger = CommonUtils.createLogger("io.ktor.client.plugins.HttpPlainText");
  public static final PlatformHelper plugin = ReflectionUtils.createPlugin("HttpPlainText",
      new Lambda(16), PlainTextConfigFactory.INSTANCE);
}
