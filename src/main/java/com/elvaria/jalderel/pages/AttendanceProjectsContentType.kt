/*
 * Converts a lazy-list index to an Int, looks up that item, and returns the caller's content type
 * for it.
 */
package com.elvaria.jalderel.pages

class AttendanceProjectsContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<*>,
) : Function1<Any?, Any?> {
    override fun invoke(index: Any?): Any? {
        return contentType(items[(index as Number).toInt()])
    }
}
