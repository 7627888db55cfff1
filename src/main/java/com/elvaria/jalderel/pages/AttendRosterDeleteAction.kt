/*
 * A no-argument callback that passes its captured worker to the delete handler.
 */
package com.elvaria.jalderel.pages

import app.model.Worker

internal class AttendRosterDeleteAction(private val onDelete: (Worker) -> Unit, private val worker: Worker) : () -> Unit {
    override fun invoke() {
        onDelete(worker)
    }
}
