/*
 * Describes a beacon by MAC address, index and battery percentage, and implements Parcelable so
 * instances can be flattened into a Parcel and rebuilt.
 */
package com.quabera.timekeeping.data.model.api

import android.os.Parcel
import android.os.Parcelable

data class Beacon(
    val macAddress: String? = null,
    val index: Int? = null,
    val batteryPercentage: Int? = null,
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(macAddress)
        // writeValue is used instead of writeInt so a null Int round-trips as null rather than
        // failing.
        parcel.writeValue(index)
        parcel.writeValue(batteryPercentage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be the Parcelable.Creator so Android can find it when rebuilding Beacon
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<Beacon> {
        override fun createFromParcel(parcel: Parcel): Beacon {
            return Beacon(parcel)
        }

        override fun newArray(size: Int): Array<Beacon?> {
            return arrayOfNulls(size)
        }
    }
}
