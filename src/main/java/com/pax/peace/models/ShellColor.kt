/*
 * Maps small integer values to singleton options of the ShellColor type, split into two families
 * under separate sealed subclasses. Each family's companion turns an Int, or the first byte of a
 * ByteArray, into the option whose value matches, and gives null when none matches; it also
 * exposes a Default that callers can fall back on. Each option object carries a fixed value and
 * its own Parcelable support. Writing stores only a marker int of 1, and reading hands back the
 * same singleton, so identity survives a Parcel round trip. The two families reuse some numbers,
 * so the companion that is asked decides which type comes back.
 */
package com.pax.peace.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.pax.peace.ble.validation.ValueSource

@Keep
sealed class ShellColor : Parcelable, ValueSource {

    /**
     * Code family: twenty-one singletons whose values run from 0 to 19 and then jump to 27. No
     * member has a value from 20 to 26, so those numbers resolve to null.
     */
    sealed class ShellColorCode : ShellColor() {

        /**
         * No lookup here throws on unknown input. Each returns null and leaves the fallback to the
         * caller, for example by using Default.
         */
        companion object {
            // Built on every access; each lookup walks a fresh list of all options.
            val values
                get() = listOf(
                    CodeOption0,
                    CodeOption1,
                    CodeOption2,
                    CodeOption3,
                    CodeOption4,
                    CodeOption5,
                    CodeOption6,
                    CodeOption7,
                    CodeOption8,
                    CodeOption9,
                    CodeOption10,
                    CodeOption11,
                    CodeOption12,
                    CodeOption13,
                    CodeOption14,
                    CodeOption15,
                    CodeOption16,
                    CodeOption17,
                    CodeOption18,
                    CodeOption19,
                    CodeOption27,
                )
            /**
             * The default is reached only through this private getter, so changing it means
             * editing this one line. Here it is CodeOption6, whose value is 6.
             */
            private val defaultOption get() = CodeOption6
            /**
             * The declared type is ShellColorCode, so callers see the family type rather than the
             * specific object.
             */
            val Default: ShellColorCode get() = defaultOption
            /**
             * Alias of findByValue. A null argument matches nothing, because every option's value
             * is a non-null Int, so the result is null.
             */
            fun fromValue(value: Int?) = findByValue(value)
            /**
             * Linear scan comparing each option's value with the boxed Int? argument. It returns
             * the first match, and values are distinct in this family, so at most one can match.
             * For example, findByValue(27) gives CodeOption27, while findByValue(20) gives null.
             */
            fun findByValue(integer: Int?) = values.find { it.value == integer }
            /**
             * Only the first byte is read; later bytes are ignored. An empty array gives null from
             * firstOrNull, and let passes that null to findByValue, which then finds nothing.
             * Byte.toInt sign-extends, so bytes 0x80 to 0xFF become -128 to -1 and never match.
             * For example, byteArrayOf(19, 4) reads 19 and returns CodeOption19.
             */
            fun fromBytes(bytes: ByteArray) = bytes.firstOrNull()?.toInt().let { findByValue(it) }
        }

        /**
         * ShellColor declares no value of its own, so value overrides a member inherited through
         * ValueSource. It is the number every companion lookup compares against.
         */
        object CodeOption0 : ShellColorCode() {
            override val value = 0
            /**
             * No file descriptors are written, so the content flags are 0.
             */
            override fun describeContents() = 0
            /**
             * Writes only the marker 1. No field data is stored, because the object is a singleton
             * with nothing to restore.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption0> = Creator()

            class Creator : Parcelable.Creator<CodeOption0> {
                // Reads back the marker. Any non-zero int restores the shared CodeOption0
                // instance, while a 0 in the stream yields null instead of an instance.
                override fun createFromParcel(parcel: Parcel): CodeOption0? = if (parcel.readInt() != 0) CodeOption0 else null
                // Returns a null-filled array of the requested size, used for typed array reads.
                override fun newArray(size: Int) = arrayOfNulls<CodeOption0>(size)
            }
        }

        object CodeOption1 : ShellColorCode() {
            /**
             * Value 1, so fromBytes(byteArrayOf(1)) resolves to this object.
             */
            override val value = 1
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption1> = Creator()

