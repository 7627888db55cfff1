package app.state;

/**
 * Shared static instances: six SimpleFlowCollector objects built with the arguments one through
 * six, and one FixedScale. Each is created once when the class loads and is reused by reference.
 */
public final class ScaleConstants {
    public static final SimpleFlowCollector ScaleOne = new SimpleFlowCollector(1);
    public static final SimpleFlowCollector ScaleFive = new SimpleFlowCollector(5);
    public static final SimpleFlowCollector ScaleThree = new SimpleFlowCollector(3);
    public static final SimpleFlowCollector ScaleFour = new SimpleFlowCollector(4);
    public static final SimpleFlowCollector ScaleSix = new SimpleFlowCollector(6);
    public static final FixedScale fixedScale = new FixedScale();
    public static final SimpleFlowCollector ScaleTwo = new SimpleFlowCollector(2);
}
