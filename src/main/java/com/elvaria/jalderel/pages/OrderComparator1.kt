/*
 * Orders two LogTemplateField values by their order field; a null or other argument makes the cast
 * throw.
 */
package com.elvaria.jalderel.pages

import app.model.LogTemplateField
import java.util.Comparator

class OrderComparator1<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        return compareValues((a as LogTemplateField).order, (b as LogTemplateField).order)
    }
}
