/*
 * Turns one push message's string key/value map into a typed object that can travel through a
 * Parcel, for example as an Intent extra. create fills the fields from the map, and writeToParcel
 * and the private Parcel constructor move the same five fields in the same order.
 */
package com.albelio.backgrounds.parallax.presentation.models

import android.os.Parcel
import android.os.Parcelable

data class NotificationData(
    val campaignId: String,
    val title: String,
    val body: String,
    val image: String,
    val silent: Boolean
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotificationData> {
            override fun createFromParcel(parcel: Parcel): NotificationData {
                return NotificationData(parcel)
            }

            override fun newArray(size: Int): Array<NotificationData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A missing key gives an empty string; silent is true only for the text "true" in any
         * letter case, so "1" or "yes" give false.
         */
        fun create(map: Map<String, String>): NotificationData {
            return NotificationData(
                campaignId = map["campaignId"] ?: "",
                title = map["title"] ?: "",
                body = map["body"] ?: "",
                image = map["image"] ?: "",
                silent = (map["silent"] ?: "false").toBoolean()
            )
        }
    }

    /**
     * Only the title is checked, so a message with a body but no title counts as empty.
     */
    fun isEmpty(): Boolean {
        return title.isEmpty()
    }

    /**
     * Reads must follow the exact write order of writeToParcel; the !! does not fail for data
     * written there because every field is non-null.
     */
    private constructor(parcel: Parcel) : this(
        campaignId = parcel.readString()!!,
        title = parcel.readString()!!,
        body = parcel.readString()!!,
        image = parcel.readString()!!,
        silent = parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(campaignId)
        out.writeString(title)
        out.writeString(body)
        out.writeString(image)
        out.writeInt(if (silent) 1 else 0)
    }
}
