/*
 * Holds one reminder's schedule and notification text, and lets it travel between components as a
 * Parcelable. Only name and uniqueCode come from the constructor; the rest is mutable state set
 * later or restored by the Parcel constructor. That constructor must read fields in exactly the
 * order writeToParcel writes them. alarmPendingIntent never enters the parcel, and its @Transient
 * mark keeps Gson from serializing it.
 */
package com.fendevik.support.reminders

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import java.util.concurrent.TimeUnit

/**
 * As a data class, equals, hashCode and copy use only name and uniqueCode, so two tasks with
 * different times still compare equal.
 */
data class Task(
    val name: String,
    val uniqueCode: Int
) : Parcelable {
    var time: Long? = null

    var hour: Int = -1
    var minute: Int = -1
    var second: Int = -1
    var title: String = ""
    var message: String = ""
    var repeatType: Int = 0 //0 - не повторяется
    var lastRepeatTime: Long = 0
    /**
     * Ten hours, which is 36,000,000 milliseconds.
     */
    var minPeriodAfterLastRepeat: Long = TimeUnit.MILLISECONDS.convert(10, TimeUnit.HOURS)
    var isActive: Boolean = true
    var dayOfMonth: Int = -1
    var dayOfWeek: Int = 6

    @Expose
    @Transient
    var alarmPendingIntent: PendingIntent? = null

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt()
    ) {
        // writeValue stores a type tag with the value, so a null time survives the round trip and
        // the safe cast yields null.
        time = parcel.readValue(Long::class.java.classLoader) as? Long
        hour = parcel.readInt()
        minute = parcel.readInt()
        second = parcel.readInt()
        title = parcel.readString() ?: ""
        message = parcel.readString() ?: ""
        repeatType = parcel.readInt()
        lastRepeatTime = parcel.readLong()
        minPeriodAfterLastRepeat = parcel.readLong()
        isActive = parcel.readByte() != 0.toByte()
        dayOfMonth = parcel.readInt()
        dayOfWeek = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(uniqueCode)
        parcel.writeValue(time)
        parcel.writeInt(hour)
        parcel.writeInt(minute)
        parcel.writeInt(second)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeInt(repeatType)
        parcel.writeLong(lastRepeatTime)
        parcel.writeLong(minPeriodAfterLastRepeat)
        parcel.writeByte(if (isActive) 1 else 0)
        parcel.writeInt(dayOfMonth)
        parcel.writeInt(dayOfWeek)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Task> {
        override fun createFromParcel(parcel: Parcel): Task {
            return Task(parcel)
        }

        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }
    }
}
