/*
 * Holds two fixed text bubbles as a singleton, each a GuideBubbleCopy built from a title and body
 * string; getA1 and getA2 return those same two instances on every call.
 */
package com.elvaria.jalderel.pages;

final class GuideCopy {
    public static final GuideCopy INSTANCE = new GuideCopy();
    private static final GuideBubbleCopy projectBubble = new GuideBubbleCopy("\u70b9\u4e00\u4e0b\u300c\u9879\u76ee\u300d", "\u8fdb\u53bb\u624d\u80fd\u5efa\u5de5\u5730\u3002");
    private static final GuideBubbleCopy newProjectBubble = new GuideBubbleCopy("\u518d\u70b9\u300c\u65b0\u5efa\u9879\u76ee\u300d", "\u586b\u4e2a\u540d\u79f0\u5c31\u5f00\u59cb\u7528\u3002");

    private GuideCopy() {
    }

    public final GuideBubbleCopy getA1() {
        return projectBubble;
    }

    public final GuideBubbleCopy getA2() {
        return newProjectBubble;
    }
}
