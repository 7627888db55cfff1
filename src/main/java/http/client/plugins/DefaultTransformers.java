package http.client.plugins;

import app.watermark2.CommonUtils;
import logging.Logger;

/**
 * Holds only the logger for the default transformers.
 */
public abstract class DefaultTransformers {
  public static final Logger logger = CommonUtils.createLogger("io.ktor.client.plugins.defaultTransformers");
}
