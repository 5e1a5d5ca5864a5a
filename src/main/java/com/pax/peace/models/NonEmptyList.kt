package com.pax.peace.models

/**
 * A class wrapping a standard list where we always have at least one element.
 */
class NonEmptyList<A> private constructor(private val head: A, tail: List<A>, val all: List<A>) {
    /**
     * all is the head followed by the tail, so it always holds at least one element.
     */
    constructor(o: A, tail: List<A>) : this(o, tail, listOf(o) + tail)
    /**
     * list[0] throws on an empty list. ofList checks for emptiness before calling this
     * constructor.
     */
    private constructor(list: List<A>) : this(list[0], list.drop(1), list)

    init {
        all.size
    }

    /**
     * Equal only to an instance of the same runtime class whose elements are equal and in the same
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NonEmptyList<*>

        return all == other.all
    }

    override fun hashCode(): Int {
        return all.hashCode()
    }

    override fun toString(): String {
        return "NonEmptyList(all=$all)"
    }

    companion object {
        /**
         * Creates a non empty list for the given elements.
         */
        fun <A> of(o: A, vararg os: A): NonEmptyList<A> {
            return NonEmptyList(o, os.asList())
        }

        /**
         * Attempts to convert the given list to a non empty one. Returns null if the list is empty.
         */
        fun <A> ofList(l: List<A>): NonEmptyList<A>? {
            return if (!l.isEmpty()) {
                NonEmptyList(l)
            } else {
                null
            }
        }
    }
}
