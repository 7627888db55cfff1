package http.client.plugins;

import app.watermark2.CommonUtils;
import java.nio.charset.Charset;
import java.util.Comparator;
import lang.Pair;

/**
 * Kind 0 orders charsets by sort key, ascending. Other kinds order pairs by their Float weight,
 * descending.
 */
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
        return CommonUtils.compareValues(CommonUtils.sortKey((Charset) obj),
            CommonUtils.sortKey((Charset) obj2));
      default:
        // The arguments are swapped, so the higher weight sorts first.
        return CommonUtils.compareValues((Float) ((Pair) obj2).second,
            (Float) ((Pair) obj).second);
    }
  }
}
