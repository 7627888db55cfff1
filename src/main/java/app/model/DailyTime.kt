package app.model

import kotlinx.serialization.Serializable

/** The daily log reminder: time of day and whether it is on. */
@Serializable
data class DailyTime(val hour: Int = 19, val minute: Int = 0, val enabled: Boolean = false) {
    companion object {
        /** 19:00, off: what a reply without a reminder means. */
        val DEFAULT = DailyTime()
    }
}