            class Creator : Parcelable.Creator<CodeOption1> {
                // Follows the same marker rule as CodeOption0: non-zero restores this singleton,
                // and zero gives null.
                override fun createFromParcel(parcel: Parcel): CodeOption1? = if (parcel.readInt() != 0) CodeOption1 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption1>(size)
            }
        }

        object CodeOption2 : ShellColorCode() {
            /**
             * Value 2. Like every option here, the value is a constant that cannot change at
             * runtime.
             */
            override val value = 2
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption2> = Creator()

            class Creator : Parcelable.Creator<CodeOption2> {
                override fun createFromParcel(parcel: Parcel): CodeOption2? = if (parcel.readInt() != 0) CodeOption2 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption2>(size)
            }
        }

        object CodeOption3 : ShellColorCode() {
            /**
             * Value 3 sits at index 3 of values, so index and value agree for the entries 0 to 19.
             */
            override val value = 3
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption3> = Creator()

            class Creator : Parcelable.Creator<CodeOption3> {
                override fun createFromParcel(parcel: Parcel): CodeOption3? = if (parcel.readInt() != 0) CodeOption3 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption3>(size)
            }
        }

        object CodeOption4 : ShellColorCode() {
            /**
             * Value 4, so findByValue(4) returns this object after scanning five entries.
             */
            override val value = 4
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption4> = Creator()

            class Creator : Parcelable.Creator<CodeOption4> {
                override fun createFromParcel(parcel: Parcel): CodeOption4? = if (parcel.readInt() != 0) CodeOption4 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption4>(size)
            }
        }

        object CodeOption5 : ShellColorCode() {
            /**
             * Value 5. The set family has no option with this number, so
             * ShellColorSet.findByValue(5) gives null.
             */
            override val value = 5
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption5> = Creator()

            class Creator : Parcelable.Creator<CodeOption5> {
                override fun createFromParcel(parcel: Parcel): CodeOption5? = if (parcel.readInt() != 0) CodeOption5 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption5>(size)
            }
        }

        object CodeOption6 : ShellColorCode() {
            /**
             * Value 6. This object is also what ShellColorCode.Default returns.
             */
            override val value = 6
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption6> = Creator()

            class Creator : Parcelable.Creator<CodeOption6> {
                // Because the default comes back as this same singleton after unparceling, a check
                // such as x == ShellColorCode.Default still holds afterwards.
                override fun createFromParcel(parcel: Parcel): CodeOption6? = if (parcel.readInt() != 0) CodeOption6 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption6>(size)
            }
        }

        object CodeOption7 : ShellColorCode() {
            /**
             * Value 7. SetOption7 also reports 7 but is a different object and type.
             */
            override val value = 7
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption7> = Creator()

            class Creator : Parcelable.Creator<CodeOption7> {
                override fun createFromParcel(parcel: Parcel): CodeOption7? = if (parcel.readInt() != 0) CodeOption7 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption7>(size)
            }
        }

        object CodeOption8 : ShellColorCode() {
            /**
             * Value 8, read for example from a first byte of 0x08.
             */
            override val value = 8
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption8> = Creator()

            class Creator : Parcelable.Creator<CodeOption8> {
                override fun createFromParcel(parcel: Parcel): CodeOption8? = if (parcel.readInt() != 0) CodeOption8 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption8>(size)
            }
        }

        object CodeOption9 : ShellColorCode() {
            /**
             * Value 9.
             */
            override val value = 9
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption9> = Creator()

            class Creator : Parcelable.Creator<CodeOption9> {
                override fun createFromParcel(parcel: Parcel): CodeOption9? = if (parcel.readInt() != 0) CodeOption9 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption9>(size)
            }
        }

        object CodeOption10 : ShellColorCode() {
            /**
             * Value 10.
             */
            override val value = 10
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption10> = Creator()

            class Creator : Parcelable.Creator<CodeOption10> {
                override fun createFromParcel(parcel: Parcel): CodeOption10? = if (parcel.readInt() != 0) CodeOption10 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption10>(size)
            }
        }

        object CodeOption11 : ShellColorCode() {
            /**
             * Value 11. It is shared in number with SetOption11, but the two objects are distinct.
             */
            override val value = 11
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption11> = Creator()

            class Creator : Parcelable.Creator<CodeOption11> {
                override fun createFromParcel(parcel: Parcel): CodeOption11? = if (parcel.readInt() != 0) CodeOption11 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption11>(size)
            }
        }

