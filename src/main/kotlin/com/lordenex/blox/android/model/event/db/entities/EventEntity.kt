/*
 * Holds one event's ids, start and end date strings, week number and display fields as immutable
 * values, with id defaulting to 0.
 */
package com.lordenex.blox.android.model.event.db.entities

data class EventEntity(
    val id: Long = 0,
    val eventId: Int,
    val eventType: Int,
    val startDate: String,
    val endDate: String,
    val weekId: Int,
    val eventName: String,
    val eventShortName: String,
    val eventEmoji: String,
    val eventImageUrl: String,
) {
    object Constants {
        const val COL_EVENT_ID = "id"
    }
}
