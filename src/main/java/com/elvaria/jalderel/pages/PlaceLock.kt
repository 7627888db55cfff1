/*
 * A mutable holder that pairs a locked flag with a gps string, both publicly reassignable.
 */
package com.elvaria.jalderel.pages

internal class PlaceLock {
    var locked = false
    var gps = ""
}