        object CodeOption12 : ShellColorCode() {
            /**
             * Value 12. It is shared in number with SetOption12.
             */
            override val value = 12
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption12> = Creator()

            class Creator : Parcelable.Creator<CodeOption12> {
                override fun createFromParcel(parcel: Parcel): CodeOption12? = if (parcel.readInt() != 0) CodeOption12 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption12>(size)
            }
        }

        object CodeOption13 : ShellColorCode() {
            /**
             * Value 13. The set family has no option with this number.
             */
            override val value = 13
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption13> = Creator()

            class Creator : Parcelable.Creator<CodeOption13> {
                override fun createFromParcel(parcel: Parcel): CodeOption13? = if (parcel.readInt() != 0) CodeOption13 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption13>(size)
            }
        }

        object CodeOption14 : ShellColorCode() {
            /**
             * Value 14.
             */
            override val value = 14
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption14> = Creator()

            class Creator : Parcelable.Creator<CodeOption14> {
                override fun createFromParcel(parcel: Parcel): CodeOption14? = if (parcel.readInt() != 0) CodeOption14 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption14>(size)
            }
        }

        object CodeOption15 : ShellColorCode() {
            /**
             * Value 15.
             */
            override val value = 15
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption15> = Creator()

            class Creator : Parcelable.Creator<CodeOption15> {
                override fun createFromParcel(parcel: Parcel): CodeOption15? = if (parcel.readInt() != 0) CodeOption15 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption15>(size)
            }
        }

        object CodeOption16 : ShellColorCode() {
            /**
             * Value 16.
             */
            override val value = 16
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption16> = Creator()

            class Creator : Parcelable.Creator<CodeOption16> {
                override fun createFromParcel(parcel: Parcel): CodeOption16? = if (parcel.readInt() != 0) CodeOption16 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption16>(size)
            }
        }

        object CodeOption17 : ShellColorCode() {
            /**
             * Value 17.
             */
            override val value = 17
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption17> = Creator()

            class Creator : Parcelable.Creator<CodeOption17> {
                override fun createFromParcel(parcel: Parcel): CodeOption17? = if (parcel.readInt() != 0) CodeOption17 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption17>(size)
            }
        }

        object CodeOption18 : ShellColorCode() {
            /**
             * Value 18.
             */
            override val value = 18
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption18> = Creator()

            class Creator : Parcelable.Creator<CodeOption18> {
                override fun createFromParcel(parcel: Parcel): CodeOption18? = if (parcel.readInt() != 0) CodeOption18 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption18>(size)
            }
        }

        object CodeOption19 : ShellColorCode() {
            /**
             * Value 19. This is the last of the consecutive run and shares its number with
             * SetOption19.
             */
            override val value = 19
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption19> = Creator()

            class Creator : Parcelable.Creator<CodeOption19> {
                override fun createFromParcel(parcel: Parcel): CodeOption19? = if (parcel.readInt() != 0) CodeOption19 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption19>(size)
            }
        }

        /**
         * Value 27 breaks the run that stops at 19. It is the last entry in values, so a lookup
         * for 27 scans all 21 options before it matches.
         */
        object CodeOption27 : ShellColorCode() {
            override val value = 27
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<CodeOption27> = Creator()

            class Creator : Parcelable.Creator<CodeOption27> {
                // A zero marker yields null here too, so callers reading a CodeOption27 from a
                // Parcel must handle a null result.
                override fun createFromParcel(parcel: Parcel): CodeOption27? = if (parcel.readInt() != 0) CodeOption27 else null
                override fun newArray(size: Int) = arrayOfNulls<CodeOption27>(size)
            }
        }
    }

    /**
     * Set family: six singletons with values 0, 6, 7, 11, 12 and 19. Each of these numbers also
     * names a CodeOption, but the objects are distinct, so SetOption6 is never equal to
     * CodeOption6 even though both report value 6.
     */
    sealed class ShellColorSet : ShellColor() {

