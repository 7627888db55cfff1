package com.elvaria.jalderel.pages

import app.model.LogTemplateField
import app.watermark2.BuiltinSerializers
import java.util.Comparator

class OrderComparator1<T> : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        // Compares LogTemplateField elements by order. Any other element, including null, throws.
        return BuiltinSerializers.compareValues((a as LogTemplateField).order, (b as LogTemplateField).order)
    }
}
