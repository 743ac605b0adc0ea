package lists

object ListConversions {
    // An ArrayList with the same items that refuses add and addAll.
    @JvmStatic
    fun <T> unmodifiable(list: ArrayList<T>): ArrayList<T> = object : ArrayList<T>(list) {
        // The copy is taken once here, so later changes to list do not reach it.
        override fun add(element: T): Boolean = throw UnsupportedOperationException()

        override fun addAll(elements: Collection<T>): Boolean = throw UnsupportedOperationException()
    }
}
