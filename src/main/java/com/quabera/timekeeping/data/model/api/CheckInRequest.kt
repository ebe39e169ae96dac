/*
 * Holds the fields sent for a check-in and lets Android pass them between components through a
 * Parcel. The Parcel constructor must read the fields in the same order that writeToParcel writes
 * them, or each value lands in the wrong property.
 */
package com.quabera.timekeeping.data.model.api

import android.os.Parcel
import android.os.Parcelable

data class CheckInRequest(
	var beacon: Beacon? = null,
	var coordinate: String? = null,
	var zoneId: String? = null,
	var eventCategoryCode: String? = null,
	var userId: String? = null,
	var fromManager: Boolean? = null,
	var imageFileId: String? = null
) : Parcelable {
	/**
	 * Reads the seven fields in write order. fromManager goes through readValue because it is
	 * nullable, and the safe cast turns a stored null into a null property.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readParcelable(Beacon::class.java.classLoader),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
		parcel.readString()
	)

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeParcelable(beacon, flags)
		parcel.writeString(coordinate)
		parcel.writeString(zoneId)
		parcel.writeString(eventCategoryCode)
		parcel.writeString(userId)
		parcel.writeValue(fromManager)
		parcel.writeString(imageFileId)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CheckInRequest> {
		override fun createFromParcel(parcel: Parcel): CheckInRequest {
			return CheckInRequest(parcel)
		}

		override fun newArray(size: Int): Array<CheckInRequest?> {
			return arrayOfNulls(size)
		}
	}
}
