/*
 * Models an article as one of two parcelable shapes under a sealed parent, so callers can pass
 * either through a Parcel and branch exhaustively on the type. A local article names bundled
 * resources by three integer ids, and a remote article carries an image URL and JSON text. Each
 * subtype writes its fields in a fixed order, and its CREATOR reads them back in that same order.
 */
package com.pax.app.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

sealed class Article : Parcelable {

    /**
     * Keeps this class from being removed or renamed by code shrinking.
     */
    @Keep
    data class LocalArticle(
        val heroImageResId: Int,
        val titleResId: Int,
        val jsonResId: Int
    ) : Article() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // This write order must match the reads in createFromParcel, or the three ids come
            // back swapped.
            dest.writeInt(heroImageResId)
            dest.writeInt(titleResId)
            dest.writeInt(jsonResId)
        }

        companion object CREATOR : Parcelable.Creator<LocalArticle> {
            override fun createFromParcel(parcel: Parcel): LocalArticle {
                return LocalArticle(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<LocalArticle?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class RemoteArticle(
        val heroImageURL: String,
        val json: String
    ) : Article() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(heroImageURL)
            dest.writeString(json)
        }

        companion object CREATOR : Parcelable.Creator<RemoteArticle> {
            override fun createFromParcel(parcel: Parcel): RemoteArticle {
                // The non-null assertions throw if a null string is read from the parcel.
                return RemoteArticle(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<RemoteArticle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
