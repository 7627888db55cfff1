/*
 * Comparator with two modes chosen by kind: 0 orders Charset objects by name ascending, and any
 * other value orders Pairs by their Float second component descending.
 */
package http.client.plugins;

import java.nio.charset.Charset;
import java.util.Comparator;
import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class CharsetOrWeightComparator implements Comparator {
  public final int kind;

  public CharsetOrWeightComparator(int i) {
    this.kind = i;
  }

  @Override
  public final int compare(Object obj, Object obj2) {
    int i = this.kind;
    switch (i) {
      case 0:
        return ComparisonsKt.compareValues(((Charset) obj).name(),
            ((Charset) obj2).name());
      default:
        // The arguments are swapped so that larger floats sort first; for example, seconds of 0.9
        // and 0.5 give a negative result, which puts 0.9 ahead of 0.5.
        return ComparisonsKt.compareValues((Float) ((Pair) obj2).getSecond(),
            (Float) ((Pair) obj).getSecond());
    }
  }
}
