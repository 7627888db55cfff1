package p6;

/**
 * One card of the first-run carousel: background gradient, icon key, title, description, accent.
 */
public final class FeatureCard {
  public final int[] gradient;
  public final String icon;
  public final String title;
  public final String desc;
  public final int accent;

  public FeatureCard(int[] gradient, String icon, String title, String desc, int accent) {
    this.gradient = gradient;
    this.icon = icon;
    this.title = title;
    this.desc = desc;
    this.accent = accent;
  }
}
