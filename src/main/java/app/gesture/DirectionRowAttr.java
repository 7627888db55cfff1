package app.gesture;

/**
 * Final subclass of DirectionAttr that adds no members and inherits its directionRow handling
 * unchanged.
 */
public final class DirectionRowAttr extends DirectionAttr {
}
