/*
 * Holds an event and its games as read from JSON and maps it to a stored event with game entities.
 * isEqualToEntity decides whether the stored data still matches. Any game flagged overwriteLocal
 * forces a mismatch; otherwise every event field must match, and then each game in order. id and
 * completed take part in neither the comparison nor the conversion.
 */
package com.lordenex.blox.android.model.event

import com.lordenex.blox.android.model.event.db.EventWithGames
import com.lordenex.blox.android.model.event.db.entities.EventEntity
import com.google.gson.annotations.SerializedName

data class Event(
    val id: Long = 0,
    @SerializedName("eventId")
    val eventId: Int = 0,
    @SerializedName("eventType")
    val eventType: Int = 0,
    @SerializedName("startDate")
    val startDate: String = "",
    @SerializedName("endDate")
    val endDate: String = "",
    @SerializedName("weekId")
    val weekId: Int = 0,
    @SerializedName("eventName")
    val eventName: String = "",
    @SerializedName("shortName")
    val shortName: String = "",
    @SerializedName("emoji")
    val emoji: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    @SerializedName("eventGames")
    var gamesList: List<EventGame?> = listOf(),
    var completed: Boolean = false,
) {
    /**
     * Finds whether any non-null game has overwriteLocal set, and gives false for an empty list or
     * one holding only nulls.
     */
    private fun shouldOverwriteLocal(): Boolean {
        var overwrite = false
        if (gamesList.count() == 0) return false
        for (game in gamesList) {
            if (game?.overwriteLocal == true) {
                overwrite = true
                break
            }
        }
        return overwrite
    }

    fun isEqualToEntity(eventWithGames: EventWithGames): Boolean {
        // a game flagged with overwriteLocal makes the event count as different from the stored one
        if (shouldOverwriteLocal()) return false
        val event = eventWithGames.eventEntity
        // shortName, emoji and imageUrl are checked against the entity's eventShortName,
        // eventEmoji and eventImageUrl fields.
        if (this.eventId == event.eventId &&
            this.eventType == event.eventType &&
            this.startDate == event.startDate &&
            this.endDate == event.endDate &&
            this.weekId == event.weekId &&
            this.eventName == event.eventName &&
            this.shortName == event.eventShortName &&
            this.emoji == event.eventEmoji &&
            this.imageUrl == event.eventImageUrl) {
            // check list of games and each game to see if it is equal to Db data
            val gamesList = eventWithGames.gameEntities
            // Lengths are compared with null entries counted, and then the games are compared
            // index by index.
            if (this.gamesList.size != gamesList.size) return false
            else {
                for (game in this.gamesList.indices) {
                    // A null game gives null rather than false here, so it does not cause a
                    // mismatch.
                    if (this.gamesList[game]?.isEqualToEntity(gamesList[game]) == false) return false
                }
            }
        } else { // at least one of the data fields differs from the stored event
            return false
        }
        return true
    }

    fun toEntity() = EventWithGames(
        eventEntity = EventEntity(
            eventId = eventId, eventType = eventType, startDate = startDate,
            endDate = endDate, weekId = weekId, eventName = eventName, eventShortName = shortName,
            eventEmoji = emoji, eventImageUrl = imageUrl
        ),
        gameEntities = gamesList.mapNotNull { it?.toEntity() }
    )
}
