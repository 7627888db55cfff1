package com.elvaria.jalderel.nav

/** Re-entry guard for [ZhujNav.open]: last destination + timestamp (ms). */
internal object ZhujOpenGate {
    /**
     * One gate for the whole process, shared by every ZhujNav.
     */
    var lastPage = ""
    var lastAt = 0L
}
