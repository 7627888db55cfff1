package com.elvaria.jalderel.pages

import app.model.Worker

// Default content type for a worker row: none.
object AttendDailyNullKey : (Worker) -> Any? {
    /**
     * Every worker gets the same null type, so all rows share one type.
     */
    override fun invoke(p1: Worker): Any? = null
}
