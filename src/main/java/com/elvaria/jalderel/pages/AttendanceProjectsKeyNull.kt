/*
 * A key function that returns null for every index, whatever its type.
 */
package com.elvaria.jalderel.pages

object AttendanceProjectsKeyNull : Function1<Any?, Any?> {
    override fun invoke(index: Any?): Any? {
        return null
    }
}
