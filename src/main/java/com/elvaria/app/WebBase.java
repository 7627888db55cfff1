package com.elvaria.app;

/**
 * Host of the web pages the app shows (SGO, attendance preview): system property zhuj.web.base,
 * else env ZHUJ_WEB_BASE, else https://worksite.example.
 */
public final class WebBase {
  private WebBase() {}

  public static String get() {
    String base = System.getProperty("zhuj.web.base");
    if (base == null || base.isEmpty()) base = System.getenv("ZHUJ_WEB_BASE");
    if (base == null || base.isEmpty()) base = "https://worksite.example";
    return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
  }
}
