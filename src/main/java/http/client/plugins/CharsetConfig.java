/*
 * Holds charset settings: an insertion-ordered set and an insertion-ordered map, both created
 * empty, and a default charset fixed to UTF-8.
 */
package http.client.plugins;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CharsetConfig {
  public final LinkedHashSet charsetSet = new LinkedHashSet();
  public final LinkedHashMap charsetWeights = new LinkedHashMap();
  public final Charset defaultCharset = kotlin.text.Charsets.UTF_8;
}
