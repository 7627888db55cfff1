/*
 * Compares two LogTemplateField values by order through compareValues; any argument that is not a
 * LogTemplateField, null included, fails the cast.
 */
package com.elvaria.jalderel.pages

import app.model.LogTemplateField
import java.util.Comparator

class OrderComparator2<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues((a as LogTemplateField).order, (b as LogTemplateField).order)
    }
}
