/*
 * Shared regex for bracketed tokens of letters, digits, underscores or hyphens, such as
 * "[smile_1]".
 */
package app.richtext2;

import kotlin.text.Regex;

public abstract class TagPatterns {
    public static final Regex placeholderPattern = new Regex("\\[[a-zA-Z0-9_\\-]+\\]");
}
