package com.elvaria.jalderel.pages

import app.model.Worker

// Maps a list index to the key of the worker at that index.
class AttendDailyKey(
    private val key: (Worker) -> Any,
    private val items: List<Worker>,
) : (Int) -> Any {

    /**
     * An index outside items throws. The key function runs on every call.
     */
    override fun invoke(p1: Int): Any = key(items[p1])
}
