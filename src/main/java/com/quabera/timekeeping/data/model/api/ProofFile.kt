/*
 * Describes one proof document and makes it Parcelable. writeToParcel and the Parcel constructor
 * move the seven fields as strings in one fixed order, and CREATOR rebuilds an instance from that
 * stream. iconType picks a drawable from the file type.
 */
package com.quabera.timekeeping.data.model.api

import android.os.Parcel
import android.os.Parcelable
import com.quabera.timekeeping.R

data class ProofFile(
    val createdAt: String?,
    val createdBy: String?,
    val id: String?,
    val proofName: String?,
    val proofType: EnumFileType?,
    val updatedAt: String?,
    val updatedBy: String?
): Parcelable {
    /**
     * The reads must follow the exact order of the writes in writeToParcel, because Parcel values
     * have no keys; swapping two reads shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()?.let { EnumFileType.valueOf(it) },
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createdAt)
        parcel.writeString(createdBy)
        parcel.writeString(id)
        parcel.writeString(proofName)
        parcel.writeString(proofType?.name)
        parcel.writeString(updatedAt)
        parcel.writeString(updatedBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProofFile> {
        override fun createFromParcel(parcel: Parcel): ProofFile {
            return ProofFile(parcel)
        }

        override fun newArray(size: Int): Array<ProofFile?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The when covers each EnumFileType case plus null, so JPEG maps to ic_image and a missing
     * type maps to ic_empty_image.
     */
    val iconType: Int get() {
        return when(proofType){
            EnumFileType.PDF -> {
                R.drawable.ic_pdf
            }
            EnumFileType.PNG, EnumFileType.JPG, EnumFileType.JPEG -> {
                R.drawable.ic_image
            }
            EnumFileType.DOC, EnumFileType.DOCX -> {
                R.drawable.ic_doc
            }
            null -> {
                R.drawable.ic_empty_image
            }
        }
    }
}