        /**
         * Same lookup contract as the code family: unknown or null input gives null, and Default
         * is the caller's fallback.
         */
        companion object {
            // Built on every access; each lookup walks a fresh list of all options.
            val values
                get() = listOf(
                    SetOption0, SetOption6, SetOption7, SetOption11, SetOption12, SetOption19
                )
            /**
             * The default here is SetOption0, value 0, whereas the code family defaults to value
             * 6.
             */
            private val defaultOption get() = SetOption0
            /**
             * Declared as ShellColorSet, so callers see only the family type.
             */
            val Default: ShellColorSet get() = defaultOption
            /**
             * Alias of findByValue, with the same result on null input.
             */
            fun fromValue(value: Int?) = findByValue(value)
            /**
             * Scans the six options in order. For example, findByValue(5) returns null because
             * this family skips 1 to 5, even though ShellColorCode.findByValue(5) returns
             * CodeOption5.
             */
            fun findByValue(integer: Int?) = values.find { it.value == integer }
            /**
             * Applies the same first-byte and sign-extension rules as the code family. For
             * example, byteArrayOf(12) gives SetOption12, byteArrayOf(13) gives null, and an empty
             * array gives null.
             */
            fun fromBytes(bytes: ByteArray) = bytes.firstOrNull()?.toInt().let { findByValue(it) }
        }

        /**
         * SetOption0 is the Default. A Parcel round trip returns this same instance, so identity
         * checks against Default still hold.
         */
        object SetOption0 : ShellColorSet() {
            override val value = 0
            override fun describeContents() = 0
            /**
             * Writes only the marker 1. The object carries no state beyond its constant value.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<SetOption0> = Creator()

            class Creator : Parcelable.Creator<SetOption0> {
                // A non-zero marker restores this singleton, and zero gives null.
                override fun createFromParcel(parcel: Parcel): SetOption0? = if (parcel.readInt() != 0) SetOption0 else null
                override fun newArray(size: Int) = arrayOfNulls<SetOption0>(size)
            }
        }

        object SetOption6 : ShellColorSet() {
            /**
             * Value 6, matched by a first byte of 0x06 when looked up through this family.
             */
            override val value = 6
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<SetOption6> = Creator()

            class Creator : Parcelable.Creator<SetOption6> {
                override fun createFromParcel(parcel: Parcel): SetOption6? = if (parcel.readInt() != 0) SetOption6 else null
                override fun newArray(size: Int) = arrayOfNulls<SetOption6>(size)
            }
        }

        object SetOption7 : ShellColorSet() {
            /**
             * Value 7.
             */
            override val value = 7
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<SetOption7> = Creator()

            class Creator : Parcelable.Creator<SetOption7> {
                override fun createFromParcel(parcel: Parcel): SetOption7? = if (parcel.readInt() != 0) SetOption7 else null
                override fun newArray(size: Int) = arrayOfNulls<SetOption7>(size)
            }
        }

        object SetOption11 : ShellColorSet() {
            /**
             * Value 11. It comes after 7 in values, so a lookup for 11 checks four entries.
             */
            override val value = 11
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<SetOption11> = Creator()

            class Creator : Parcelable.Creator<SetOption11> {
                override fun createFromParcel(parcel: Parcel): SetOption11? = if (parcel.readInt() != 0) SetOption11 else null
                override fun newArray(size: Int) = arrayOfNulls<SetOption11>(size)
            }
        }

        object SetOption12 : ShellColorSet() {
            /**
             * Value 12.
             */
            override val value = 12
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<SetOption12> = Creator()

            class Creator : Parcelable.Creator<SetOption12> {
                override fun createFromParcel(parcel: Parcel): SetOption12? = if (parcel.readInt() != 0) SetOption12 else null
                override fun newArray(size: Int) = arrayOfNulls<SetOption12>(size)
            }
        }

        object SetOption19 : ShellColorSet() {
            /**
             * Value 19. It is the last entry of this family's values.
             */
            override val value = 19
            override fun describeContents() = 0
            override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(1)

            @JvmField
            val CREATOR: Parcelable.Creator<SetOption19> = Creator()

            class Creator : Parcelable.Creator<SetOption19> {
                // Follows the same marker rule as the other options: non-zero restores
                // SetOption19, and zero gives null.
                override fun createFromParcel(parcel: Parcel): SetOption19? = if (parcel.readInt() != 0) SetOption19 else null
                // Returns a null-filled array of the requested size.
                override fun newArray(size: Int) = arrayOfNulls<SetOption19>(size)
            }
        }
    }
}
