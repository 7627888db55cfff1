/*
 * Final Attr subclass with only an empty constructor, returned by createAttr in
 * PlainViewDefinition and in ViewDefinition.
 */
package app.gesture;

public final class PlainAttr extends com.tencent.kuikly.core.base.Attr {
    public PlainAttr() {
    }
}
