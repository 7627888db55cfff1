package com.elvaria.jalderel.pages

import app.model.Worker

// Maps a list index to the content type of the worker at that index.
class AttendDailyContentType(
    private val contentType: (Worker) -> Any?,
    private val items: List<Worker>,
) : (Int) -> Any? {

    override fun invoke(p1: Int): Any? {
        // p1 must be a valid index into items, or this throws.
        return contentType(items[p1])
    }
}
